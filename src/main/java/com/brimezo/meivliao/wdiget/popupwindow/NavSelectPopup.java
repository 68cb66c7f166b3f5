/*
 * Shows a right-aligned drop-down menu of icon and text rows over a full-screen transparent
 * backdrop, and each row can show a red dot. The constructor hands the arrays to an inner
 * BaseAdapter on an XListView, with pull-refresh and load-more switched off, and sizes the list
 * once from the item count. showAtLocation scales the menu in. Tapping a row forwards the row's
 * index to the registered listener and then dismisses, while tapping the backdrop only dismisses.
 * dismiss plays the reverse animation and hides the window when it ends.
 */
package com.brimezo.meivliao.wdiget.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.AnimationListenerAdapter;
import com.brimezo.meivliao.common.OnItemChildClickListener;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.wdiget.listview.XListView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class NavSelectPopup extends PopupWindow{

    private Context mContext;
    private View contentView;
    private String[] mItems;
    private int [] mIconRes;
    private boolean[] mRedPoints;
    private OnItemChildClickListener miItemClickListener;
    /**
     * Set while the closing animation runs, so a row tap followed by a backdrop tap starts only
     * one animation. It is cleared once the window is hidden.
     */
    private boolean mIsDismiss;

    public NavSelectPopup(Context context, String[] mItems,int [] iconRes) {
        // A null red-point array means no row shows a dot.
        this(context,mItems,iconRes, null);
    }
    public NavSelectPopup(Context context, String[] mItems,int [] iconRes, boolean[] redPoints) {
        this.mContext = context;
        this.mItems = mItems;
        this.mIconRes = iconRes;
        this.mRedPoints = redPoints;
        init(context);
    }

    SelectListAdapter mAdapter;
    private void init(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        // RIGHT gravity pins the inflated menu to the right edge of the full-screen backdrop.
        linearLayout.setGravity(Gravity.RIGHT);
        super.setContentView(linearLayout);
        contentView = LayoutInflater.from(context).inflate(R.layout.nav_selecte_layout, null);
        linearLayout.addView(contentView);
        mAdapter=new SelectListAdapter(context);
        final XListView xlistView = (XListView) contentView.findViewById(R.id.lv_pl);

        xlistView.setPullRefreshEnable(false);
        xlistView.setPullLoadEnable(false);
        xlistView.setAdapter(mAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(miItemClickListener!=null){
                    // Subtracts the list's header views so the listener gets an index into the
                    // item arrays. With one header, tapping the first item gives i = 1 and reports
                    // 0.
                    miItemClickListener.onItemClick(adapterView,view,i-xlistView.getHeaderViewsCount());
                }
                dismiss();
            }
        });
        // 36dp per item, list height capped at 200dp
        int height = DensityUtil.dp2px(mItems.length*36);
        if (height > DensityUtil.dp2px(200)) {
            height = DensityUtil.dp2px(200);
        }
        ViewGroup.LayoutParams layoutParams1 = xlistView.getLayoutParams();
        layoutParams1.height = height;
        xlistView.setLayoutParams(layoutParams1);
        mAdapter.setData(mItems,mIconRes,mRedPoints);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The non-null background lets PopupWindow handle outside touches and the back key, and
        // both go through the overridden dismiss.
        setBackgroundDrawable(new BitmapDrawable());
        setClippingEnabled(false);
        setOutsideTouchable(true);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtLocation(View parent) {
        // Anchored to the top of the window just below the status bar. The backdrop's RIGHT
        // gravity then places the menu in the top-right corner.
        showAtLocation(parent, Gravity.TOP, 0, AppUiUtils.getStatusBarHeight(mContext));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Pivot 0.8, 0.3 grows the menu from 80% of its width and 30% of its height. dismiss uses
        // the same pivot to shrink it back.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.3f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        contentView.startAnimation(scaleAnimation);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        if (!mIsDismiss) {
            mIsDismiss = true;
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.3f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the window only after the 200 ms shrink finishes, then clears the flag
                    // so the popup can be dismissed again after the next show.
                    NavSelectPopup.super.dismiss();
                    mIsDismiss = false;
                }
            });
            contentView.startAnimation(scaleAnimation);
        }
    }


    public void setOnItemClickListener(OnItemChildClickListener listener){
        miItemClickListener=listener;
    }


    /**
     * to update data .
     */
    public void setData(String[] mItems,int [] iconRes) {
        if (null != mAdapter) {
            mAdapter.setData(mItems,iconRes,null);
        }
    }
    public void setData(String[] mItems,int [] iconRes,boolean[] redPoints) {
        if (null != mAdapter) {
            mAdapter.setData(mItems,iconRes,redPoints);
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHold{
        View v_line;
        ImageView iv_icon;
        TextView tv_item;
        View iv_point;
    }



    private  class SelectListAdapter extends BaseAdapter{

        Context mContext;
        String[] itemTexts;
        int [] iconRes;
        boolean [] redPoints;
        public SelectListAdapter(Context context){
            this.mContext=context;
        }

        public void setData(String[] itemTexts, int []iconRes, boolean[] redPoints){
            this.itemTexts=itemTexts;
            this.iconRes=iconRes;
            this.redPoints=redPoints;
            notifyDataSetChanged();
        }


        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHold holder = null;
            // position is always below getCount, which keeps it inside both itemTexts and iconRes.
            String itemtext = itemTexts[position];
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.nav_selecte_item,viewGroup,false);
                holder = new ViewHold();
                holder.v_line = view.findViewById(R.id.v_line);
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_item_icon);
                holder.tv_item = (TextView) view.findViewById(R.id.tv_item);
                holder.iv_point=view.findViewById(R.id.iv_point);
                view.setTag(holder);

            } else {
                holder = (ViewHold) view.getTag();
            }
            // Hiding the divider on the first row puts lines only between rows. Both branches set
            // visibility because a recycled view keeps the previous row's state.
            if(position==0){
                holder.v_line.setVisibility(View.GONE);
            }else {
                holder.v_line.setVisibility(View.VISIBLE);
            }

            // redPoints may be null or shorter than the items, and rows past its end show no dot.
            if(redPoints!=null&&position<redPoints.length&&redPoints[position]){
                holder.iv_point.setVisibility(View.VISIBLE);
            }else {
                holder.iv_point.setVisibility(View.GONE);
            }
            holder.iv_icon.setImageResource(iconRes[position]);
            holder.tv_item.setText(itemtext);
            return view;
        }

        @Override
        public int getCount() {
            if(itemTexts!=null&&iconRes!=null){
                // Uses the shorter of the two arrays, so getView never reads past either one. For
                // example, 4 texts with 3 icons show 3 rows.
                return Math.min(itemTexts.length,iconRes.length);
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the row's text, or null for an index past the texts.
            if(itemTexts!=null&&i<itemTexts.length) {
                return itemTexts[i];
            }else{
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }


}
