/*
 * Binds a list of discover-feed posts (DiscoverBean) into ListView rows of three kinds, chosen by
 * picture count: one picture, several pictures, or none, which is laid out as a video row. getView
 * inflates the layout for a row's kind once, caches its child views in a ViewHold stored as the
 * view's tag, and on every bind refills the shared author header, title, counters and date before
 * filling the part specific to that kind. A paid post by another user gets a cost mask unless the
 * ObjectBox box given to the constructor holds a Dynamic whose dynamicid equals the post id. Taps
 * on images, the expand button, masks and title links go to the ClickImageListener, while the
 * profile, detail, video and gift screens are opened directly.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.adapter.BaseListAdapter;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Dynamic;
import com.brimezo.meivliao.database.Entity.Dynamic_;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;
import com.brimezo.meivliao.ui.discover.bean.Picinfo;
import com.brimezo.meivliao.ui.discover.view.EventInfoAct;
import com.brimezo.meivliao.ui.discover.view.PlayOnVideoAct;
import com.brimezo.meivliao.ui.user.view.info.SendGiftActivity;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.DateUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * mList and mContext are not declared here and come from BaseListAdapter.
 */
public class DiscoverListAdapter extends BaseListAdapter<DiscoverBean> {

    /**
     * Holds only the most recently highlighted title and is overwritten on each bind that
     * highlights, so its value means nothing between calls.
     */
    private SpannableString msp = null;
    /**
     * When non-null and non-empty, any title that contains it gets its leading characters
     * coloured; null or "" turns highlighting off.
     */
    private String topicTitle;
    /**
     * Queried on each bind of a paid post; a matching Dynamic row makes that post count as
     * unlocked and hides its mask.
     */
    private io.objectbox.Box<Dynamic> dynamicBox;
    private LayoutInflater inflater;
    /**
     * The unlock handlers check it for null, but the image, expand and link handlers call it
     * directly, so it must be non-null whenever those can be tapped.
     */
    private ClickImageListener clickImageListener;
    /**
     * Used only to build the per-row GridViewAdapter; all other calls use the inherited mContext.
     */
    private Context context;

    /**
     * The list is stored by reference in mList, not copied. A null list gives a count of 0, but
     * getItem and getView need it non-null.
     */
    public DiscoverListAdapter(Context context, List<DiscoverBean> mList, ClickImageListener clickImageListener, io.objectbox.Box<Dynamic> dynamicBox) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickImageListener = clickImageListener;
        this.mList = mList;
        this.dynamicBox = dynamicBox;
    }

    /**
     * Takes effect on the next bind only, so rows already on screen keep their old colouring until
     * they are redrawn.
     */
    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows.
        if (null != mList) {
            return mList.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, there is no null or range check here.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1 and 2), because
        // ListView reuses a recycled view only for a row of the same type.
        return 3;
    }

    /**
     * Example: one picture gives 2, four pictures give 1, and an empty or null picture list or a
     * null item gives 0. A post with no pictures is therefore bound as a video row even when it
     * has no video info.
     */
    @Override
    public int getItemViewType(int position) {
        //单张图片
        if (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() == 1) {
            return 2;
            //多张图片
        } else if (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() > 1) {
            return 1;
        } else {
            //纯视频
            return 0;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHold holder;
        final DiscoverBean item = mList.get(i);
        final int type = getItemViewType(i);
        // Copy of the row index captured by the click handlers below, so callbacks report the
        // position the row had when it was bound.
        final int position = i;
        // A null convertView means a fresh layout for this kind. Otherwise the cached holder is
        // reused, and since ListView returns only views of the same type, its per-kind fields
        // match the layout.
        if (view == null) {
            holder = new ViewHold();
            switch (type) {
                //单张图片
                case 2:
                    view = inflater.inflate(R.layout.dis_one_img_item, null);
                    holder.one_img = (ImageView) view.findViewById(R.id.only_img);
                    holder.videoMask = (LinearLayout) view.findViewById(R.id.video_mask);
                    holder.tvPostage = (TextView) view.findViewById(R.id.tv_postage);
                    break;
                //纯视频
                case 0:
                    view = inflater.inflate(R.layout.dis_one_voice_item, null);
                    holder.video_img = (ImageView) view.findViewById(R.id.video_img);
                    holder.video_tag = (ImageView) view.findViewById(R.id.video_tag);
                    holder.rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
                    holder.videoMask = (LinearLayout) view.findViewById(R.id.video_mask);
                    holder.tvPostage = (TextView) view.findViewById(R.id.tv_postage);
                    break;
                //多张图片
                case 1:
                    view = inflater.inflate(R.layout.dis_new_event_item, null);
                    holder.gridview = (GridView) view.findViewById(R.id.gridview);
                    holder.two_img_layout = view.findViewById(R.id.two_img_layout);
                    holder.two_img01 = view.findViewById(R.id.two_img01);
                    holder.two_img02 = view.findViewById(R.id.two_img02);
                    holder.twoImgFramelayout = view.findViewById(R.id.two_img_framelayout);
                    holder.twoImgMask = view.findViewById(R.id.two_img_mask);
                    holder.twoImgTvPostage = view.findViewById(R.id.two_img_tv_postage);
                    holder.gridFramelayout = view.findViewById(R.id.grid_framelayout);
                    holder.gridMask = view.findViewById(R.id.grid_mask);
                    holder.tvPostageGrid = view.findViewById(R.id.tv_postage_grid);
                    break;
            }
            // Looked up after the switch because all three layouts share these ids. A layout
            // missing one leaves that field null, and the binding below would then fail.
            holder.ll_new = (RelativeLayout) view.findViewById(R.id.ll_new);
            holder.rl_person = (RelativeLayout) view.findViewById(R.id.rl_person);
            holder.one_logo = (RoundedImageView) view.findViewById(R.id.one_logo);
            holder.one_name = (TextView) view.findViewById(R.id.one_name);
            holder.one_date = (TextView) view.findViewById(R.id.one_date);
            holder.one_proving = (ImageView) view.findViewById(R.id.one_proving);
            holder.one_right = (ImageView) view.findViewById(R.id.one_right);
            holder.sex_layout = (LinearLayout) view.findViewById(R.id.sex_layout);
            holder.sex_img = (ImageView) view.findViewById(R.id.sex_img);
            holder.txt_age = (TextView) view.findViewById(R.id.txt_age);
            holder.txt_lv = (TextView) view.findViewById(R.id.txt_lv);
            holder.one_title = (TextView) view.findViewById(R.id.one_title);
            holder.one_address = (TextView) view.findViewById(R.id.one_address);
            holder.img_good = (ImageView) view.findViewById(R.id.img_good);
            holder.good_count = (TextView) view.findViewById(R.id.good_count);
            holder.img_gift = (ImageView) view.findViewById(R.id.img_gift);
            holder.gift_count = (TextView) view.findViewById(R.id.gift_count);
            holder.img_talk = (ImageView) view.findViewById(R.id.img_talk);
            holder.talk_count = (TextView) view.findViewById(R.id.talk_count);
            holder.more_btn = (TextView) view.findViewById(R.id.more_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        // Reapplied on every bind. The 50dp radius is meant to make the avatar render round.
        holder.one_logo.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.one_logo.setCornerRadius(DensityUtil.dp2px(50f));
        // A null item leaves a reused view showing whatever it last displayed. For a non-null
        // item, getUserinfo must be non-null, since it is dereferenced throughout.
        if (null != item) {
            // The icon is stored encrypted and decrypted before loading; the gift screen below
            // gets the same decrypted value.
            String decryLogoUrl = UserSession.getInstance().decrypt(item.getUserinfo().getIcon());
            ImageLoader.getInstance().displayImage(decryLogoUrl, holder.one_logo);
            holder.one_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity.startPersonInfoAct(mContext, item.getUserinfo().getUserid());
                }
            });
            holder.one_name.setText(item.getUserinfo().getNickname());
            Logger.getInstance().log("one_title : " + topicTitle);
            // The topic is coloured only when it is set and the title contains it; every other
            // case sets the plain title.
            if (topicTitle != null && !"".equals(topicTitle)) {
                if (item.getTitle().contains(topicTitle)) {
                    Logger.getInstance().log("one_title : " + item.getTitle());
                    msp = new SpannableString(item.getTitle());
                    // Colouring always starts at index 0, wherever the match is. Example:
                    // topicTitle "#trip#" (6 chars) and title "#trip# at sea" colour characters 0
                    // to 6. The contains check guarantees the title is at least as long as the
                    // topic, so the range stays in bounds.
                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.one_title.setText(msp);
                } else {
                    holder.one_title.setText(item.getTitle());
                }
            } else {
                holder.one_title.setText(item.getTitle());
            }

            // The line count is known only once the title is laid out with its new text, so
            // the five-line limit is decided after that layout.
            holder.one_title.post(new Runnable() {
                @Override
                public void run() {
                    // Titles of five lines or fewer hide the button. Longer ones show it, and
                    // item.isMore decides whether the full text or five lines are shown.
                    if (holder.one_title.getLineCount() > 5) {
                        if (item.isMore()) {
                            holder.more_btn.setText("收起");
                            // Expanded state: the line count is set to the laid-out count so all
                            // of the title is visible.
                            holder.one_title.setLines(holder.one_title.getLineCount());
                        } else {
                            holder.more_btn.setText("全文");
                            // Collapsed state: cut to five lines, the same limit the check above
                            // uses.
                            holder.one_title.setLines(5);
                        }
                        holder.more_btn.setVisibility(View.VISIBLE);
                        holder.more_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This adapter never changes isMore itself. The label and height
                                // change only when the row is bound again with an updated item.
                                clickImageListener.clickMore(position);
                            }
                        });
                    } else {
                        // GONE is needed because a recycled row may have shown the button for an
                        // earlier, longer title.
                        holder.more_btn.setVisibility(View.GONE);
                    }
                }
            });
            holder.good_count.setText(item.getLikes());
            holder.talk_count.setText(item.getReviews());
            holder.gift_count.setText(item.getGifts());

            String formatRelativeTime = DateUtils.formatRelativeTime(item.getDatetime());
            // Dashes are removed from the displayed text, but the visibility test below uses the
            // unmodified string.
            holder.one_date.setText(formatRelativeTime.replace("-", ""));
            // Only phrasings that contain one of the two checked characters keep the date visible.
            // INVISIBLE rather than GONE keeps the date's space in the layout.
            if (formatRelativeTime.contains("前") || formatRelativeTime.contains("刚")) {
                holder.one_date.setVisibility(View.VISIBLE);
            } else {
                holder.one_date.setVisibility(View.INVISIBLE);
            }

            holder.txt_age.setText(item.getUserinfo().getAge());
            // Example: level 5 shows "LV.5". The trailing "" only forces string concatenation.
            holder.txt_lv.setText("LV." + item.getUserinfo().getLevel() + "");
            // Sex "1" gets the pink set. Any other value, including null, gets the blue set. Each
            // branch sets all four properties so a recycled row never keeps the other style.
            if ("1".equals(item.getUserinfo().getSex())) {
                holder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                holder.sex_img.setImageResource(R.drawable.img_women_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
            } else {
                holder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                holder.sex_img.setImageResource(R.drawable.img_men_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
            }
            if ("1".equals(item.getUserinfo().getIsauth())) {//1为已认证
                holder.one_proving.setVisibility(View.VISIBLE);
            } else {
                holder.one_proving.setVisibility(View.GONE);
            }
            String memberLevel = item.getUserinfo().getIsvip();
            // Made visible first because a recycled row may have hidden it in the last branch.
            holder.one_right.setVisibility(View.VISIBLE);
            // Values "1" to "4" each map to one badge; any other value, including null, hides the
            // badge.
            if ("1".equals(memberLevel)) {
                holder.one_right.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(memberLevel)) {
                holder.one_right.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(memberLevel)) {
                holder.one_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(memberLevel)) {
                holder.one_right.setImageResource(R.drawable.icon_mvp);
            } else {
                holder.one_right.setVisibility(View.GONE);
            }
            //地址
            holder.one_address.setText(item.getLocation());
            // A null or empty location is replaced by the hidden-location string, overwriting the
            // text set just above.
            if (item.getLocation() == null || "".equals(item.getLocation())) {
                holder.one_address.setText(mContext.getResources().getString(R.string.location_hide));
            }
            if (type == 0) {
                //他人未解锁的付费动态显示遮罩
                if (item.getRates() != null && !item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                    // Runs a database query on every bind of another user's paid post. Only
                    // presence matters: any row whose dynamicid equals the post id counts.
                    Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, item.getId()).build().findFirst();
                    // Example: rates "30", another user's post and no stored Dynamic show the mask
                    // with the cost 30. Rates "" or "0", or a stored Dynamic, hide it.
                    if (!AppUiUtils.isEmptyOrNull(item.getRates()) && !item.getRates().equals("0") && dynamic == null) {
                        holder.videoMask.setVisibility(View.VISIBLE);
                        holder.tvPostage.setText("查看需要消耗" + item.getRates() + "金币");
                    } else {
                        holder.videoMask.setVisibility(View.GONE);
                    }
                } else {
                    holder.videoMask.setVisibility(View.GONE);
                }
                // Set whatever the mask's visibility, so it can fire only while the mask is shown.
                holder.videoMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickImageListener != null) {
                            // "10" is the fixed type this adapter passes to unlock, for all three
                            // row kinds.
                            clickImageListener.unlock(item, "10", position);
                        }
                    }
                });
                // Without a thumbnail the whole video area is hidden, and ll_new has no click
                // listener, as on a freshly inflated view.
                if (item != null && item.getVideoinfo() != null && !AppUiUtils.isEmptyOrNull(item.getVideoinfo().getThumbnail())) {
                    // Both the thumbnail and the original video URL are stored encrypted. The
                    // decrypted original is captured for the player.
                    String s = UserSession.getInstance().decrypt(item.getVideoinfo().getThumbnail());
                    final String url = UserSession.getInstance().decrypt(item.getVideoinfo().getOriginal());
                    Logger.getInstance().log("视频 : " + s);
                    Logger.getInstance().log("视频 : " + url);
                    // The placeholder is set first so a recycled row does not show the previous
                    // post's image while the new one loads.
                    holder.video_img.setImageResource(R.drawable.guoguo_man);
                    ImageLoader.getInstance().displayImage(s, holder.video_img);
                    holder.video_tag.setVisibility(View.VISIBLE);
                    holder.rl_video.setVisibility(View.VISIBLE);
                    holder.video_img.setVisibility(View.VISIBLE);

                    holder.video_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlayOnVideoAct.start(mContext, url, item);
                        }
                    });
                    //动态主题
                    holder.ll_new.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first argument, "0", matches this row kind. The second argument
                            // is "1" when the current user wrote the post and "2" otherwise.
                            if (item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                                EventInfoAct.start(mContext, "0", "1", item);//纯视频
                            } else {
                                EventInfoAct.start(mContext, "0", "2", item);
                            }
                        }
                    });
                } else {
                    holder.ll_new.setOnClickListener(null);
                    holder.rl_video.setVisibility(View.GONE);
                    holder.video_tag.setVisibility(View.GONE);
                    holder.video_img.setVisibility(View.GONE);
                }

            } else if (type == 1) {
                // Type 1 guarantees more than one picture, so size() is at least 2 here.
                final List<Picinfo> picInfos = item.getPicinfo();
                //只有两张图片
                if (picInfos.size() == 2) {
                    holder.twoImgFramelayout.setVisibility(View.VISIBLE);
                    holder.gridFramelayout.setVisibility(View.GONE);
                } else {
                    holder.twoImgFramelayout.setVisibility(View.GONE);
                    holder.gridFramelayout.setVisibility(View.VISIBLE);
                    // Mask height grows by 86dp for every three pictures. Example: 3 pictures give
                    // 86dp, 5 give 172dp (not under 4, but under 7), and 7 or more give 258dp with
                    // no further growth.
                    if (picInfos.size() < 4) {
                        holder.gridMask.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(86f)));
                    } else if (picInfos.size() < 7) {
                        holder.gridMask.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(172f)));
                    } else {
                        holder.gridMask.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(258f)));
                    }
                }

                //他人未解锁的付费动态显示遮罩
                if (item.getRates() != null && !item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                    Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, item.getId()).build().findFirst();
                    if (!AppUiUtils.isEmptyOrNull(item.getRates()) && !item.getRates().equals("0") && dynamic == null) {
                        // Both masks are toggled, but only the one inside the visible frame shows,
                        // because the other frame is GONE.
                        holder.twoImgMask.setVisibility(View.VISIBLE);
                        holder.gridMask.setVisibility(View.VISIBLE);
                        holder.twoImgTvPostage.setText("查看需要消耗" + item.getRates() + "金币");
                        holder.tvPostageGrid.setText("查看需要消耗" + item.getRates() + "金币");
                    } else {
                        holder.twoImgMask.setVisibility(View.GONE);
                        holder.gridMask.setVisibility(View.GONE);
                    }
                } else {
                    holder.twoImgMask.setVisibility(View.GONE);
                    holder.gridMask.setVisibility(View.GONE);
                }
                // Both masks forward to the same unlock call with the bind-time position.
                holder.twoImgMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickImageListener != null) {
                            clickImageListener.unlock(item, "10", position);
                        }
                    }
                });
                holder.gridMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickImageListener != null) {
                            clickImageListener.unlock(item, "10", position);
                        }
                    }
                });
                if (picInfos.size() == 2) {
                    // Each image gets the placeholder before its decrypted thumbnail is requested,
                    // for the same recycling reason as the video row.
                    holder.two_img01.setImageResource(R.drawable.guoguo_man);
                    String spUrl1 = UserSession.getInstance().decrypt(picInfos.get(0).getThumbnail());
                    ImageLoader.getInstance().displayImage(spUrl1, holder.two_img01);
                    holder.two_img02.setImageResource(R.drawable.guoguo_man);
                    String spUrl2 = UserSession.getInstance().decrypt(picInfos.get(1).getThumbnail());
                    ImageLoader.getInstance().displayImage(spUrl2, holder.two_img02);
                    holder.two_img01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list is built at tap time from the captured picInfos, and the
                            // second argument is the index of the tapped image within it.
                            ArrayList<String> arrayList = new ArrayList<>();
                            arrayList.add(picInfos.get(0).getOriginal());
                            arrayList.add(picInfos.get(1).getOriginal());
                            clickImageListener.clickImage(arrayList, 0);
                        }
                    });
                    holder.two_img02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> arrayList = new ArrayList<>();
                            arrayList.add(picInfos.get(0).getOriginal());
                            arrayList.add(picInfos.get(1).getOriginal());
                            clickImageListener.clickImage(arrayList, 1);
                        }
                    });
                } else {
                    // A new GridViewAdapter is created on every bind, because the reused GridView
                    // must show the current post's pictures.
                    GridViewAdapter gridViewAdapter = new GridViewAdapter(context, picInfos);
                    holder.gridview.setAdapter(gridViewAdapter);
                    holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (Picinfo picinfo :
                                    picInfos) {
                                arrayList.add(picinfo.getOriginal());
                            }
                            // The tapped cell position i is passed as the start index into the
                            // list of all originals.
                            clickImageListener.clickImage(arrayList, i);
                        }
                    });
                }
                // Detail screen with kind "1"; the second argument follows the same own-post rule
                // as the video row.
                holder.ll_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //动态主题
                        if (item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                            EventInfoAct.start(mContext, "1", "1", item);
                        } else {
                            EventInfoAct.start(mContext, "1", "2", item);
                        }
                    }
                });
            } else if (type == 2) {
                //他人未解锁的付费动态显示遮罩
                if (item.getRates() != null && !item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                    // Same paid-mask rule as the video row, applied to the single-image layout's
                    // mask and cost text.
                    Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, item.getId()).build().findFirst();
                    if (!AppUiUtils.isEmptyOrNull(item.getRates()) && !item.getRates().equals("0") && dynamic == null) {
                        holder.videoMask.setVisibility(View.VISIBLE);
                        holder.tvPostage.setText("查看需要消耗" + item.getRates() + "金币");
                    } else {
                        holder.videoMask.setVisibility(View.GONE);
                    }
                } else {
                    holder.videoMask.setVisibility(View.GONE);
                }
                holder.videoMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickImageListener != null) {
                            clickImageListener.unlock(item, "10", position);
                        }
                    }
                });
                // Type 2 guarantees exactly one picture, so index 0 is always present.
                final List<Picinfo> picInfos = item.getPicinfo();
                holder.one_img.setImageResource(R.drawable.guoguo_man);
                String spUrl1 = UserSession.getInstance().decrypt(picInfos.get(0).getThumbnail());
                ImageLoader.getInstance().displayImage(spUrl1, holder.one_img);
                holder.one_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(picInfos.get(0).getOriginal());
                        clickImageListener.clickImage(arrayList, 0);
                    }
                });
                //动态主题
                holder.ll_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                            // Detail screen with kind "2"; own posts pass "1", others pass "2".
                            EventInfoAct.start(mContext, "2", "1", item);
                        } else {
                            EventInfoAct.start(mContext, "2", "2", item);
                        }
                    }
                });
            }
            holder.img_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A post by the current user only shows a toast. Any other post opens the gift
                    // screen.
                    if (item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                        ToastUtil.showToast(mContext, "不能给自己送礼物");
                    } else {
                        // Passes the decrypted icon and the post id along with the author's id,
                        // nickname and sex.
                        SendGiftActivity.startSendGiftAct(mContext, "2", item.getUserinfo().getUserid(), item.getUserinfo().getNickname(), item.getUserinfo().getSex(), UserSession.getInstance().decrypt(item.getUserinfo().getIcon()), "2", item.getId());
                    }

                }
            });


            Logger.getInstance().log("标题中链接：" + item.getTitle());
            if (item.getTitle().contains("http://")) {
                CharSequence text = holder.one_title.getText();
                // Runs only when the TextView returns Spannable text, for example a title that was
                // highlighted above.
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.one_title.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // clearSpans drops every span, including any topic colour. Only the old URL
                    // ranges get spans again below.
                    style.clearSpans();
                    for (URLSpan url : urls) {
                        MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                        // Each new span covers the same range as the URLSpan it replaces, so
                        // clicks go to the listener through MyURLSpan.
                        style.setSpan(myURLSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.one_title.setText(style);
                }
            }
        }

        return view;
    }


    /**
     * Holds all views for every row kind. Fields for the other kinds stay null, so each field may
     * be used only for the type it was looked up for.
     */
    class ViewHold {
        private RelativeLayout ll_new, rl_person;
        private RoundedImageView one_logo;
        private TextView one_name, one_date, one_title, one_address, more_btn;
        private ImageView one_proving, one_right;
        private LinearLayout sex_layout, videoMask;
        private ImageView sex_img;
        private TextView txt_age, txt_lv;
        private ImageView img_gift, img_good, img_talk;
        private TextView gift_count, good_count, tvPostage, talk_count;
        private TextView twoImgTvPostage, tvPostageGrid;

        private GridView gridview;
        private ImageView one_img, video_img, video_tag, two_img01, two_img02;
        private RelativeLayout rl_video;
        private LinearLayout two_img_layout, twoImgMask, gridMask;
        private FrameLayout twoImgFramelayout, gridFramelayout;
    }

    /**
     * Callbacks this adapter raises instead of acting itself.
     */
    public interface ClickImageListener {
        /**
         * Receives the originals of every picture in the post and the index of the tapped one.
         */
        void clickImage(ArrayList<String> arrayList, int position);

        /**
         * Receives the row position of a title longer than five lines whose expand/collapse button
         * was tapped.
         */
        void clickMore(int position);

        /**
         * Called from a paid mask with the post, the fixed type "10" and the row position.
         */
        void unlock(DiscoverBean item, String videoType, int position);

        /**
         * Receives the URL of a title link, taken from the URLSpan it replaced.
         */
        void clickUrl(String url);
    }

    /**
     * Replaces a title URLSpan so that a tap reports the URL to clickImageListener instead of
     * acting on it here.
     */
    private class MyURLSpan extends ClickableSpan {

        private String url;
        public MyURLSpan(String url) {
            this.url = url;
        }
        @Override
        public void onClick(View widget) {
            Logger.getInstance().log("标题中链接："+url);
            clickImageListener.clickUrl(url);
        }
    }
}
