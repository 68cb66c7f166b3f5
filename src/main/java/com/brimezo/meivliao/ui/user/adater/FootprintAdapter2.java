/*
 * Lists FeetBean visitor entries with an avatar, nickname, sex-coloured age badge, level, relative
 * date, auth tag and a VIP-tier badge. One set of Glide options is built in the constructor and
 * shared by every row: a circle crop, with blur added first when isBlur is true. With isBlur the
 * nickname is masked, and a row click opens a dialog instead of the profile. The adapter's own sex
 * value picks between an auth dialog and a privilege dialog. Without blur, a click opens
 * PersonActivity for that entry's user id.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.pay.view.OpenSpecialRightAct;
import com.brimezo.meivliao.ui.user.bean.FeetBean;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.DateUtils;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FootprintAdapter2 extends RecyclerView.Adapter<FootprintAdapter2.ViewHolder> {
    /**
     * The adapter's own copy; the constructor and updateData copy entries into it, so later
     * changes to the caller's list are not seen.
     */
    private List<FeetBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Built once and applied to every avatar load, so isBlur cannot change after construction.
     */
    private final RequestOptions options;
    private boolean isBlur = true;
    private String sex;
    public FootprintAdapter2(Context context, List<FeetBean> list, boolean isBlur, String sex) {
        mContext = (Context) context;
        this.mList.addAll(list);
        options = new RequestOptions();
        // The default head drawable is shown when an avatar load fails.
        options.error(R.drawable.use_head);
        this.isBlur = isBlur;
        this.sex = sex;
        if (isBlur) {
            // MultiTransformation applies its parts in order: a blur of radius 25 first, then the
            // circle crop.
            options.transform(new com.bumptech.glide.load.MultiTransformation(new BlurTransformation(25), new CropCircleTransformation()));
        } else {
            options.transform(new CropCircleTransformation());
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footprint, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final FeetBean bean = mList.get(position);
        if (bean != null) {
            // The icon value is decrypted before it is passed to Glide as the image address.
            String path = UserSession.getInstance().decrypt(bean.getIcon());
            // A 67dp radius is converted to pixels for the rounded image view.
            holder.ivHeader.setCornerRadius(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(67.0F));
            Glide.with(mContext).load(path).apply(options).into(holder.ivHeader);
            if (isBlur) {
                String name = bean.getNickname();
                // Keeps at most two characters and appends "***": "Alexander" becomes "Al***", and
                // "Bo" becomes "Bo***".
                if (name.length() > 2) {
                    name = name.substring(0, 2);
                    name += "***";
                } else {
                    name = name + "***";
                }
                holder.personName.setText(name);
            } else {
                holder.personName.setText(bean.getNickname());
            }
            // The entry's sex "1" selects the pink drawables and colour; any other value selects
            // the blue set.
            if (bean.getSex().equals("1")) {
                holder.rlPre.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                holder.sexImg.setImageResource(R.drawable.img_women_age);
                holder.sexLayout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txtAge.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
            } else {
                holder.rlPre.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                holder.sexImg.setImageResource(R.drawable.img_men_age);
                holder.sexLayout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txtAge.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
            }
            holder.txtAge.setText(bean.getAge());
            String timeStr = DateUtils.formatRelativeTime(bean.getDate());
            // Every '-' in the relative-time text is replaced by a space before display.
            holder.txtDate.setText(timeStr.replace("-"," "));
            holder.txtLv.setText("LV." + bean.getLevel());
            if ("1".equals(bean.getIsauth())) {
                holder.provingTag.setVisibility(View.VISIBLE);
            } else {
                holder.provingTag.setVisibility(View.GONE);
            }
            String isvip = bean.getIsvip();
            // Made visible first so a recycled row is reset; codes "1" to "4" pick one of four
            // badges, and any other value hides it again.
            holder.rightTag.setVisibility(View.VISIBLE);
            if ("1".equals(isvip)) {
                holder.rightTag.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(isvip)) {
                holder.rightTag.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(isvip)) {
                holder.rightTag.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(isvip)) {
                holder.rightTag.setImageResource(R.drawable.icon_mvp);
            } else {
                holder.rightTag.setVisibility(View.GONE);
            }
            holder.rlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice uses the adapter's sex field, not the clicked entry's: "1" leads
                    // to authentication, and anything else leads to the privilege purchase.
                    if (isBlur) {
                        if (sex.equals("1")) {
                            showAuth();
                        } else {
                            showVip();
                        }
                    } else {
                        PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
                    }
                }
            });
        }
    }

    /**
     * Confirm opens OpenSpecialRightAct with the arguments "2" and "2"; cancel closes the dialog
     * through DialogHelper.
     */
    private void showVip() {
        DialogHelper.showDialogPrivilegedOrPay(mContext, "抱歉，需要开通黄金特权才能查看访客资料", "取消", "开通特权", new DialogHelper.DialogItemClickListener() {
            @Override
            public void confirm(int d) {
                OpenSpecialRightAct.start(mContext,"2","2");
            }

            @Override
            public void cancel(int d) {
                DialogHelper.dismissDialog();
            }
        });

    }

    /**
     * Confirm starts RealAuthActivity from the adapter's context; cancel closes the dialog.
     */
    public void showAuth() {
        DialogHelper.showDialogPrivilegedOrPay(mContext,"抱歉，需要认证才能查看访客资料哦", "取消", "去认证", new DialogHelper.DialogItemClickListener() {
            @Override
            public void confirm(int d) {
                Intent intent = new Intent(mContext, RealAuthActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void cancel(int d) {
                DialogHelper.dismissDialog();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears and refills the internal copy, so the caller keeps ownership of newsList; a null
     * argument throws in addAll after the list has already been cleared.
     */
    public void updateData(List<FeetBean> newsList) {
        mList.clear();
        mList.addAll(newsList);
        notifyDataSetChanged();
    }

    /**
     * Looks up every row view once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlBg;
        private RelativeLayout rlPre;
        private RoundedImageView ivHeader;
        private LinearLayout ll1;
        private TextView personName;
        private ImageView provingTag;
        private ImageView rightTag;
        private LinearLayout sexLayout;
        private ImageView sexImg;
        private TextView txtAge;
        private TextView txtLv;
        private TextView txtDate;

        public ViewHolder(View view) {
            super(view);
            rlBg = view.findViewById(R.id.rl_bg);
            rlPre = view.findViewById(R.id.rl_pre);
            ivHeader = view.findViewById(R.id.iv_header);
            ll1 = view.findViewById(R.id.ll_1);
            personName = view.findViewById(R.id.person_name);
            provingTag = view.findViewById(R.id.proving_tag);
            rightTag = view.findViewById(R.id.right_tag);
            sexLayout = view.findViewById(R.id.sex_layout);
            sexImg = view.findViewById(R.id.sex_img);
            txtAge = view.findViewById(R.id.txt_age);
            txtLv = view.findViewById(R.id.txt_lv);
            txtDate = view.findViewById(R.id.txt_date);
        }
    }
}
