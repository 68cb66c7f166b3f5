/*
 * Lets the user edit a personal signature, either typed by hand or picked from a list of
 * suggestions loaded from the server, and saves it through an upload request. onCreate reads the
 * current signature from the intent, builds the views in initView and then starts getSignList,
 * whose result reaches the adapter through mHandler. Saving runs a content check first; only a
 * pass leads to editNickName. That method broadcasts the new text, returns it as result code 4 and
 * closes the screen. A character counter under the input is refreshed on every edit by the text
 * watcher.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.adater.SignListAdapter;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.censor.ContentChecker;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSignAct extends UI implements XListView.IXListViewListener {

    private EditText ed_name;
    private TextView complete;
    private Context context;
    private ImageView back_btn;
    private XListView xList;
    private List<String> nList;
    private SignListAdapter adapter;
    /**
     * Signature as it was when the screen opened; the back button compares the current input with
     * it to decide whether to warn about unsaved changes.
     */
    private String sign;
    private TextView edit_number;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_edit_sign);
        // The string concatenation makes sign non-null even when the extra is absent (it then
        // holds the letters "null"), so the equals call in the back handler cannot throw.
        sign = "" + getIntent().getStringExtra("sign");
        initView();
        getSignList();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed before the comparison, but sign is not, so a stored
                // signature with surrounding spaces never counts as unchanged.
                if (ed_name.getText().toString().trim().equals(sign)) {
                    EditSignAct.this.finish();
                } else {
                    DialogHelper.showCancleDialog(EditSignAct.this.context, R.drawable.icon_pop_tips,
                            "您的签名尚未保存，确认退出吗？", "", "", true);
                }

            }
        });
        complete = (TextView) findViewById(R.id.complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = ed_name.getText().toString().trim();
                if (AppUiUtils.isEmptyOrNull(name)){
                    ToastUtil.getInstance().showShort(EditSignAct.this, "签名不能为空");
                    return;
                }
                // The check id is the user id with the current time in milliseconds appended, so
                // each save attempt sends a different id.
                ContentChecker.checkText(UserSession.getInstance().getUserId()+""+System.currentTimeMillis(), name, new ContentChecker.CheckCallback() {
                    @Override
                    public void pass() {
                        // The check result can arrive after the user has left, so the save runs
                        // only while the activity is still alive.
                        if (!EditSignAct.this.isFinishing() && !EditSignAct.this.isDestroyed()){
                            editNickName(name);
                        }
                    }

                    @Override
                    public void del() {
                        if (!EditSignAct.this.isFinishing() && !EditSignAct.this.isDestroyed()){
                            ToastUtil.showLong(EditSignAct.this, "");
                        }
                    }
                });
            }
        });
        // The click listeners above read ed_name, which is assigned only below; that works because
        // no click can arrive before initView returns.
        adapter = new SignListAdapter(context);
        ed_name = (EditText) findViewById(R.id.ed_name);
        // The text is set before the watcher is attached, so this initial value does not call
        // setLeftCount.
        ed_name.setText(sign);
        edit_number = (TextView) findViewById(R.id.edit_number);
        ed_name.addTextChangedListener(mTextWatcher);
        xList = (XListView) findViewById(R.id.sign_list);
        xList.setAdapter(adapter);
        xList.setXListViewListener(this);
        xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is shifted down by one before indexing nList, so position 1
                // selects the first suggestion. The cursor is then moved to the end of the chosen
                // text.
                String sign_txt = nList.get(position-1);
                ed_name.setText(sign_txt);
                ed_name.setSelection(sign_txt.length());
            }
        });
        xList.setPullRefreshEnable(false);
        xList.setPullLoadEnable(false);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending OkGo requests tagged with this activity before the base class tears the
        // screen down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void left() {
        super.left();
    }

    @Override
    public void right() {

    }

    /**
     * Sends the text as the "tsign" field. On success it broadcasts ACTION_UPDATE_SIGN with the
     * text under "update_sign", returns it under "sign" with result code 4 (the caller must match
     * that code) and finishes the activity. Exceptions thrown while building or starting the
     * request are caught and only printed.
     */
    public void editNickName(final String name){
        try{
            Map<String, String> params = new HashMap<>();
            params.put("tsign", name);
            HttpClient.getInstance().upload(this, ApiPaths.USER_UPDATE_SET,
                    params, "", new ApiCallback() {
                        @Override
                        protected void onError(String msg) {
                            ToastUtil.getInstance().showShort(context, "添加个人签名失败");
                        }

                        @Override
                        protected void onSuccess(String data) {
                            ToastUtil.getInstance().showShort(context, "添加个人签名成功");
                            Intent send_intent = new Intent("com.brimezo.meivliao.ACTION_UPDATE_SIGN");
                            send_intent.putExtra("update_sign", name);
                            sendBroadcast(send_intent);
                            Intent edit_sign = new Intent();
                            edit_sign.putExtra("sign", name);
                            setResult(4, edit_sign);
                            finish();
                        }

                        @Override
                        protected void onCache(String json) {

                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            setLeftCount();
        }

    };

    private void setLeftCount() {

        long count = getInputCount();

        // The text shows the count against 32, for example "5/ 32". The 32 is only displayed here;
        // nothing in this class stops longer input.
        edit_number.setText(String.valueOf((count)+"/ 32"));
    }

    private long getInputCount() {
        return calculateLength(ed_name.getText().toString().trim());
    }

    // every character counts as one
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            len++;
        }
        return Math.round(len);
    }

    /**
     * Posts with no body. The response is a JSON object whose keys are dropped; each value becomes
     * one suggestion, in the order the keys iterator returns them.
     */
    public void getSignList() {

        try {
            HttpClient.getInstance().post(this, ApiPaths.USER_SIGN_LIST_SET,
                    null, new ApiCallback() {
                        @Override
                        protected void onError(String msg) {
                            ToastUtil.getInstance().showShort(context, "");
                        }

                        @Override
                        protected void onSuccess(String data){
                            try {
                                // A fresh list is built on every response. If parsing fails
                                // partway, nList keeps the partial list and no message is sent, so
                                // the adapter keeps its previous contents.
                                nList = new ArrayList<String>();
                                JSONObject jsonObject = new JSONObject(data);
                                Iterator it = jsonObject.keys();
                                while(it.hasNext())
                                {
                                    String key = (String) it.next();
                                    String value= jsonObject.getString(key);
                                    nList.add(value);
                                }
                                // The adapter is updated through the handler so that the list
                                // change runs on the thread that owns mHandler.
                                mHandler.sendEmptyMessage(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onCache(String json) {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                adapter.setList(nList);
            }
        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
