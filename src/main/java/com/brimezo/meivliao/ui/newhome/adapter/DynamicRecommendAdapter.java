/*
 * Binds a list of DiscoverBean posts into a RecyclerView feed and picks a picture row, a video row
 * or an empty error row for each item from what the item contains. onBindViewHolder passes each
 * bean to setPicHolder or setVideoHolder, and these fill the author header, the relative post
 * time, the coloured title, the media, the counters and the location, and attach every tap
 * handler. Follow, like, report, share, greeting and paid unlock are not carried out here; they
 * are forwarded to the OnItemClickListener the host installs. Profile, video playback and gift
 * screens are started directly. A paid post is covered by a mask unless it is the viewer's own
 * post, its rate is "0", or a matching Dynamic row exists in the ObjectBox box passed to the
 * constructor.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Dynamic;
import com.brimezo.meivliao.database.Entity.Dynamic_;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;
import com.brimezo.meivliao.ui.discover.bean.Dsinfo;
import com.brimezo.meivliao.ui.discover.bean.Picinfo;
import com.brimezo.meivliao.ui.discover.view.PlayOnVideoAct;
import com.brimezo.meivliao.ui.user.view.info.SendGiftActivity;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.DateUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.ExpandableTextView;
import com.brimezo.meivliao.wdiget.NineGridView.ImageInfo;
import com.brimezo.meivliao.wdiget.NineGridView.NineGridView;
import com.brimezo.meivliao.wdiget.NineGridView.preview.NineGridViewClickAdapter;
import com.brimezo.meivliao.wdiget.dialog.DynamicMoreDialog;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are typed as plain RecyclerView.ViewHolder, so binding dispatches with instanceof. The
 * numbers returned by getItemViewType must match the branches in onCreateViewHolder: 1 for
 * picture, 2 for video, and any other value for the error layout.
 */
public class DynamicRecommendAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied. getItemCount and every bind read it
     * directly, so the host must notify the adapter after it changes the list.
     */
    private List<DiscoverBean> mList;
    private OnItemClickListener listener;
    /**
     * Read once, in the constructor, from the PrefsHelper key "userid". A row whose author id
     * equals this value counts as the viewer's own post: it gets no follow button, no more menu
     * and no pay mask.
     */
    private String myuserid;
    /**
     * Overwritten on every bind with the position just bound. It therefore holds the most recently
     * bound row, which after scrolling is not necessarily the topmost visible one.
     */
    public int topPosition = 0;
    /**
     * Both binders query this box by Dynamic_.dynamicid using the post id. Any match hides the
     * paid-content mask for that post.
     */
    private Box<Dynamic> dynamicBox;

    /**
     * Only stores references. No listener is set here, so setOnItemClickListener has to be called
     * before rows can be tapped.
     */
    public DynamicRecommendAdapter(Context mContext, List<DiscoverBean> mList, Box<Dynamic> dynamicBox) {
        this.mContext = mContext;
        this.mList = mList;
        this.myuserid = PrefsHelper.getString("userid");
        this.dynamicBox = dynamicBox;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder h;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Any view type other than 1 or 2 inflates item_error. onBindViewHolder never fills that
        // holder, so such rows show the layout exactly as inflated.
        if (1 == viewType) { //用viewType来显示对应的item布局
            View picView = inflater.inflate(R.layout.item_dynamic_pic, parent, false);
            h = new PicViewHolder(picView);
        } else if (2 == viewType) {
            View videoView = inflater.inflate(R.layout.item_dynamic_voide, parent, false);
            h = new VoideViewHolder(videoView);
        } else {
            View videoView = inflater.inflate(R.layout.item_error, parent, false);
            h = new ErrorViewHolder(videoView);
        }
        return h;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        topPosition = position;

        // The bean is fetched before the type test. An ErrorViewHolder matches neither branch and
        // receives no data.
        DiscoverBean discoverBean = mList.get(position);
        if (holder instanceof PicViewHolder) {
            setPicHolder((PicViewHolder) holder, position, discoverBean);
        } else if (holder instanceof VoideViewHolder) {
            setVideoHolder((VoideViewHolder) holder, position, discoverBean);
        }
    }

    /**
     * Holder for items with neither pictures nor video. It keeps no view references.
     */
    public class ErrorViewHolder extends RecyclerView.ViewHolder {
        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Pictures take priority over video: a bean with a non-empty picinfo list and a non-null
        // videoinfo is shown as a picture row. An empty picinfo list with a null videoinfo returns
        // 3, the error row.
        if (mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() > 0) {//图片
            return 1;
        } else if (mList.get(position).getVideoinfo() != null) {   //视频
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Caches the picture-row views once per inflated item_dynamic_pic, so binding does not repeat
     * findViewById. Only setPicHolder writes to these fields.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivHeader;
        private TextView tvNickname;
        private TextView tvAge;
        private TextView tvLv;
        private TextView tvFollow;
        private TextView tvTime;
        private ExpandableTextView expandTextView;
        private CardView cardview;
        private NineGridView nineGrid;
        private RelativeLayout rlMask;
        private ImageView ivEye;
        private TextView tvPostage;
        private TextView tvLocation;
        private LinearLayout llLike;
        private ImageView ivLike;
        private TextView tvLike;
        private LinearLayout llComment;
        private TextView tvComment;
        private LinearLayout llGift;
        private TextView tvGift;
        private LinearLayout llHi;
        private ImageView ivMore;

        public PicViewHolder(View itemView) {
            super(itemView);

            ivHeader = (CircleImageView) itemView.findViewById(R.id.iv_header);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvLv = (TextView) itemView.findViewById(R.id.tv_lv);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            expandTextView = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
            nineGrid = (NineGridView) itemView.findViewById(R.id.nineGrid);
            rlMask = (RelativeLayout) itemView.findViewById(R.id.rl_mask);
            ivEye = (ImageView) itemView.findViewById(R.id.iv_eye);
            tvPostage = (TextView) itemView.findViewById(R.id.tv_postage);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            llLike = (LinearLayout) itemView.findViewById(R.id.ll_like);
            ivLike = (ImageView) itemView.findViewById(R.id.iv_like);
            tvLike = (TextView) itemView.findViewById(R.id.tv_like);
            llComment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            llGift = (LinearLayout) itemView.findViewById(R.id.ll_gift);
            tvGift = (TextView) itemView.findViewById(R.id.tv_gift);
            llHi = (LinearLayout) itemView.findViewById(R.id.ll_hi);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }

    /**
     * Uses the same header, mask and action-bar ids as PicViewHolder, but holds a single video
     * thumbnail ImageView instead of the card and nine-grid. setVideoHolder fills it.
     */
    public class VoideViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivHeader;
        private TextView tvNickname;
        private TextView tvAge;
        private TextView tvLv;
        private TextView tvFollow;
        private TextView tvTime;
        private ExpandableTextView expandTextView;
        private ImageView video;
        private RelativeLayout rlMask;
        private TextView tvPostage;
        private ImageView ivEye;
        private TextView tvLocation;
        private LinearLayout llLike;
        private ImageView ivLike;
        private TextView tvLike;
        private LinearLayout llComment;
        private TextView tvComment;
        private LinearLayout llGift;
        private TextView tvGift;
        private LinearLayout llHi;
        private ImageView ivMore;

        public VoideViewHolder(View itemView) {
            super(itemView);

            ivHeader = (CircleImageView) itemView.findViewById(R.id.iv_header);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvLv = (TextView) itemView.findViewById(R.id.tv_lv);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            expandTextView = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            video = (ImageView) itemView.findViewById(R.id.video);
            rlMask = (RelativeLayout) itemView.findViewById(R.id.rl_mask);
            tvPostage = (TextView) itemView.findViewById(R.id.tv_postage);
            ivEye = (ImageView) itemView.findViewById(R.id.iv_eye);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            llLike = (LinearLayout) itemView.findViewById(R.id.ll_like);
            ivLike = (ImageView) itemView.findViewById(R.id.iv_like);
            tvLike = (TextView) itemView.findViewById(R.id.tv_like);
            llComment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            llGift = (LinearLayout) itemView.findViewById(R.id.ll_gift);
            tvGift = (TextView) itemView.findViewById(R.id.tv_gift);
            llHi = (LinearLayout) itemView.findViewById(R.id.ll_hi);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }

    /**
     * Fills a recycled video row. Every visibility that differs between posts is set on both
     * paths, so state from the previously bound post cannot leak into this one. Click listeners
     * capture this bean and this position, so they act on the data as it was at bind time until
     * the row is rebound.
     */
    private void setVideoHolder(@NonNull final VoideViewHolder holder, final int position, DiscoverBean discoverBean) {

        final Dsinfo userinfo = discoverBean.getUserinfo();
        // The icon value goes through UserSession.decrypt before Glide loads it. Every image value
        // in this adapter is handled this way except the one handed to hi.
        Glide.with(mContext).load(UserSession.getInstance().decrypt(userinfo.getIcon())).into(holder.ivHeader);
        holder.tvNickname.setText(userinfo.getNickname());
        holder.tvLv.setText("LV." + userinfo.getLevel());
        // Sex "1" selects the girl icon and background; any other value selects the boy ones.
        // getSex must not return null here.
        if (userinfo.getSex().equals("1")) {
            Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.white_girl);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first. Without this the icon would have empty bounds and would
            // not appear.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(leftDrawable, null, null, null);
            holder.tvAge.setCompoundDrawablePadding(DensityUtil.dp2px(2));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_girl);
        } else {
            Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.white_boy);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(leftDrawable, null, null, null);
            holder.tvAge.setCompoundDrawablePadding(DensityUtil.dp2px(2));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_boy);
        }

        holder.tvAge.setText(userinfo.getAge());

        //设置发布时间
        String resultTime = DateUtils.formatRelativeTime(discoverBean.getDatetime());
        // Dashes are stripped from the displayed text only. The visibility test below checks the
        // unmodified string.
        holder.tvTime.setText(resultTime.replace("-", ""));
        // Only a result containing 前 or 刚 stays visible. Any other result is made INVISIBLE rather
        // than GONE, so the time slot still takes its space and the header layout does not shift.
        if (resultTime.contains("前") || resultTime.contains("刚")) {
            holder.tvTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvTime.setVisibility(View.INVISIBLE);
        }

        // An isfollow of "1" hides the follow button. Otherwise the button is set back to VISIBLE,
        // because a recycled holder may still carry another post's state.
        if (discoverBean.getIsfollow().equals("1")) {
            holder.tvFollow.setVisibility(View.GONE);
        } else {
            holder.tvFollow.setVisibility(View.VISIBLE);
        }

        // Reset before the own-post check, because a recycled holder may have hidden it for the
        // viewer's own post.
        holder.ivMore.setVisibility(View.VISIBLE);

        // For the viewer's own post, the follow button and the more menu are hidden, overriding
        // the isfollow result above.
        if (userinfo.getUserid().equals(myuserid)) {
            holder.tvFollow.setVisibility(View.GONE);
            holder.ivMore.setVisibility(View.GONE);
        }

        // 多个带颜色的字体
        SpannableString spanStr = new SpannableString(discoverBean.getTtitle() + discoverBean.getTitle());
        // The ttitle prefix, from index 0 up to its length, is coloured #FF4081, and the title
        // after it keeps the default colour. For example, a ttitle "#Sea " of length 5 followed by
        // "sunset" colours indices 0 to 4 only. An empty ttitle skips setSpan, because length 0 is
        // not greater than end.
        int length = discoverBean.getTtitle().length();
        int end = 0;
        if (length > end) {
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4081")), end, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.expandTextView.setText(spanStr);

        // This method only runs for rows where getItemViewType saw a non-null videoinfo.
        // Visibility is still set on both paths so a recycled view is always left in a defined
        // state.
        if (discoverBean.getVideoinfo() == null) {
            holder.video.setVisibility(View.GONE);
        } else {
            holder.video.setVisibility(View.VISIBLE);
            // A present thumbnail is decrypted and loaded through Universal Image Loader. Without
            // one, Glide loads the bundled video_default drawable into the same view.
            if (discoverBean.getVideoinfo().getThumbnail() != null) {
                String url = UserSession.getInstance().decrypt(discoverBean.getVideoinfo().getThumbnail());
                ImageLoader.getInstance().displayImage(url, holder.video);
            } else {
                Glide.with(mContext).load(R.drawable.video_default).into(holder.video);
            }
        }

        // Runs a query on every bind. findFirst returns null when no Dynamic with this post id is
        // stored.
        Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, discoverBean.getId()).build().findFirst();
        // The mask stays hidden for the viewer's own post, a rate of "0" or a stored match. For
        // example, rates "30" on someone else's post with no stored match shows the mask, with the
        // price text built from "30".
        if (userinfo.getUserid().equals(myuserid) || discoverBean.getRates().equals("0") || dynamic != null) {
            holder.rlMask.setVisibility(View.GONE);
        } else {
            holder.rlMask.setVisibility(View.VISIBLE);
            holder.tvPostage.setVisibility(View.VISIBLE);
            holder.tvPostage.setText("查看需要消耗" + discoverBean.getRates() + "金币");
            // The click listener is replaced each time the mask is shown. On the hidden path the
            // older listener stays attached, but the view is GONE and cannot receive taps.
            holder.rlMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type 动态类型："9" 多张图片；"10" 视频
                    listener.unlock(discoverBean,"10",position);
                }
            });
        }

        // Starts PlayOnVideoAct with the decrypted original URL and the whole bean. The null check
        // repeats at tap time, since the bean captured here is read when the click happens.
        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discoverBean.getVideoinfo() != null) {
                    String original = UserSession.getInstance().decrypt(discoverBean.getVideoinfo().getOriginal());
                    PlayOnVideoAct.start(mContext, original, discoverBean);
                }
            }
        });
        // Concatenating with "" turns getLikes into text. A numeric value is therefore never
        // passed to setText(int), which would treat it as a string resource id.
        holder.tvLike.setText("" + discoverBean.getLikes());

        // islike "1" selects dynamic_praise_n and anything else selects dynamic_praise_s. The like
        // click below uses the same flag to choose between unlike and like.
        if (discoverBean.getIslike().equals("1")) {
            holder.ivLike.setImageResource(R.drawable.dynamic_praise_n);
        } else {
            holder.ivLike.setImageResource(R.drawable.dynamic_praise_s);
        }
        holder.tvComment.setText(discoverBean.getReviews());

        holder.tvGift.setText(discoverBean.getGifts());

        // Tapping the avatar opens the author's profile, looked up by user id.
        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, userinfo.getUserid());
            }
        });
        // follow is called only when the bean is not already followed and a listener is set. The
        // button is hidden immediately in either case, without waiting for the host. It reappears
        // only if the row is rebound with isfollow not equal to "1".
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!discoverBean.getIsfollow().equals("1")) {
                    if (listener != null) {
                        listener.follow(userinfo.getUserid());
                    }
                }
                holder.tvFollow.setVisibility(View.GONE);
            }
        });

        // Each tap builds a new DynamicMoreDialog from the current isfollow value. Every dialog
        // action is forwarded to the listener with the author id, and share always passes type
        // "pic".
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicMoreDialog dialog = new DynamicMoreDialog(mContext, discoverBean.getIsfollow(), true);
                dialog.getItemClickListener(new DynamicMoreDialog.OnItemClickListener() {
                    @Override
                    public void follow() {
                        listener.follow(userinfo.getUserid());
                    }

                    @Override
                    public void cancelFollow() {
                        listener.cancelFollow(userinfo.getUserid());
                    }

                    @Override
                    public void report() {
                        listener.report(userinfo.getUserid());
                    }

                    @Override
                    public void share() {
                        listener.share(userinfo.getUserid(), "pic");
                    }
                });
                dialog.show();
            }
        });

        // TextUtils.isEmpty covers both null and "", and either case shows the fixed placeholder
        // text instead of a location.
        if (!TextUtils.isEmpty(discoverBean.getLocation())) {
            holder.tvLocation.setText(discoverBean.getLocation());
        } else {
            holder.tvLocation.setText("对方已隐藏地址");
        }
        // Sends "unlike" when islike is "1" and "like" otherwise, together with this row's
        // position. The bean's flag is not changed here.
        holder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discoverBean.getIslike().equals("1")) {
                    listener.like(userinfo.getUserid(), discoverBean.getId(), "unlike",position);
                } else {
                    listener.like(userinfo.getUserid(), discoverBean.getId(), "like",position);
                }
            }
        });
        // Compares against a fresh PrefsHelper read rather than myuserid. For the viewer's own
        // post it shows a toast and stops. Otherwise SendGiftActivity receives the author's id,
        // nickname, sex and decrypted icon plus the post id, with "2" in both fixed string slots.
        holder.llGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discoverBean.getUserinfo().getUserid().equals(PrefsHelper.getString("userid"))) {
                    ToastUtil.show(mContext, "不能给自己送礼");
                    return;
                }
                SendGiftActivity.startSendGiftAct(mContext, "2",
                        discoverBean.getUserinfo().getUserid(),
                        discoverBean.getUserinfo().getNickname(),
                        discoverBean.getUserinfo().getSex(),
                        UserSession.getInstance().decrypt(discoverBean.getUserinfo().getIcon()),"2",discoverBean.getId());
            }
        });
        // The icon is passed exactly as getIcon returns it, without the decrypt step used for the
        // header image.
        holder.llHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.hi(discoverBean.getUserinfo().getUserid(), discoverBean.getUserinfo().getNickname(), discoverBean.getUserinfo().getIcon());
            }
        });
    }

    /**
     * Fills a recycled picture row. Follow and more are made visible first, so the isfollow and
     * own-post checks below start from a known state. The rest mirrors setVideoHolder, except for
     * the nine-grid, the card sizing and the mask sizing.
     */
    private void setPicHolder(@NonNull final PicViewHolder holder, final int position, DiscoverBean discoverBean) {
        final Dsinfo userinfo = discoverBean.getUserinfo();
        holder.tvFollow.setVisibility(View.VISIBLE);
        holder.ivMore.setVisibility(View.VISIBLE);

        Glide.with(mContext).load(UserSession.getInstance().decrypt(userinfo.getIcon())).into(holder.ivHeader);
        holder.tvNickname.setText(userinfo.getNickname());
        holder.tvLv.setText("LV." + userinfo.getLevel());
        if (userinfo.getSex().equals("1")) {
            Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.white_girl);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(leftDrawable, null, null, null);
            holder.tvAge.setCompoundDrawablePadding(DensityUtil.dp2px(2));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_girl);
        } else {
            Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.white_boy);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(leftDrawable, null, null, null);
            holder.tvAge.setCompoundDrawablePadding(DensityUtil.dp2px(2));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_boy);
        }

        holder.tvAge.setText(userinfo.getAge());

        //设置发布时间
        String resultTime = DateUtils.formatRelativeTime(discoverBean.getDatetime());
        holder.tvTime.setText(resultTime.replace("-", ""));
        // Uses the same rule as the video row: only text containing 前 or 刚 is visible, and the
        // slot keeps its space otherwise.
        if (resultTime.contains("前") || resultTime.contains("刚")) {
            holder.tvTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvTime.setVisibility(View.INVISIBLE);
        }

        if (discoverBean.getIsfollow().equals("1")) {
            holder.tvFollow.setVisibility(View.GONE);
        } else {
            holder.tvFollow.setVisibility(View.VISIBLE);
        }

        // For the viewer's own post, this overrides both the reset at the top and the isfollow
        // result.
        if (userinfo.getUserid().equals(myuserid)) {
            holder.tvFollow.setVisibility(View.GONE);
            holder.ivMore.setVisibility(View.GONE);
        }

        // 多个带颜色的字体
        SpannableString spanStr = new SpannableString(discoverBean.getTtitle() + discoverBean.getTitle());
        // Applies the same prefix colouring as setVideoHolder. An empty ttitle leaves the text
        // uncoloured.
        int length = discoverBean.getTtitle().length();
        int end = 0;
        if (length > end) {
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4081")), end, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.expandTextView.setText(spanStr);

        // Creates one ImageInfo per Picinfo, in list order. Each holds the decrypted thumbnail for
        // the grid and the decrypted original for the large preview. A null or empty picinfo
        // leaves the list empty.
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        List<Picinfo> picinfo = discoverBean.getPicinfo();
        if (picinfo != null && picinfo.size() > 0) {
            for (Picinfo pic : picinfo) {
                ImageInfo info = new ImageInfo();
                String thumbnailUrl = UserSession.getInstance().decrypt(pic.getThumbnail());
                info.setThumbnailUrl(thumbnailUrl);
                String originalUrl = UserSession.getInstance().decrypt(pic.getOriginal());
                info.setBigImageUrl(originalUrl);
                imageInfo.add(info);
            }
        }
        // A fresh click adapter is set on every bind, which replaces the previous post's images in
        // a recycled grid.
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo);
        holder.nineGrid.setAdapter(adapter);
        // With exactly one picture, the card is fixed at 260dp square with 30dp side margins and a
        // 10dp bottom margin, and the grid draws its single image at 260dp with ratio 1, which is
        // square. With any other count the card wraps its content with the same margins. The
        // params are rebuilt on every bind, so a size left by a recycled single-image row does not
        // persist.
        if (picinfo != null && picinfo.size() == 1) {
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(DensityUtil.dp2px(260), DensityUtil.dp2px(260));
            layoutparams.leftMargin = DensityUtil.dp2px(30);
            layoutparams.rightMargin = DensityUtil.dp2px(30);
            layoutparams.bottomMargin = DensityUtil.dp2px(10);
            holder.cardview.setLayoutParams(layoutparams);
            holder.nineGrid.setSingleImageSize(DensityUtil.dp2px(260));
            holder.nineGrid.setSingleImageRatio(1f);
        } else {
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams.leftMargin = DensityUtil.dp2px(30);
            layoutparams.rightMargin = DensityUtil.dp2px(30);
            layoutparams.bottomMargin = DensityUtil.dp2px(10);
            holder.cardview.setLayoutParams(layoutparams);
        }

        // Performs the same stored-record lookup as the video row, once per bind.
        Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, discoverBean.getId()).build().findFirst();
        // The viewer's own post, a rate of "0" or a stored match hides the mask. Otherwise the
        // mask is sized to cover the grid below.
        if (userinfo.getUserid().equals(myuserid) || discoverBean.getRates().equals("0") || discoverBean.getRates().equals("0") || dynamic != null) {
            holder.rlMask.setVisibility(View.GONE);
        } else {
            // Mask height follows the grid rows at 140dp per row. One picture gives a 260dp
            // square; 2 to 3 pictures give one row of 140dp; 4 to 6 give two rows of 280dp; 7 or
            // more give 420dp. For example, 5 pictures fail the < 4 test and pass the < 7 test, so
            // the mask is 280dp.
            if (picinfo.size() == 1) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(260), DensityUtil.dp2px(260));
                holder.rlMask.setLayoutParams(layoutParams);
            } else if (picinfo.size() < 4) { //一行
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(140));
                holder.rlMask.setLayoutParams(layoutParams);
            } else if (picinfo.size() < 7) { //两行
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(280));
                holder.rlMask.setLayoutParams(layoutParams);
            } else { //三行及以上
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(420));
                holder.rlMask.setLayoutParams(layoutParams);
            }
            holder.rlMask.setVisibility(View.VISIBLE);
            holder.tvPostage.setVisibility(View.VISIBLE);
            holder.tvPostage.setText("查看需要消耗" + discoverBean.getRates() + "金币");
            // Unlock is requested with type "9" and this row's position. This listener is attached
            // only on the path that shows the mask.
            holder.rlMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type 动态类型："9" 多张图片；"10" 视频
                    listener.unlock(discoverBean,"9",position);
                }
            });
        }

        // Like count, like icon, comments and gifts are filled exactly as in the video row.
        holder.tvLike.setText("" + discoverBean.getLikes());

        if (discoverBean.getIslike().equals("1")) {
            holder.ivLike.setImageResource(R.drawable.dynamic_praise_n);
        } else {
            holder.ivLike.setImageResource(R.drawable.dynamic_praise_s);
        }
        holder.tvComment.setText(discoverBean.getReviews());

        holder.tvGift.setText(discoverBean.getGifts());

        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, userinfo.getUserid());
            }
        });

        // Unlike the video row, this does not hide the button itself. It stays visible until the
        // row is rebound with isfollow "1".
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!discoverBean.getIsfollow().equals("1")) {
                    if (listener != null) {
                        listener.follow(userinfo.getUserid());
                    }
                }
            }
        });

        // Opens the same per-tap dialog as the video row and forwards its actions with the author
        // id.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicMoreDialog dialog = new DynamicMoreDialog(mContext, discoverBean.getIsfollow(), true);
                dialog.getItemClickListener(new DynamicMoreDialog.OnItemClickListener() {
                    @Override
                    public void follow() {
                        listener.follow(userinfo.getUserid());
                    }

                    @Override
                    public void cancelFollow() {
                        listener.cancelFollow(userinfo.getUserid());
                    }

                    @Override
                    public void report() {
                        listener.report(userinfo.getUserid());
                    }

                    @Override
                    public void share() {
                        listener.share(userinfo.getUserid(), "pic");
                    }
                });
                dialog.show();
            }
        });

        // An empty or null location falls back to the fixed placeholder text.
        if (!TextUtils.isEmpty(discoverBean.getLocation())) {
            holder.tvLocation.setText(discoverBean.getLocation());
        } else {
            holder.tvLocation.setText("对方已隐藏地址");
        }
        // Chooses "like" or "unlike" from the islike flag captured at bind time and passes this
        // row's position.
        holder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discoverBean.getIslike().equals("1")) {
                    listener.like(userinfo.getUserid(), discoverBean.getId(), "unlike",position);
                } else {
                    listener.like(userinfo.getUserid(), discoverBean.getId(), "like",position);
                }
            }
        });
        // Uses the same own-post guard and the same SendGiftActivity arguments as the video row.
        holder.llGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discoverBean.getUserinfo().getUserid().equals(PrefsHelper.getString("userid"))) {
                    ToastUtil.show(mContext, "不能给自己送礼");
                    return;
                }
                SendGiftActivity.startSendGiftAct(mContext, "2",
                        discoverBean.getUserinfo().getUserid(),
                        discoverBean.getUserinfo().getNickname(),
                        discoverBean.getUserinfo().getSex(),
                        UserSession.getInstance().decrypt(discoverBean.getUserinfo().getIcon()),"2",discoverBean.getId());
            }
        });
        // Passes the author's id and nickname, plus the icon value without decryption.
        holder.llHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.hi(discoverBean.getUserinfo().getUserid(), discoverBean.getUserinfo().getNickname(), discoverBean.getUserinfo().getIcon());
            }
        });
    }

    /**
     * Callbacks through which the host does the work for a row's actions. Each String parameter
     * named str carries the author's user id, except in unlock, where it carries the content type.
     */
    public interface OnItemClickListener {
        void follow(String str);

        void cancelFollow(String str);

        void hi(String userId, String userName, String imgUrl);

        void share(String str, String type);

        void report(String str);

        /**
         * str is "9" for picture posts and "10" for video posts. position is the adapter position
         * of the row whose mask was tapped.
         */
        void unlock(DiscoverBean discoverBean,String str,int position);

        /**
         * action is "like" or "unlike", chosen from the bean's islike flag as it was when the row
         * was bound.
         */
        void like(String userId, String dynamicId, String action,int position);
    }

    /**
     * Stores a single listener shared by all rows. Only the follow button checks it for null, so
     * set it before rows can be tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
