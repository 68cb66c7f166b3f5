/*
 * Shows a wheel picker of view prices for a dynamic post, from a free entry up to a cap in
 * five-coin steps, with the cap and the prompt both chosen from the stored Goddess level. onCreate
 * builds the price list first and then the views, because the wheel adapter is made from that
 * list. Scrolling keeps strProvince in step with the wheel and can pop up a GradeShowDialog when
 * the pick is above what the level allows. The OK button turns strProvince into a plain number
 * string for ClickItemListener, or for level 0 may open GoddessTurnActivity instead.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.user.view.info.GoddessGradeActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessTurnActivity;
import com.brimezo.meivliao.wdiget.wheelView.OnWheelChangedListener;
import com.brimezo.meivliao.wdiget.wheelView.OnWheelScrollListener;
import com.brimezo.meivliao.wdiget.wheelView.WheelView;
import com.brimezo.meivliao.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;

public class DymanicRateSettingDialog extends Dialog {
    private Context context;
    private WheelView wvProvince;
    private AddressTextAdapter provinceAdapter;
    //可选资费列表
    private ArrayList<String> arrProvinces = new ArrayList<>();
    //选中资费的默认值
    private String strProvince = "免费";
    //获取当前滚动一行和非滚动一行时的字体大小
    private int maxsize = 20, minsize = 15;
    private ClickItemListener listener;
    private TextView btnCancel;
    private TextView btnOk;
    private ImageView btn_close;
    private TextView do_title, do_prompt;
    private String type = "";
    /**
     * Created on the first over-limit pick and reused afterwards, so each dialog holds at most one
     * instance.
     */
    private GradeShowDialog gradeShowDialog;
    /**
     * Price cap for the current level as a digit string; it stays empty for level 0 and for any
     * level outside 1 to 5, and the wheel listener treats empty as having no cap.
     */
    private String coin = "";

    public DymanicRateSettingDialog(Context context){
        super(context,R.style.MyDialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before init, which builds the wheel adapter from arrProvinces.
        initData();
        init();
    }

    private void initData() {
        // Entry count for level 0 (no stored level); each entry is worth five coins, so level 0
        // reaches 100.
        int cnt =20;
        String goddess =  PrefsHelper.getStringOrDefault("Goddess", "0");

        // Levels 1 to 5 map to 4, 6, 8, 12 and 20 entries, so the top entry is 20, 30, 40, 60 or
        // 100 coins; any other non-zero value leaves only 5 coins. Example: level 3 gives cnt 8
        // and the list free, 5, 10, ..., 40.
        if(!"0".equals(goddess)){
            if (goddess.equals("1")) {
                cnt = 4;
            } else if (goddess.equals("2")) {
                cnt = 6;
            } else if (goddess.equals("3")) {
                cnt = 8;
            } else if (goddess.equals("4")) {
                cnt = 12;
            } else if (goddess.equals("5")) {
                cnt = 20;
            }else{
                cnt = 1;
            }
        }

        arrProvinces.add("免费");
        // Labels are the number followed by the coin suffix; the listeners strip that suffix and
        // parse the rest, so the format must stay as built here.
        for (int i=1;i<=cnt;i++) {
            arrProvinces.add(i*5 + "金币");
        }

    }

    public void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_do_complete_or_not,null);
        btn_close = view.findViewById(R.id.btn_close);
        // Hidden by default and shown below only for a non-zero level; level 0 closes through the
        // cancel button instead, since the dialog is made non-cancelable at the end of init.
        btn_close.setVisibility(View.GONE);

        btnCancel = view.findViewById(R.id.btn_cancle);
        btnOk = view.findViewById(R.id.btn_ok);
        do_prompt = view.findViewById(R.id.do_prompt);
        do_title = view.findViewById(R.id.do_title);
        do_title.setText("查看动态的资费");

        String goddess =  PrefsHelper.getStringOrDefault("Goddess", "0");

        // For levels 1 to 5 the cap set here matches the top list entry built in initData; for
        // another non-zero level type and coin stay empty, so the prompt shows blank fields.
        if(!"0".equals(goddess)){
            btn_close.setVisibility(View.VISIBLE);
            do_prompt.setVisibility(View.VISIBLE);

            if (goddess.equals("1")) {
                type = "普通";
                coin = "20";
            } else if (goddess.equals("2")) {
                type = "铜牌";
                coin = "30";
            } else if (goddess.equals("3")) {
                type = "银牌";
                coin = "40";
            } else if (goddess.equals("4")) {
                type = "金牌";
                coin = "60";
            } else if (goddess.equals("5")) {
                type = "皇冠";
                coin = "100";
            }


            btnCancel.setText("设置更多资费");
            do_prompt.setText("您是"+type+"女神设置资费最高为"+coin+"金币");

            // Here the cancel button opens the grade screen and does not dismiss; the close icon
            // is the way out.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoddessGradeActivity.start(context);
                }
            });

        }else{
            btn_close.setVisibility(View.GONE);
            do_prompt.setVisibility(View.GONE);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissmisDialog();
                }
            });
        }

        wvProvince = (WheelView) view.findViewById(R.id.gold_select);
        // Both calls look up strProvince, which is the free label at this point, so the wheel
        // starts at index 0.
        provinceAdapter = new AddressTextAdapter(context, arrProvinces, getProvinceItem(strProvince), maxsize, minsize);
        wvProvince.setVisibleItems(3);//用于设置显示多少个item
        wvProvince.setViewAdapter(provinceAdapter);
        wvProvince.setCurrentItem(getProvinceItem(strProvince));

        wvProvince.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the text at the wheel's current item rather than newValue, stores it as
                // the pick and enlarges the matching row.
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                strProvince = currentText;
                setTextviewSize(currentText, provinceAdapter);
                // While the grade dialog is showing, further scrolling only updates the pick and
                // never queues another popup.
                if (gradeShowDialog != null && gradeShowDialog.isShowing()){
                    return;
                }

                if (!"免费".equals(strProvince)) {
                    // No cap (level 0 or an unknown level): picks of 20 coins or more trigger the
                    // popup; with level 0 the list runs to 100, so picks from 20 to 100 do.
                    if (coin == null || "".equals(coin)) {
                        int pickedCoins = Integer.parseInt(strProvince.replace("金币",""));
                        if (pickedCoins >= 20) {
                            // The popup is posted half a second later through a Handler on the
                            // calling thread's looper, and the null check inside runs only then,
                            // so rapid changes can post several runs that all show the same
                            // instance.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (gradeShowDialog == null) {
                                        gradeShowDialog = new GradeShowDialog(context);
                                    }
                                    gradeShowDialog.show();
                                }
                            },500);
                        }

                    } else {
                        int pickedCoins = Integer.parseInt(strProvince.replace("金币",""));
                        // coin is non-empty only for levels 1 to 5, where it holds digits, so this
                        // parse does not fail.
                        int maxCoins = Integer.parseInt(coin);
                        if ( pickedCoins > maxCoins) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (gradeShowDialog == null) {
                                        gradeShowDialog = new GradeShowDialog(context);
                                    }
                                    gradeShowDialog.show();
                                }
                            },500);
                        }
                    }
                }
            }
        });


        wvProvince.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the text sizes after scrolling ends, using the final current item.
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, provinceAdapter);
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmisDialog();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level is read again on each tap rather than taken from init.
                String goddess =  PrefsHelper.getStringOrDefault("Goddess", "0");

                if(!"0".equals(goddess)){

                    if("免费".equals(strProvince)){
                        if(listener != null){
                            // The free pick is reported as 0 and paid picks as their number
                            // without the suffix, such as 15 for 15 coins; OK never dismisses the
                            // dialog itself.
                            listener.ok("0");
                        }

                    }
                    else{
                        if(listener != null){
                            listener.ok(strProvince.replace("金币",""));
                        }
                    }

                } else{

                    if("免费".equals(strProvince)){
                        if(listener != null){
                            listener.ok("0");
                        }

                    }
                    else{
                        // Level 0 may only set 5 coins directly; a pick such as 10 coins opens
                        // GoddessTurnActivity and the listener is not called.
                        int i = Integer.parseInt(strProvince.replace("金币",""));
                        if(i > 5){
                            GoddessTurnActivity.start(context);

                        } else{
                            if(listener != null){
                                listener.ok(strProvince.replace("金币",""));
                            }
                        }
                    }

                }

            }
        });

        // Back presses and outside touches do nothing, so in this class the close icon and the
        // level 0 cancel button are the only dismiss paths.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);
    }

    //文本适配器
    private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
        ArrayList<String> list;
        /**
         * Uses item_birth_year rows and shows each entry in its tempValue view; currentItem,
         * maxsize and minsize go to the base adapter for the initial highlight.
         */
        protected AddressTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns the stored label unchanged; setTextviewSize matches rows by comparing
            // against this text.
            return list.get(index) + "";
        }
    }

    // 返回该资费在列表中的位置，找不到时返回0
    public int getProvinceItem(String id) {
        // j always equals i, so the result is the index of the first equal entry.
        int j=0;
        for (int i = 0; i < arrProvinces.size(); i++) {
            if (id.equals(arrProvinces.get(i))) {
                return j;
            } else {
                j++;
            }
        }
        // When no entry matches, the pick is also overwritten with the 5-coin label while index 0,
        // the free entry, is returned.
        strProvince="5金币";
        return 0;
    }
    /**
     * 设置字体大小
     *
     * @param curriteItemText
     * @param adapter
     */
    public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
        // Walks the row views the adapter currently holds and sizes each by text equality, so rows
        // whose label equals the pick get 20 and all others 15.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(20);
            } else {
                textvew.setTextSize(15);
            }
        }
    }

    private void dissmisDialog(){
        // Calling this on a closed dialog does nothing.
        if(this.isShowing()){
            this.dismiss();
        }
    }

    public void setClickItemListener(ClickItemListener listener){
        this.listener = listener;
    }

    public interface ClickItemListener{
        /**
         * rate is the coin amount as digits, 0 for free.
         */
        void ok(String rate);
    }

}
