/*
 * Binds a list of DiscoverBean posts into a RecyclerView using three row layouts chosen by picture
 * count: one picture, several pictures, or none, which uses the video row. getItemViewType picks
 * the type and onCreateViewHolder inflates the matching holder. onBindViewHolder then hands the
 * bean to one of three setters, which fill the same header, title, counters and gift button before
 * setting up their own media. Paid media sits under a mask unless the viewer wrote the post, the
 * rate is empty or "0", or the ObjectBox store holds a Dynamic with the post's id. Image, expand,
 * unlock and title-link taps go to the ClickImageListener given at construction, while avatar,
 * gift, video and row taps start activities directly.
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

import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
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

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

/**
 * The three private setters repeat the same header, counter and title steps, so a change to any of
 * them must be made in setOneImgViewHolder, setNewEventViewHolder and setOneVoiceViewHolder alike.
 */
public class DisEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to read colors and strings and as the context for every activity started from a row.
     */
    private Context context;
    /**
     * Held by reference as given. The RecyclerView only notices changes to it after a notify call,
     * such as the one in setList.
     */
    private List<DiscoverBean> mList;
    /**
     * Receives the image, expand, unlock and link callbacks; what each one does is up to the host.
     */
    private ClickImageListener clickImageListener;
    /**
     * Scratch span text shared by every bind that highlights a topic. Each such bind builds a new
     * one before handing it to a TextView, so nothing carries over from one row to the next.
     */
    private SpannableString msp = null;
    /**
     * Overwritten with each position as it is bound, so it holds the most recently bound position
     * rather than a fixed row.
     */
    public int topPosition = 0;
    /**
     * Topic text to highlight in titles; null or empty turns highlighting off. It is read at bind
     * time, so a change shows only on rows bound afterwards.
     */
    private String topicTitle;
    /**
     * Local ObjectBox store queried on each bind of paid media. A Dynamic whose dynamicid equals
     * the post id hides the mask.
     */
    private Box<Dynamic> dynamicBox;

    /**
     * Stores the four collaborators as given. data may be null, in which case getItemCount reports
     * zero until setList supplies a list.
     */
    public DisEventAdapter(Context context, List<DiscoverBean> data, ClickImageListener listener, Box<Dynamic> dynamicBox) {
        this.context = context;
        this.clickImageListener = listener;
        this.mList = data;
        this.dynamicBox = dynamicBox;
    }

    /**
     * Triggers no rebind, so visible rows keep their old highlight until setList or another notify
     * call rebinds them.
     */
    public void setTopicTitle(String title) {
        this.topicTitle = title;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws no rows.
        return mList != null ? mList.size() : 0;
    }

    /*
     * item类型
     * */
    @Override
    public int getItemViewType(int position) {
        // The type comes only from the picture count: exactly one picture gives 2, and more than
        // one gives 1. A null bean, a null list or an empty list falls through to 0, the video
        // layout. For example, a post with 3 pictures is type 1, and a post with no pictures and a
        // video is type 0.
        if (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() == 1) {
            //返回2是 一张图片
            return 2;
        } else if (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() > 1) {
            //返回1是 多张图片
            return 1;
        } else {
            //返回0是 视频
            return 0;
        }
    }

    /*
     * 创建viewHolder
     * */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout with attachToRoot false, because RecyclerView attaches
        // the row view itself.
        switch (viewType) {
            case 0://视频播放样式
                View voiceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_one_voice_item, parent, false);
                return new OneVoiceViewHolder(voiceView);
            case 1://多张图片
                View customListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_new_event_item, parent, false);
                return new NewEventViewHolder(customListView);
            case 2://一张图片
                View oneImgView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_one_img_item, parent, false);
                return new OneImgViewHolder(oneImgView);
        }
        // getItemViewType only ever returns 0, 1 or 2, so every type this adapter reports is
        // handled by the cases above.
        return null;
    }

    /*
     * 依据类型绑定相应的ViewHolder
     * */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        topPosition = position;
        // info may still be null. In that case each setter skips all per-post work and only sets
        // the avatar's scale type and corner radius.
        final DiscoverBean info = mList.get(position);
        // The type is recomputed from the data and passed on, so each setter runs its media block
        // only when the type matches its own layout.
        int viewType = getItemViewType(position);

        // Dispatch goes by holder class rather than by viewType. Any holder that is neither the
        // video holder nor the multi-picture holder is cast to the one-picture holder.
        if (holder instanceof OneVoiceViewHolder) {
            setOneVoiceViewHolder(position, info, viewType, ((OneVoiceViewHolder) holder));
        } else if (holder instanceof NewEventViewHolder) {
            setNewEventViewHolder(position, info, viewType, ((NewEventViewHolder) holder));
        } else {
            setOneImgViewHolder(position, info, viewType, ((OneImgViewHolder) holder));
        }
    }

    /*
     * 仅有一张图片
     * */
    private void setOneImgViewHolder(final int position, final DiscoverBean info, int viewType, OneImgViewHolder holder) {
        //scaleType
        holder.one_logo.setScaleType(ImageView.ScaleType.FIT_XY);
        //圆角
        holder.one_logo.setCornerRadius(DensityUtil.dp2px(50));

        // Everything below reads info.getUserinfo() and info.getTitle() directly, so a bound bean
        // needs user info and a title.
        if (info != null) {
            // The avatar address goes through UserSession.decrypt before ImageLoader loads it into
            // the rounded logo view.
            String logoUrl = UserSession.getInstance().decrypt(info.getUserinfo().getIcon());
            ImageLoader.getInstance().displayImage(logoUrl, holder.one_logo);
            holder.one_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens the author's profile, keyed by user id.
                    PersonActivity.startPersonInfoAct(context, info.getUserinfo().getUserid());
                }
            });
            holder.one_name.setText(info.getUserinfo().getNickname());

            //话题标题高亮
            Logger.getInstance().log("one_title : " + topicTitle);
            // Highlighting needs a non-empty topic that occurs somewhere in the title. The span
            // then colors characters 0 through topicTitle.length() - 1 with a fixed color; a
            // 4-character topic colors the first four characters of the title.
            if (topicTitle != null && !"".equals(topicTitle) && info.getTitle().contains(topicTitle)) {
                Logger.getInstance().log("one_title : " + info.getTitle());
                msp = new SpannableString(info.getTitle());
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.one_title.setText(msp);
            } else {
                // Plain text replaces any span left on this recycled view by an earlier bind.
                holder.one_title.setText(info.getTitle());
            }
            // The five-line limit only applies once the TextView reports more than five lines.
            // While collapsed, setLines(5) pins the height; while expanded, the current line count
            // is kept.
            // The line count is known only once the title is laid out with its new text, so
            // the five-line limit is decided after that layout.
            holder.one_title.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.one_title.getLineCount() > 5) {
                        if (info.isMore()) {
                            holder.more_btn.setText("收起");
                            holder.one_title.setLines(holder.one_title.getLineCount());
                        } else {
                            holder.more_btn.setText("全文");
                            holder.one_title.setLines(5);
                        }
                        holder.more_btn.setVisibility(View.VISIBLE);
                        holder.more_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hands the bound position to the host. The adapter neither flips
                                // isMore nor rebinds here, so the label and height change only
                                // after the host updates the bean and the row is bound again.
                                clickImageListener.clickMore(position);
                            }
                        });
                    } else {
                        // Titles of five lines or fewer hide the button, so a recycled holder
                        // keeps no stale 全文 or 收起 label.
                        holder.more_btn.setVisibility(View.GONE);
                    }
                }
            });

            // Like, review and gift counts are shown exactly as the bean returns them.
            holder.good_count.setText(info.getLikes());
            holder.talk_count.setText(info.getReviews());
            holder.gift_count.setText(info.getGifts());
            // The relative time is shown with every '-' removed. The label is visible only when
            // the string contains 前 or 刚; otherwise INVISIBLE keeps its space in the layout so the
            // row does not shift.
            String time = DateUtils.formatRelativeTime(info.getDatetime());
            holder.one_date.setText(time.replace("-", ""));
            if (time.contains("前") || time.contains("刚")) {
                holder.one_date.setVisibility(View.VISIBLE);
            } else {
                holder.one_date.setVisibility(View.INVISIBLE);
            }
            // Level gets an "LV." prefix, so level 12 reads LV.12.
            holder.txt_age.setText(info.getUserinfo().getAge());
            holder.txt_lv.setText("LV." + info.getUserinfo().getLevel());
            // Sex "1" selects the pink drawables and text color, and any other value, null
            // included, selects the blue set. Every bind therefore sets all four views, which
            // clears whatever a recycled holder showed.
            if ("1".equals(info.getUserinfo().getSex())) {
                holder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                holder.sex_img.setImageResource(R.drawable.img_women_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
            } else {
                holder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                holder.sex_img.setImageResource(R.drawable.img_men_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
            }
            // The verified mark shows only when isauth is "1".
            if ("1".equals(info.getUserinfo().getIsauth())) {
                holder.one_proving.setVisibility(View.VISIBLE);
            } else {
                holder.one_proving.setVisibility(View.GONE);
            }
            String vipType = info.getUserinfo().getIsvip();
            // Made visible first because a recycled holder may have hidden it. The values "1"
            // through "4" each pick one badge, and any other value hides it again.
            holder.one_right.setVisibility(View.VISIBLE);
            if ("1".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.icon_mvp);
            } else {
                holder.one_right.setVisibility(View.GONE);
            }

            // A null or empty location falls back to the location_hide string resource.
            holder.one_address.setText(info.getLocation());
            if (info.getLocation() == null || "".equals(info.getLocation())) {
                holder.one_address.setText(context.getResources().getString(R.string.location_hide));
            }


            // The one-picture media setup below runs only when the data still reports type 2.
            if (viewType == 2) {
                // The mask shows only when all of these hold: the rate is non-null, non-empty and
                // not "0"; the viewer is not the author; and no local Dynamic record has this
                // post's id. Example: rate "5" on another user's post with no record shows the
                // mask reading 查看需要消耗5金币. Once a record with that id is stored, the same post
                // shows the picture.
                if (info.getRates() != null && !info.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                    // Runs on the UI thread on each bind; findFirst returns null when no record
                    // matches.
                    Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, info.getId()).build().findFirst();
                    if (AppUiUtils.isEmptyOrNull(info.getRates()) || info.getRates().equals("0") || dynamic != null) {
                        holder.videoMask.setVisibility(View.GONE);
                    } else {
                        holder.videoMask.setVisibility(View.VISIBLE);
                        holder.tvPostage.setText("查看需要消耗" + info.getRates() + "金币");
                    }
                } else {
                    holder.videoMask.setVisibility(View.GONE);
                }
                // The listener is set whether or not the mask is visible. A GONE view gets no
                // touches, so it fires only while the content is locked, passing the bean, "10"
                // and the bound position to the host.
                holder.videoMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickImageListener != null) {
                            clickImageListener.unlock(info, "10", position);
                        }
                    }
                });
                // A type-2 post has exactly one entry in getPicinfo, so index 0 is the only
                // picture.
                final List<Picinfo> picInfos = info.getPicinfo();
                // A placeholder drawable is set before loading, so a recycled view does not show
                // the previous row's picture while the new one downloads.
                holder.one_img.setImageResource(R.drawable.guoguo_man);
                String imgUrl = UserSession.getInstance().decrypt(picInfos.get(0).getThumbnail());
                ImageLoader.getInstance().displayImage(imgUrl, holder.one_img);
                // Tapping opens the host's viewer with a one-item list holding the original
                // address, starting at index 0. Original addresses are handed on as stored; only
                // thumbnails go through decrypt here.
                holder.one_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> oneImg = new ArrayList<>();
                        oneImg.add(picInfos.get(0).getOriginal());
                        clickImageListener.clickImage(oneImg, 0);
                    }
                });
                // The row tap opens the detail screen. The first argument "2" matches this
                // layout's type; the second is "1" when the viewer wrote the post and "2"
                // otherwise.
                holder.ll_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                            EventInfoAct.start(context, "2", "1", info);
                        } else {
                            EventInfoAct.start(context, "2", "2", info);
                        }
                    }
                });
            }

            // Sending a gift to one's own post is refused with a toast. Otherwise the gift screen
            // gets the author's id, nickname, sex, decrypted avatar and the post id.
            holder.img_gift.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (info.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                        ToastUtil.show(context, "不能给自己送礼物");
                    } else {
                        SendGiftActivity.startSendGiftAct(context, "2", info.getUserinfo().getUserid(), info.getUserinfo().getNickname(), info.getUserinfo().getSex(), UserSession.getInstance().decrypt(info.getUserinfo().getIcon()), "2", info.getId());
                    }
                }
            });
            Logger.getInstance().log("标题中链接：" + info.getTitle());
            if (info.getTitle().contains("http://")) {
                CharSequence text = holder.one_title.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.one_title.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // Clearing first leaves the MyURLSpan objects as the only spans on the new
                    // text.
                    style.clearSpans();
                    for (URLSpan url : urls) {
                        MyURLSpan mUrlSpan = new MyURLSpan(url.getURL());
                        // Start and end come from the old Spannable. The builder holds the same
                        // characters, so the ranges line up one to one.
                        style.setSpan(mUrlSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.one_title.setText(style);
                }
            }
        }
    }


    /*多图片新活动*/
    private void setNewEventViewHolder(final int position, final DiscoverBean info, int viewType, NewEventViewHolder holder) {
        //scaleType
        holder.one_logo.setScaleType(ImageView.ScaleType.FIT_XY);
        //圆角
        holder.one_logo.setCornerRadius(DensityUtil.dp2px(50));

        // Header, title, counters, badges, location and gift button are filled exactly as in
        // setOneImgViewHolder; only the media block under viewType 1 differs.
        if (info != null) {
            String logoUrl = UserSession.getInstance().decrypt(info.getUserinfo().getIcon());
            ImageLoader.getInstance().displayImage(logoUrl, holder.one_logo);
            holder.one_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(context, info.getUserinfo().getUserid());
                }
            });
            holder.one_name.setText(info.getUserinfo().getNickname());

            //话题标题高亮
            Logger.getInstance().log("one_title : " + topicTitle);
            // Same rule as the one-picture layout: the first topicTitle.length() characters are
            // colored when the topic occurs in the title.
            if (topicTitle != null && !"".equals(topicTitle) && info.getTitle().contains(topicTitle)) {
                Logger.getInstance().log("one_title : " + info.getTitle());
                msp = new SpannableString(info.getTitle());
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.one_title.setText(msp);
            } else {
                holder.one_title.setText(info.getTitle());
            }
            // The line count is known only once the title is laid out with its new text, so
            // the five-line limit is decided after that layout.
            holder.one_title.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.one_title.getLineCount() > 5) {
                        if (info.isMore()) {
                            holder.more_btn.setText("收起");
                            holder.one_title.setLines(holder.one_title.getLineCount());
                        } else {
                            holder.more_btn.setText("全文");
                            holder.one_title.setLines(5);
                        }
                        holder.more_btn.setVisibility(View.VISIBLE);
                        holder.more_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As in the one-picture layout, only the position goes to the
                                // host; expanding depends on the host changing isMore and
                                // rebinding.
                                clickImageListener.clickMore(position);
                            }
                        });
                    } else {
                        holder.more_btn.setVisibility(View.GONE);
                    }
                }
            });

            holder.good_count.setText(info.getLikes());
            holder.talk_count.setText(info.getReviews());
            holder.gift_count.setText(info.getGifts());
            String time = DateUtils.formatRelativeTime(info.getDatetime());
            holder.one_date.setText(time.replace("-", ""));
            if (time.contains("前") || time.contains("刚")) {
                holder.one_date.setVisibility(View.VISIBLE);
            } else {
                holder.one_date.setVisibility(View.INVISIBLE);
            }
            holder.txt_age.setText(info.getUserinfo().getAge());
            holder.txt_lv.setText("LV." + info.getUserinfo().getLevel());
            if ("1".equals(info.getUserinfo().getSex())) {
                holder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                holder.sex_img.setImageResource(R.drawable.img_women_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
            } else {
                holder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                holder.sex_img.setImageResource(R.drawable.img_men_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
            }
            if ("1".equals(info.getUserinfo().getIsauth())) {
                holder.one_proving.setVisibility(View.VISIBLE);
            } else {
                holder.one_proving.setVisibility(View.GONE);
            }
            String vipType = info.getUserinfo().getIsvip();
            holder.one_right.setVisibility(View.VISIBLE);
            if ("1".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.icon_mvp);
            } else {
                holder.one_right.setVisibility(View.GONE);
            }

            holder.one_address.setText(info.getLocation());
            if (info.getLocation() == null || "".equals(info.getLocation())) {
                holder.one_address.setText(context.getResources().getString(R.string.location_hide));
            }

            // Exactly two pictures use the side-by-side frame, and three or more use the grid
            // frame. The unused frame is hidden because the holder may be recycled from a row of
            // the other kind.
            if (viewType == 1) {
                final List<Picinfo> picInfos = info.getPicinfo();
                if (picInfos.size() == 2) {
                    holder.twoImgFramelayout.setVisibility(View.VISIBLE);
                    holder.gridFramelayout.setVisibility(View.GONE);
                } else {
                    holder.twoImgFramelayout.setVisibility(View.GONE);
                    holder.gridFramelayout.setVisibility(View.VISIBLE);
                    // The grid mask grows by 86dp for each block of three pictures: up to 3
                    // pictures gives 86dp, 4 to 6 gives 172dp, and 7 or more gives 258dp. A
                    // 5-picture post therefore gets a 172dp mask.
                    if (picInfos.size() < 4) {
                        holder.gridMask.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(86)));
                    } else if (picInfos.size() < 7) {
                        holder.gridMask.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(172)));
                    } else {
                        holder.gridMask.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(258)));
                    }

                }
                // Same unlock rule as the one-picture mask, applied to both masks together. Only
                // the mask inside the visible frame can be seen, and both price labels get the
                // same text.
                if (info.getRates() != null && !info.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                    Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, info.getId()).build().findFirst();
                    if (AppUiUtils.isEmptyOrNull(info.getRates()) || info.getRates().equals("0") || dynamic != null) {
                        holder.twoImgMask.setVisibility(View.GONE);
                        holder.gridMask.setVisibility(View.GONE);
                    } else {
                        holder.twoImgMask.setVisibility(View.VISIBLE);
                        holder.gridMask.setVisibility(View.VISIBLE);
                        holder.twoImgTvPostage.setText("查看需要消耗" + info.getRates() + "金币");
                        holder.tvPostageGrid.setText("查看需要消耗" + info.getRates() + "金币");
                    }
                } else {
                    holder.twoImgMask.setVisibility(View.GONE);
                    holder.gridMask.setVisibility(View.GONE);
                }

                // The two-picture and grid masks forward the same unlock call with the bean, "10"
                // and the bound position.
                holder.twoImgMask.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (clickImageListener != null) {
                            clickImageListener.unlock(info, "10", position);
                        }
                    }
                });
                holder.gridMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickImageListener != null) {
                            clickImageListener.unlock(info, "10", position);
                        }
                    }
                });
                // Each of the two thumbnails is decrypted and loaded over a placeholder. Tapping
                // either image passes both originals in order, starting at index 0 for the first
                // image and 1 for the second.
                if (picInfos.size() == 2) {//两张图片
                    holder.two_img01.setImageResource(R.drawable.guoguo_man);
                    String imgUrl1 = UserSession.getInstance().decrypt(picInfos.get(0).getThumbnail());
                    ImageLoader.getInstance().displayImage(imgUrl1, holder.two_img01);

                    holder.two_img02.setImageResource(R.drawable.guoguo_man);
                    String imgUrl2 = UserSession.getInstance().decrypt(picInfos.get(1).getThumbnail());
                    ImageLoader.getInstance().displayImage(imgUrl2, holder.two_img02);
                    holder.two_img01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> twoOnlyImg = new ArrayList<>();
                            twoOnlyImg.add(picInfos.get(0).getOriginal());
                            twoOnlyImg.add(picInfos.get(1).getOriginal());
                            clickImageListener.clickImage(twoOnlyImg, 0);
                        }
                    });
                    holder.two_img02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> twoOnlyImg = new ArrayList<>();
                            twoOnlyImg.add(picInfos.get(0).getOriginal());
                            twoOnlyImg.add(picInfos.get(1).getOriginal());
                            clickImageListener.clickImage(twoOnlyImg, 1);
                        }
                    });
                } else {//两张以上图片
                    // A new GridViewAdapter is built on every bind over the same picture list.
                    // Tapping grid cell pos passes every original in list order with pos as the
                    // start index; the third cell of five gives index 2.
                    GridViewAdapter adapter = new GridViewAdapter(context, picInfos);
                    holder.gridview.setAdapter(adapter);
                    holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                            ArrayList<String> imageSode = new ArrayList<>();
                            for (Picinfo picinfo : picInfos) {
                                imageSode.add(picinfo.getOriginal());
                            }
                            clickImageListener.clickImage(imageSode, pos);
                        }
                    });
                }
                // Row tap as in the one-picture layout, but with "1" as the first argument to
                // match this layout's type.
                holder.ll_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                            EventInfoAct.start(context, "1", "1", info);
                        } else {
                            EventInfoAct.start(context, "1", "2", info);
                        }
                    }
                });
            }

            // Same gift rule as the other layouts: refused for one's own post, otherwise the gift
            // screen opens for this post.
            holder.img_gift.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (info.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                        ToastUtil.show(context, "不能给自己送礼物");
                    } else {
                        SendGiftActivity.startSendGiftAct(context, "2", info.getUserinfo().getUserid(), info.getUserinfo().getNickname(), info.getUserinfo().getSex(), UserSession.getInstance().decrypt(info.getUserinfo().getIcon()), "2", info.getId());
                    }
                }
            });
            Logger.getInstance().log("标题中链接：" + info.getTitle());
            // Same link rewrite as in setOneImgViewHolder, including the loss of the topic color
            // once spans are cleared.
            if (info.getTitle().contains("http://")) {
                CharSequence text = holder.one_title.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.one_title.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();
                    for (URLSpan url : urls) {
                        MyURLSpan mUrlSpan = new MyURLSpan(url.getURL());
                        style.setSpan(mUrlSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.one_title.setText(style);
                }
            }
        }
    }

    /*仅含一条视频的活动*/
    private void setOneVoiceViewHolder(final int position, final DiscoverBean info, int viewType, final OneVoiceViewHolder holder) {
        //scaleType
        holder.one_logo.setScaleType(ImageView.ScaleType.FIT_XY);
        //圆角
        holder.one_logo.setCornerRadius(DensityUtil.dp2px(50));

        // Header, title, counters, badges, location and gift button follow the same steps as the
        // other two setters; the media block under viewType 0 handles the mask and the video
        // preview.
        if (info != null) {
            String logoUrl = UserSession.getInstance().decrypt(info.getUserinfo().getIcon());
            ImageLoader.getInstance().displayImage(logoUrl, holder.one_logo);
            holder.one_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(context, info.getUserinfo().getUserid());
                }
            });
            holder.one_name.setText(info.getUserinfo().getNickname());

            //话题标题高亮
            Logger.getInstance().log("one_title : " + topicTitle);
            // Same topic highlight rule as the picture layouts.
            if (topicTitle != null && !"".equals(topicTitle) && info.getTitle().contains(topicTitle)) {
                Logger.getInstance().log("one_title : " + info.getTitle());
                msp = new SpannableString(info.getTitle());
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.one_title.setText(msp);
            } else {
                holder.one_title.setText(info.getTitle());
            }
            // The line count is known only once the title is laid out with its new text, so
            // the five-line limit is decided after that layout.
            holder.one_title.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.one_title.getLineCount() > 5) {
                        if (info.isMore()) {
                            holder.more_btn.setText("收起");
                            holder.one_title.setLines(holder.one_title.getLineCount());
                        } else {
                            holder.more_btn.setText("全文");
                            holder.one_title.setLines(5);
                        }
                        holder.more_btn.setVisibility(View.VISIBLE);
                        holder.more_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the bound position, as the picture layouts do; the row
                                // changes only after the host updates the bean and rebinds.
                                clickImageListener.clickMore(position);
                            }
                        });
                    } else {
                        holder.more_btn.setVisibility(View.GONE);
                    }
                }
            });

            holder.good_count.setText(info.getLikes());
            holder.talk_count.setText(info.getReviews());
            holder.gift_count.setText(info.getGifts());
            String time = DateUtils.formatRelativeTime(info.getDatetime());
            holder.one_date.setText(time.replace("-", ""));
            if (time.contains("前") || time.contains("刚")) {
                holder.one_date.setVisibility(View.VISIBLE);
            } else {
                holder.one_date.setVisibility(View.INVISIBLE);
            }
            holder.txt_age.setText(info.getUserinfo().getAge());
            holder.txt_lv.setText("LV." + info.getUserinfo().getLevel());
            if ("1".equals(info.getUserinfo().getSex())) {
                holder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                holder.sex_img.setImageResource(R.drawable.img_women_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
            } else {
                holder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                holder.sex_img.setImageResource(R.drawable.img_men_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
            }
            if ("1".equals(info.getUserinfo().getIsauth())) {
                holder.one_proving.setVisibility(View.VISIBLE);
            } else {
                holder.one_proving.setVisibility(View.GONE);
            }
            String vipType = info.getUserinfo().getIsvip();
            holder.one_right.setVisibility(View.VISIBLE);
            if ("1".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(vipType)) {
                holder.one_right.setImageResource(R.drawable.icon_mvp);
            } else {
                holder.one_right.setVisibility(View.GONE);
            }

            holder.one_address.setText(info.getLocation());
            if (info.getLocation() == null || "".equals(info.getLocation())) {
                holder.one_address.setText(context.getResources().getString(R.string.location_hide));
            }


            if (viewType == 0) {
                // Same unlock rule as the picture layouts, driving the single videoMask and its
                // price label.
                if (info.getRates() != null && !info.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                    Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, info.getId()).build().findFirst();
                    if (AppUiUtils.isEmptyOrNull(info.getRates()) || info.getRates().equals("0") || dynamic != null) {
                        holder.videoMask.setVisibility(View.GONE);
                    } else {
                        holder.videoMask.setVisibility(View.VISIBLE);
                        holder.tvPostage.setText("查看需要消耗" + info.getRates() + "金币");
                    }
                } else {
                    holder.videoMask.setVisibility(View.GONE);
                }
                holder.videoMask.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (clickImageListener != null) {
                            clickImageListener.unlock(info, "10", position);
                        }
                    }
                });
                // Video content is shown only when a thumbnail exists. Without one, the whole
                // video area is hidden, and ll_new has no click listener, as on a fresh view.
                if (info != null && info.getVideoinfo() != null && !AppUiUtils.isEmptyOrNull(info.getVideoinfo().getThumbnail())) {
                    // Both the thumbnail and the playable address are decrypted. The thumbnail
                    // loads over a placeholder, and all three video views are made visible to undo
                    // a hide left on a recycled holder.
                    final String videoThumb = UserSession.getInstance().decrypt(info.getVideoinfo().getThumbnail());
                    final String videoUrl = UserSession.getInstance().decrypt(info.getVideoinfo().getOriginal());
                    Logger.getInstance().log("视频 : " + videoThumb);
                    Logger.getInstance().log("视频 : " + videoUrl);
                    holder.video_img.setImageResource(R.drawable.guoguo_man);
                    ImageLoader.getInstance().displayImage(videoThumb, holder.video_img);
                    holder.video_tag.setVisibility(View.VISIBLE);
                    holder.rl_video.setVisibility(View.VISIBLE);
                    holder.video_img.setVisibility(View.VISIBLE);
                    holder.video_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the preview starts playback of the decrypted original
                            // address and passes the bean along.
                            PlayOnVideoAct.start(context, videoUrl, info);
                        }
                    });

                    // Row tap opens the detail screen with "0", matching this layout's type; the
                    // second argument is "1" for the viewer's own post and "2" otherwise.
                    holder.ll_new.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (info.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                                EventInfoAct.start(context, "0", "1", info);
                            } else {
                                EventInfoAct.start(context, "0", "2", info);
                            }
                        }
                    });
                } else {
                    holder.ll_new.setOnClickListener(null);
                    // Hides the frame, tag and preview together, so no stale video from a recycled
                    // row stays on screen.
                    holder.rl_video.setVisibility(View.GONE);
                    holder.video_tag.setVisibility(View.GONE);
                    holder.video_img.setVisibility(View.GONE);

                }
            }

            // Same gift rule as the picture layouts.
            holder.img_gift.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (info.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                        ToastUtil.show(context, "不能给自己送礼物");
                    } else {
                        SendGiftActivity.startSendGiftAct(context, "2", info.getUserinfo().getUserid(), info.getUserinfo().getNickname(), info.getUserinfo().getSex(), UserSession.getInstance().decrypt(info.getUserinfo().getIcon()), "2", info.getId());
                    }
                }
            });
            Logger.getInstance().log("标题中链接：" + info.getTitle());
            // Same link rewrite as in the picture layouts.
            if (info.getTitle().contains("http://")) {
                CharSequence text = holder.one_title.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.one_title.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();
                    for (URLSpan url : urls) {
                        MyURLSpan mUrlSpan = new MyURLSpan(url.getURL());
                        style.setSpan(mUrlSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.one_title.setText(style);
                }
            }
        }
    }

    /**
     * A ClickableSpan that holds one URL. On tap it logs the URL and forwards it to the adapter's
     * current clickImageListener, doing no navigation itself.
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Logger.getInstance().log("标题中链接：" + url);
            clickImageListener.clickUrl(url);
        }
    }

    /**
     * Host callbacks. clickImage gets the full-size address list and the start index, and
     * clickMore gets the position whose title button was tapped. unlock gets the bean, a type code
     * and the position when a mask is tapped, and clickUrl gets a link tapped in a title.
     */
    public interface ClickImageListener {
        public void clickImage(ArrayList<String> onlyImg, int position);

        public void clickMore(int position);

        public void unlock(DiscoverBean info, String type, int position);

        public void clickUrl(String url);
    }

    /**
     * A null argument is replaced by a new empty list, so mList is non-null after this call. A
     * non-null list is kept by reference, and notifyDataSetChanged rebinds every row.
     */
    public void setList(List<DiscoverBean> list) {
        if (list != null) {
            this.mList = list;
        } else {
            mList = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }


    /*
     * 仅有一张图片
     * */
    private class OneImgViewHolder extends RecyclerView.ViewHolder {
        public ImageView one_img;
        /**
         * Covers the single picture while the content is locked; tvPostage inside it shows the
         * price.
         */
        private LinearLayout videoMask;
        private TextView tvPostage;
        public RelativeLayout ll_new, rl_person;
        public RoundedImageView one_logo;
        public TextView one_name, one_date;
        public ImageView one_proving, one_right;
        public LinearLayout sex_layout;
        public ImageView sex_img;
        public TextView txt_age, txt_lv, one_title, one_address;
        public ImageView img_good;
        public TextView good_count;
        public ImageView img_gift;
        public TextView gift_count;
        public ImageView img_talk;
        public TextView talk_count;
        /**
         * Expand or collapse label under the title, shown only for titles over five lines.
         */
        public TextView more_btn;

        /**
         * Each id is looked up once here and cast to the type the setters use. If the layout's
         * view has another class, the cast throws at holder creation.
         */
        public OneImgViewHolder(View view) {
            super(view);
            one_img = (ImageView) view.findViewById(R.id.only_img);
            videoMask = (LinearLayout) view.findViewById(R.id.video_mask);
            tvPostage = (TextView) view.findViewById(R.id.tv_postage);
            ll_new = (RelativeLayout) view.findViewById(R.id.ll_new);
            rl_person = (RelativeLayout) view.findViewById(R.id.rl_person);
            one_logo = (RoundedImageView) view.findViewById(R.id.one_logo);
            one_name = (TextView) view.findViewById(R.id.one_name);
            one_date = (TextView) view.findViewById(R.id.one_date);
            one_proving = (ImageView) view.findViewById(R.id.one_proving);
            one_right = (ImageView) view.findViewById(R.id.one_right);
            sex_layout = (LinearLayout) view.findViewById(R.id.sex_layout);
            sex_img = (ImageView) view.findViewById(R.id.sex_img);
            txt_age = (TextView) view.findViewById(R.id.txt_age);
            txt_lv = (TextView) view.findViewById(R.id.txt_lv);
            one_title = (TextView) view.findViewById(R.id.one_title);
            one_address = (TextView) view.findViewById(R.id.one_address);
            img_good = (ImageView) view.findViewById(R.id.img_good);
            good_count = (TextView) view.findViewById(R.id.good_count);
            img_gift = (ImageView) view.findViewById(R.id.img_gift);
            gift_count = (TextView) view.findViewById(R.id.gift_count);
            img_talk = (ImageView) view.findViewById(R.id.img_talk);
            talk_count = (TextView) view.findViewById(R.id.talk_count);
            more_btn = (TextView) view.findViewById(R.id.more_btn);
        }
    }

    /*
     * 多张图片 两张图片
     * */
    private class NewEventViewHolder extends RecyclerView.ViewHolder {
        /**
         * Frame used for exactly two pictures, with its own mask and price label.
         */
        private FrameLayout twoImgFramelayout;
        private LinearLayout twoImgMask;
        private TextView twoImgTvPostage;
        /**
         * Frame used for three or more pictures. It holds the GridView and a mask whose height the
         * setter sizes by picture count.
         */
        private FrameLayout gridFramelayout;
        private LinearLayout gridMask;
        private TextView tvPostageGrid;
        public GridView gridview;
        public LinearLayout two_img_layout;
        public ImageView two_img01, two_img02;
        public RelativeLayout ll_new, rl_person;
        public RoundedImageView one_logo;
        public TextView one_name, one_date;
        public ImageView one_proving, one_right;
        public LinearLayout sex_layout;
        public ImageView sex_img;
        public TextView txt_age, txt_lv, one_title, one_address;
        public ImageView img_good;
        public TextView good_count;
        public ImageView img_gift;
        public TextView gift_count;
        public ImageView img_talk;
        public TextView talk_count;
        public TextView more_btn;

        /**
         * Looks up the views of dis_new_event_item once. Binds only change their contents,
         * visibility and listeners.
         */
        public NewEventViewHolder(View view) {
            super(view);
            twoImgFramelayout = (FrameLayout) view.findViewById(R.id.two_img_framelayout);
            twoImgMask = (LinearLayout) view.findViewById(R.id.two_img_mask);
            twoImgTvPostage = (TextView) view.findViewById(R.id.two_img_tv_postage);
            gridFramelayout = (FrameLayout) view.findViewById(R.id.grid_framelayout);
            gridMask = (LinearLayout) view.findViewById(R.id.grid_mask);
            tvPostageGrid = (TextView) view.findViewById(R.id.tv_postage_grid);
            gridview = (GridView) view.findViewById(R.id.gridview);
            two_img_layout = (LinearLayout) view.findViewById(R.id.two_img_layout);
            two_img01 = (ImageView) view.findViewById(R.id.two_img01);
            two_img02 = (ImageView) view.findViewById(R.id.two_img02);
            ll_new = (RelativeLayout) view.findViewById(R.id.ll_new);
            rl_person = (RelativeLayout) view.findViewById(R.id.rl_person);
            one_logo = (RoundedImageView) view.findViewById(R.id.one_logo);
            one_name = (TextView) view.findViewById(R.id.one_name);
            one_date = (TextView) view.findViewById(R.id.one_date);
            one_proving = (ImageView) view.findViewById(R.id.one_proving);
            one_right = (ImageView) view.findViewById(R.id.one_right);
            sex_layout = (LinearLayout) view.findViewById(R.id.sex_layout);
            sex_img = (ImageView) view.findViewById(R.id.sex_img);
            txt_age = (TextView) view.findViewById(R.id.txt_age);
            txt_lv = (TextView) view.findViewById(R.id.txt_lv);
            one_title = (TextView) view.findViewById(R.id.one_title);
            one_address = (TextView) view.findViewById(R.id.one_address);
            img_good = (ImageView) view.findViewById(R.id.img_good);
            good_count = (TextView) view.findViewById(R.id.good_count);
            img_gift = (ImageView) view.findViewById(R.id.img_gift);
            gift_count = (TextView) view.findViewById(R.id.gift_count);
            img_talk = (ImageView) view.findViewById(R.id.img_talk);
            talk_count = (TextView) view.findViewById(R.id.talk_count);
            more_btn = (TextView) view.findViewById(R.id.more_btn);
        }
    }

    /*
     * 有一条视频
     * */
    public class OneVoiceViewHolder extends RecyclerView.ViewHolder {
        /**
         * video_img shows the thumbnail and video_tag overlays it. Both are hidden together with
         * rl_video when the post has no thumbnail.
         */
        public ImageView video_img, video_tag;
        /**
         * Mask over the video while it is locked, with its price label.
         */
        private LinearLayout videoMask;
        private TextView tvPostage;
        public RelativeLayout rl_video, ll_new, rl_person;
        public RoundedImageView one_logo;
        public TextView one_name, one_date;
        public ImageView one_proving, one_right;
        public LinearLayout sex_layout;
        public ImageView sex_img;
        public TextView txt_age, txt_lv, one_title, one_address;
        public ImageView img_good;
        public TextView good_count;
        public ImageView img_gift;
        public TextView gift_count;
        public ImageView img_talk;
        public TextView talk_count;
        public TextView more_btn;
        public GridView gridview;

        /**
         * Looks up the views of dis_one_voice_item once, with the same cast rule as the other
         * holders.
         */
        public OneVoiceViewHolder(View view) {
            super(view);
            video_img = (ImageView) view.findViewById(R.id.video_img);
            video_tag = (ImageView) view.findViewById(R.id.video_tag);
            videoMask = (LinearLayout) view.findViewById(R.id.video_mask);
            tvPostage = (TextView) view.findViewById(R.id.tv_postage);
            rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
            ll_new = (RelativeLayout) view.findViewById(R.id.ll_new);
            rl_person = (RelativeLayout) view.findViewById(R.id.rl_person);
            one_logo = (RoundedImageView) view.findViewById(R.id.one_logo);
            one_name = (TextView) view.findViewById(R.id.one_name);
            one_date = (TextView) view.findViewById(R.id.one_date);
            one_proving = (ImageView) view.findViewById(R.id.one_proving);
            one_right = (ImageView) view.findViewById(R.id.one_right);
            sex_layout = (LinearLayout) view.findViewById(R.id.sex_layout);
            sex_img = (ImageView) view.findViewById(R.id.sex_img);
            txt_age = (TextView) view.findViewById(R.id.txt_age);
            txt_lv = (TextView) view.findViewById(R.id.txt_lv);
            one_title = (TextView) view.findViewById(R.id.one_title);
            one_address = (TextView) view.findViewById(R.id.one_address);
            img_good = (ImageView) view.findViewById(R.id.img_good);
            good_count = (TextView) view.findViewById(R.id.good_count);
            img_gift = (ImageView) view.findViewById(R.id.img_gift);
            gift_count = (TextView) view.findViewById(R.id.gift_count);
            img_talk = (ImageView) view.findViewById(R.id.img_talk);
            talk_count = (TextView) view.findViewById(R.id.talk_count);
            more_btn = (TextView) view.findViewById(R.id.more_btn);
        }
    }
}
