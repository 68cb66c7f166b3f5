/*
 * Drives a RecyclerView of a person's posts, choosing one of three row layouts from the number of
 * pictures a DiscoverBean carries: none means a video row, one means a single image, and more than
 * one means a two-image pair or a grid. Each bind fills counts, title, a date label and the media,
 * and may cover the media with a paid mask. The mask shows unless the post is the viewer's own,
 * its rate is empty or "0", or the ObjectBox Dynamic box already holds a row for the post id.
 * Clicks are routed back through ClickImageListener or start EventInfoAct or PlayOnVideoAct.
 * Binding the last row asks the listener for the next page.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Dynamic;
import com.brimezo.meivliao.database.Entity.Dynamic_;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;
import com.brimezo.meivliao.ui.discover.bean.Picinfo;
import com.brimezo.meivliao.ui.discover.view.EventInfoAct;
import com.brimezo.meivliao.ui.discover.view.PlayOnVideoAct;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.gridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.objectbox.Box;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Row types come from getItemViewType and must agree with onCreateViewHolder and onBindViewHolder:
 * 0 is ViewHolder0, 1 is ViewHolder1, 2 is ViewHolder2.
 */
public class DiscoverPersonInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's list reference, while setList replaces it with a copy;
     * getItemCount treats null as empty.
     */
    private List<DiscoverBean> mList;
    private Context context;
    /**
     * Used without a null check for image clicks, URL clicks and paging, so those paths need a
     * non-null listener; only the unlock handlers check for null.
     */
    private ClickImageListener clickImageListener;

    public interface ClickImageListener {
        /**
         * Receives the ordered original picture values and the index of the picture that was
         * tapped, for example index 1 after tapping the second of two images.
         */
        void clickImage(ArrayList<String> imageSize, int position);

        /**
         * Called from MyURLSpan with the URL taken from a URLSpan in the title.
         */
        void clickUrl(String url);

        /**
         * 加载下一页
         */
        void loadData();

        /**
         * @param item     各种信息
         * @param dataFlag 类别：默认为10表示：帖子解锁
         */
        void unlock(DiscoverBean item, String dataFlag, int position);
    }

    /**
     * Today's date as yyyy-MM-dd, computed once in the constructor, so the "today" label compares
     * against the adapter's creation day for as long as the adapter lives.
     */
    private String dateTime = "";
    private SimpleDateFormat sdf = null;
    /**
     * Scratch span for the highlighted title, replaced on each bind that uses it.
     */
    private SpannableString msp = null;
    /**
     * Queried by post id on each bind of a paid post; a matching Dynamic row is enough to hide the
     * paid mask.
     */
    private Box<Dynamic> dynamicBox;

    public DiscoverPersonInfoAdapter(Context context, List<DiscoverBean> mList, ClickImageListener clickImageListener, Box<Dynamic> dynamicBox) {
        this.context = context;
        this.clickImageListener = clickImageListener;
        this.mList = mList;
        // The format must produce the same ten-character yyyy-MM-dd shape that the binders cut
        // from getDatetime, or the equality check for "today" never matches.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        dateTime = sdf.format(new Date());//获取当前系统时间

        this.dynamicBox = dynamicBox;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // viewType values match getItemViewType; any other value falls back to the video layout
        // and ViewHolder0 so that a holder is always returned.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.person_dis_one_voice_item, null);
            viewHolder = new ViewHolder0(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.person_dis_new_event_item, null);
            viewHolder = new ViewHolder1(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.person_dis_one_img_item, null);
            viewHolder = new ViewHolder2(view);
        } else {
            View view = inflater.inflate(R.layout.person_dis_one_voice_item, null);
            viewHolder = new ViewHolder0(view);
        }
        return viewHolder;
    }


    /**
     * Copies the incoming list so that later changes by the caller do not reach the adapter; null
     * becomes an empty list. The full refresh rebinds every row, including the last one, which
     * triggers loadData again.
     */
    public void setList(List<DiscoverBean> list) {
        if (list != null) {
            this.mList = new ArrayList<>(list);
        } else {
            mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped here, and getItemViewType maps them to type 0.
        final DiscoverBean item = mList.get(position);
        if (item != null) {
            // The cast in each case is sound only because onCreateViewHolder built the holder for
            // this same type; type 0 is also the fallback case there.
            switch (getItemViewType(position)) {
                case 0:
                    setViewHolder0(item, position, (ViewHolder0) holder);
                    break;
                case 1:
                    setViewHolder1(item, position, (ViewHolder1) holder);
                    break;
                case 2:
                    setViewHolder2(item, position, (ViewHolder2) holder);
                    break;
            }
        }


    }

    /**
     * 加载一张图片的数据
     *
     * @param item
     * @param viewholder
     */
    private void setViewHolder2(DiscoverBean item, int position, ViewHolder2 viewholder) {
        // The counts go straight to setText; they are passed as whatever getLikes, getReviews and
        // getGifts return.
        viewholder.goodCount.setText(item.getLikes());
        viewholder.talkCount.setText(item.getReviews());
        viewholder.giftCount.setText(item.getGifts());

        // When getTtitle is null or empty, the plain title is shown. Otherwise the first
        // getTtitle().length() characters of the title are coloured. Example: a Ttitle of 4
        // characters colours title characters 0 to 3, so the title must be at least that long for
        // setSpan to accept the range.
        if ((item.getTtitle() == null) || "".equals(item.getTtitle())) {
            viewholder.oneTitle.setText(item.getTitle());
        } else {
            Logger.getInstance().log("one_title : " + item.getTitle());
            msp = new SpannableString(item.getTitle());
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, item.getTtitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewholder.oneTitle.setText(msp);
        }

        // getDatetime must have at least 10 characters in yyyy-MM-dd form at the start; anything
        // after index 10, such as a time, is dropped before the comparison.
        String string = item.getDatetime();
        string = string.substring(0, 10);
        // The same day shows "今天" (today) and blanks the second label. Otherwise mouthDate
        // receives the day digits at indexes 8-9, and dayDate receives the month digits at indexes
        // 5-6 followed by "月".
        if (dateTime.equals(string)) {
            viewholder.mouthDate.setText("今天");
            viewholder.dayDate.setText("");
        } else {
            viewholder.mouthDate.setText(string.substring(8, 10));
            viewholder.dayDate.setText(string.substring(5, 7) + "月");
        }

        /**
         * 轻约会，新鲜事，帖子是否解锁
         */
        if (item.getRates() != null && !item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
            // The outer test keeps the mask off for the viewer's own posts and for a null rate.
            // Here a stored Dynamic with this dynamicid counts as already unlocked.
            Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, item.getId()).build().findFirst();
            // Three conditions must all hold for the mask to show: the rate is not empty, it is
            // not the literal "0", and no Dynamic row exists. The label then names the rate as the
            // coin cost.
            if (!AppUiUtils.isEmptyOrNull(item.getRates()) && !item.getRates().equals("0") && dynamic == null) {
                viewholder.videoMask.setVisibility(View.VISIBLE);
                viewholder.tvPostage.setText("查看需要消耗" + item.getRates() + "金币");
            } else {
                viewholder.videoMask.setVisibility(View.GONE);
            }
        } else {
            viewholder.videoMask.setVisibility(View.GONE);
        }
        // The listener is set on every bind, even when the mask is hidden, because holders are
        // recycled and GONE views take no clicks.
        viewholder.videoMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickImageListener != null) {
                    clickImageListener.unlock(item, "10", position);
                }
            }
        });

        final List<Picinfo> picInfos = item.getPicinfo();
        //填充图片
        String thumbnail = UserSession.getInstance().decrypt(picInfos.get(0).getThumbnail());
        // A single-image row always has exactly one Picinfo because getItemViewType returns 2 only
        // when the size is 1, so index 0 exists. The thumbnail goes through UserSession.decrypt
        // before it is loaded.
        ImageLoader.getInstance().displayImage(thumbnail, viewholder.onlyImg);
        // The viewer gets a one-element list holding getOriginal as stored, without the decrypt
        // step used for the thumbnail, and starts at index 0.
        viewholder.onlyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                list.add(picInfos.get(0).getOriginal());
                clickImageListener.clickImage(list, 0);
            }
        });

        // The first argument "2" marks the single-image layout, matching "1" for multi-image and
        // "0" for video elsewhere. The second argument is "1" when the post belongs to the session
        // user and "2" otherwise.
        viewholder.llNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                    EventInfoAct.start(context, "2", "1", item);
                } else {
                    EventInfoAct.start(context, "2", "2", item);
                }
            }
        });

        if (viewholder.oneTitle.getText().toString().contains("http://")) {

            CharSequence text = viewholder.oneTitle.getText();
            // Whether getText returns a Spannable depends on the TextView's buffer type; when it
            // does not, the title stays as set above.
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) viewholder.oneTitle.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // clearSpans also drops the ForegroundColorSpan set above, so a title that gets
                // rewritten loses its coloured prefix. Only the re-added link spans remain.
                style.clearSpans();  // should clear old spans
                // Each URLSpan is replaced over the same start and end range with a MyURLSpan, so
                // link taps reach clickImageListener.clickUrl instead of the default URL handling.
                for (URLSpan url : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                viewholder.oneTitle.setText(style);
            }

        }

        // Fires on each bind of the final position, including rebinds after scrolling or
        // notifyDataSetChanged, so loadData has to tolerate repeated calls.
        if (position + 1 == mList.size()) {
            clickImageListener.loadData();
        }

    }

    /**
     * 加载图片数据大于  1  张的情况
     *
     * @param item
     * @param viewholder
     */
    private void setViewHolder1(DiscoverBean item, int position, ViewHolder1 viewholder) {

        // Counts, title colouring and the date label follow the same rules as in setViewHolder2.
        viewholder.goodCount.setText(item.getLikes());
        viewholder.talkCount.setText(item.getReviews());
        viewholder.giftCount.setText(item.getGifts());

        if ((item.getTtitle() == null) || "".equals(item.getTtitle())) {

            viewholder.oneTitle.setText(item.getTitle());
        } else {
            Logger.getInstance().log("one_title : " + item.getTitle());
            msp = new SpannableString(item.getTitle());
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, item.getTtitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewholder.oneTitle.setText(msp);
        }
        // Needs the same ten-character yyyy-MM-dd prefix in getDatetime; the "今天" label compares
        // against the date fixed at construction.
        String string = item.getDatetime();
        string = string.substring(0, 10);

        if (dateTime.equals(string)) {
            viewholder.mouthDate.setText("今天");
            viewholder.dayDate.setText("");
        } else {
            viewholder.mouthDate.setText(string.substring(8, 10));
            viewholder.dayDate.setText(string.substring(5, 7) + "月");
        }

        //填充图片
        final List<Picinfo> picInfos = item.getPicinfo();
        // Exactly two pictures use the side-by-side pair. Every other count that reaches here,
        // which is three or more since type 1 requires more than one, uses the grid.
        if (picInfos.size() == 2) {
            viewholder.twoImgFramelayout.setVisibility(View.VISIBLE);
            viewholder.gridFramelayout.setVisibility(View.GONE);
        } else {
            viewholder.twoImgFramelayout.setVisibility(View.GONE);
            viewholder.gridFramelayout.setVisibility(View.VISIBLE);
            // The grid mask height grows in 86dp steps with the picture count: 2 to 3 pictures
            // give 86dp, 4 to 6 give 172dp, 7 or more give 258dp. For example, 5 pictures gives a
            // mask of 172dp.
            if (picInfos.size() < 4) {
                viewholder.gridMask.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(86.0f)));
            } else if (picInfos.size() < 7) {
                viewholder.gridMask.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(172.0f)));
            } else {
                viewholder.gridMask.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(258.0f)));
            }
        }

        /*轻约会付费相关*/
        if (item.getRates()!=null&&!item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
            // The paid check matches the single-image rows: the poster is not the session user,
            // the rate is non-null, and no stored Dynamic row exists for this post id.
            Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, item.getId()).build().findFirst();
            // Both masks are set together, because only the visible frame, pair or grid, shows its
            // mask; both labels carry the same coin cost text.
            if (!AppUiUtils.isEmptyOrNull(item.getRates()) && !item.getRates().equals("0") && dynamic == null) {
                viewholder.twoImgMask.setVisibility(View.VISIBLE);
                viewholder.gridMask.setVisibility(View.VISIBLE);
                viewholder.twoImgTvPostage.setText("查看需要消耗" + item.getRates() + "金币");
                viewholder.tvPostageGrid.setText("查看需要消耗" + item.getRates() + "金币");

            } else {
                viewholder.twoImgMask.setVisibility(View.GONE);
                viewholder.gridMask.setVisibility(View.GONE);
            }
        } else {
            viewholder.twoImgMask.setVisibility(View.GONE);
            viewholder.gridMask.setVisibility(View.GONE);
        }
        // Both masks forward to unlock with the same "10" flag and the adapter position captured
        // at bind time.
        viewholder.twoImgMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickImageListener != null) {
                    clickImageListener.unlock(item, "10", position);
                }
            }
        });
        viewholder.gridMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickImageListener != null) {
                    clickImageListener.unlock(item, "10", position);
                }
            }
        });

        if (picInfos.size() == 2) {
            //显示图片点击事件
            String thumbnail = UserSession.getInstance().decrypt(picInfos.get(0).getThumbnail());
            // Thumbnails at indexes 0 and 1 are decrypted and loaded into the pair; the click
            // handlers below pass both originals so the viewer can page between them.
            ImageLoader.getInstance().displayImage(thumbnail, viewholder.twoImg01);
            String thumbnail1 = UserSession.getInstance().decrypt(picInfos.get(1).getThumbnail());
            ImageLoader.getInstance().displayImage(thumbnail1, viewholder.twoImg02);
            viewholder.twoImg01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(picInfos.get(0).getOriginal());
                    list.add(picInfos.get(1).getOriginal());
                    clickImageListener.clickImage(list, 0);
                }
            });
            viewholder.twoImg02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(picInfos.get(0).getOriginal());
                    list.add(picInfos.get(1).getOriginal());
                    clickImageListener.clickImage(list, 1);
                }
            });

        } else {
            //添加适配器
            GridViewAdapter adapter = new GridViewAdapter(context, picInfos);
            // A new GridViewAdapter is made on every bind, so a recycled holder never shows the
            // previous post's pictures.
            viewholder.gridview.setAdapter(adapter);
            // The list is rebuilt on each tap from every Picinfo in order, and the grid position i
            // becomes the start index, so the grid order must match picInfos.
            viewholder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ArrayList<String> list = new ArrayList<>();
                    for (Picinfo picinfo : picInfos) {
                        list.add(picinfo.getOriginal());
                    }
                    clickImageListener.clickImage(list, i);
                }
            });
        }

        // Opens EventInfoAct with "1" for the multi-image layout; the owner test is the same as
        // for the other row types.
        viewholder.llNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                    EventInfoAct.start(context, "1", "1", item);
                } else {
                    EventInfoAct.start(context, "1", "2", item);
                }
            }
        });
        // This is the same link rewrite as in setViewHolder2, which also strips the coloured title
        // prefix when it runs.
        if (viewholder.oneTitle.getText().toString().contains("http://")) {

            CharSequence text = viewholder.oneTitle.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) viewholder.oneTitle.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();  // should clear old spans
                for (URLSpan url : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                viewholder.oneTitle.setText(style);
            }

        }

        // The paging trigger is the same here: each bind of the last position calls loadData.
        if (position + 1 == mList.size()) {
            clickImageListener.loadData();
        }

    }

    /**
     * 加载视频的数据
     *
     * @param item
     * @param viewholder
     */
    private void setViewHolder0(DiscoverBean item, int position, ViewHolder0 viewholder) {
        // Video rows are also used for items with null or empty picinfo, so they must render even
        // without any media.
        viewholder.goodCount.setText(item.getLikes());
        viewholder.talkCount.setText(item.getReviews());
        viewholder.giftCount.setText(item.getGifts());
        if ((item.getTtitle() == null) || "".equals(item.getTtitle())) {
            viewholder.oneTitle.setText(item.getTitle());
        } else {
            Logger.getInstance().log("one_title : " + item.getTitle());
            msp = new SpannableString(item.getTitle());
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, item.getTtitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewholder.oneTitle.setText(msp);
        }

        String string = item.getDatetime();
        string = string.substring(0, 10);
        if (dateTime.equals(string)) {
            viewholder.mouthDate.setText("今天");
            viewholder.dayDate.setText("");
        } else {
            viewholder.mouthDate.setText(string.substring(8, 10));
            viewholder.dayDate.setText(string.substring(5, 7) + "月");
        }

        /**
         * 轻约会，新鲜事，帖子是否解锁
         */
        if (item.getRates() != null&&!item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
            // The paid check is the same as for image rows, applied to the video mask.
            Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, item.getId()).build().findFirst();
            if (!AppUiUtils.isEmptyOrNull(item.getRates()) && !item.getRates().equals("0") && dynamic == null) {
                viewholder.videoMask.setVisibility(View.VISIBLE);
                viewholder.tvPostage.setText("查看需要消耗" + item.getRates() + "金币");
            } else {
                viewholder.videoMask.setVisibility(View.GONE);
            }
        } else {
            viewholder.videoMask.setVisibility(View.GONE);
        }
        viewholder.videoMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickImageListener != null) {
                    clickImageListener.unlock(item, "10", position);
                }
            }
        });

        // The video block shows only when videoinfo exists and its thumbnail is not empty.
        // Otherwise the video views are hidden and the row click is removed.
        if (item != null && item.getVideoinfo() != null) {
            if (!AppUiUtils.isEmptyOrNull(item.getVideoinfo().getThumbnail())) {
                // Both the thumbnail and the video address are decrypted. The decrypted original
                // goes to PlayOnVideoAct together with the item.
                String thumbnail = UserSession.getInstance().decrypt(item.getVideoinfo().getThumbnail());
                final String url = UserSession.getInstance().decrypt(item.getVideoinfo().getOriginal());
                ImageLoader.getInstance().displayImage(thumbnail, viewholder.videoImg);
                viewholder.videoTag.setVisibility(View.VISIBLE);
                viewholder.rlVideo.setVisibility(View.VISIBLE);
                viewholder.videoImg.setVisibility(View.VISIBLE);
                // The tap target is the thumbnail image itself; the paid mask, when visible, sits
                // over it with its own unlock listener.
                viewholder.videoImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlayOnVideoAct.start(context, url, item);
                    }
                });

                // llNew gets a listener only when a thumbnail exists. Otherwise it has none, as on a
                // fresh holder.
                viewholder.llNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getUserinfo().getUserid().equals(UserSession.getInstance().getUserId())) {
                            EventInfoAct.start(context, "0", "1", item);
                        } else {
                            EventInfoAct.start(context, "0", "2", item);

                        }
                    }
                });
            } else {
                // The listener is cleared explicitly so that a recycled holder does not keep a
                // click that opens an earlier post.
                viewholder.llNew.setOnClickListener(null);
                viewholder.rlVideo.setVisibility(View.GONE);
                viewholder.videoTag.setVisibility(View.GONE);
                viewholder.videoImg.setVisibility(View.GONE);
            }
        } else {
            // Same reset as above, for items without videoinfo, which includes every text-only
            // post.
            viewholder.llNew.setOnClickListener(null);
            viewholder.rlVideo.setVisibility(View.GONE);
            viewholder.videoTag.setVisibility(View.GONE);
            viewholder.videoImg.setVisibility(View.GONE);
        }

        // This is the same link rewrite as in the image binders.
        if (viewholder.oneTitle.getText().toString().contains("http://")) {

            CharSequence text = viewholder.oneTitle.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) viewholder.oneTitle.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();  // should clear old spans
                for (URLSpan url : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                viewholder.oneTitle.setText(style);
            }

        }

        // The paging trigger is the same for video and text rows.
        if (position + 1 == mList.size()) {
            clickImageListener.loadData();
        }

    }


    /**
     * 自定义URLSpan
     */
    private class MyURLSpan extends ClickableSpan {
        /**
         * The URL is copied from the original URLSpan when the title is rewritten, and is fixed
         * for the life of this span.
         */
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        /**
         * Logs the link and hands it to the listener, which decides how to open it.
         */
        @Override
        public void onClick(View widget) {
            Logger.getInstance().log("标题中链接：" + url);
            clickImageListener.clickUrl(url);
        }
    }


    /**
     * Returns 2 for exactly one picture and 1 for more than one. Null items, null picinfo and
     * empty lists return 0. Example: three pictures gives 1, while an empty list gives 0 and falls
     * through to the video row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() == 1) {
            return 2;
        } else if (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() > 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Reports zero for a null list, so RecyclerView never asks getItemViewType or onBindViewHolder
     * about a missing list.
     */
    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    /**
     * Serves the video layout and, through the fallback in onCreateViewHolder, any unknown type.
     * It looks up its views once so that binding does not repeat findViewById.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder {
        private RelativeLayout llNew, rlPerson, rlVideo;
        private TextView mouthDate, dayDate, oneTitle, tvPostage,
                goodCount, talkCount, giftCount;
        private ImageView videoImg, videoTag, imgGood, imgTalk, imgGift;
        private LinearLayout videoMask;

        /**
         * Every ID must exist in person_dis_one_voice_item, or the matching field stays null and
         * the binder fails when it touches that view.
         */
        public ViewHolder0(@NonNull View itemView) {
            super(itemView);
            llNew = (RelativeLayout) itemView.findViewById(R.id.ll_new);
            rlPerson = (RelativeLayout) itemView.findViewById(R.id.rl_person);
            mouthDate = (TextView) itemView.findViewById(R.id.mouth_date);
            dayDate = (TextView) itemView.findViewById(R.id.day_date);
            oneTitle = (TextView) itemView.findViewById(R.id.one_title);
            rlVideo = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            videoImg = (ImageView) itemView.findViewById(R.id.video_img);
            videoTag = (ImageView) itemView.findViewById(R.id.video_tag);
            videoMask = (LinearLayout) itemView.findViewById(R.id.video_mask);
            tvPostage = (TextView) itemView.findViewById(R.id.tv_postage);

            imgGood = (ImageView) itemView.findViewById(R.id.img_good);
            goodCount = (TextView) itemView.findViewById(R.id.good_count);
            imgTalk = (ImageView) itemView.findViewById(R.id.img_talk);
            talkCount = (TextView) itemView.findViewById(R.id.talk_count);
            imgGift = (ImageView) itemView.findViewById(R.id.img_gift);
            giftCount = (TextView) itemView.findViewById(R.id.gift_count);
        }
    }

    /**
     * Holds both the two-image frame and the grid frame from person_dis_new_event_item;
     * setViewHolder1 shows one and hides the other.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        private RelativeLayout llNew, rlPerson;
        private TextView mouthDate, dayDate, oneTitle, tvPostageGrid,
                goodCount, talkCount, giftCount, twoImgTvPostage;
        private ImageView imgGood, imgTalk, imgGift, twoImg01, twoImg02;
        private LinearLayout twoImgLayout, twoImgMask, gridMask;
        private FrameLayout twoImgFramelayout, gridFramelayout;
        private NoScrollGridView gridview;

        public ViewHolder1(@NonNull View itemView) {
            super(itemView);
            llNew = (RelativeLayout) itemView.findViewById(R.id.ll_new);
            rlPerson = (RelativeLayout) itemView.findViewById(R.id.rl_person);
            mouthDate = (TextView) itemView.findViewById(R.id.mouth_date);
            dayDate = (TextView) itemView.findViewById(R.id.day_date);
            oneTitle = (TextView) itemView.findViewById(R.id.one_title);
            // These views belong to the two-picture layout, used only when picinfo has exactly two
            // entries.
            twoImgFramelayout = (FrameLayout) itemView.findViewById(R.id.two_img_framelayout);
            twoImgLayout = (LinearLayout) itemView.findViewById(R.id.two_img_layout);
            twoImg01 = (ImageView) itemView.findViewById(R.id.two_img01);
            twoImg02 = (ImageView) itemView.findViewById(R.id.two_img02);
            twoImgMask = (LinearLayout) itemView.findViewById(R.id.two_img_mask);
            twoImgTvPostage = (TextView) itemView.findViewById(R.id.two_img_tv_postage);

            // These views belong to the grid layout, used for three or more pictures; gridMask's
            // height is reset on each bind.
            gridFramelayout = (FrameLayout) itemView.findViewById(R.id.grid_framelayout);
            gridview = (NoScrollGridView) itemView.findViewById(R.id.gridview);
            gridMask = (LinearLayout) itemView.findViewById(R.id.grid_mask);
            tvPostageGrid = (TextView) itemView.findViewById(R.id.tv_postage_grid);

            imgGood = (ImageView) itemView.findViewById(R.id.img_good);
            goodCount = (TextView) itemView.findViewById(R.id.good_count);
            imgTalk = (ImageView) itemView.findViewById(R.id.img_talk);
            talkCount = (TextView) itemView.findViewById(R.id.talk_count);
            imgGift = (ImageView) itemView.findViewById(R.id.img_gift);
            giftCount = (TextView) itemView.findViewById(R.id.gift_count);
        }
    }

    /**
     * Single-image holder built from person_dis_one_img_item; its paid mask is found under the
     * video_mask ID, the same name the video layout uses.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        private RelativeLayout llNew, rlPerson;
        private TextView mouthDate, dayDate, oneTitle, tvPostage,
                goodCount, talkCount, giftCount;
        private ImageView imgGood, imgTalk, imgGift, onlyImg, videoTagMask;

        private LinearLayout videoMask;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            llNew = (RelativeLayout) itemView.findViewById(R.id.ll_new);
            rlPerson = (RelativeLayout) itemView.findViewById(R.id.rl_person);
            mouthDate = (TextView) itemView.findViewById(R.id.mouth_date);
            dayDate = (TextView) itemView.findViewById(R.id.day_date);
            oneTitle = (TextView) itemView.findViewById(R.id.one_title);
            // onlyImg takes the single thumbnail and opens the viewer at index 0 when tapped.
            onlyImg = (ImageView) itemView.findViewById(R.id.only_img);
            videoMask = (LinearLayout) itemView.findViewById(R.id.video_mask);
            videoTagMask = (ImageView) itemView.findViewById(R.id.video_tag_mask);
            tvPostage = (TextView) itemView.findViewById(R.id.tv_postage);

            imgGood = (ImageView) itemView.findViewById(R.id.img_good);
            goodCount = (TextView) itemView.findViewById(R.id.good_count);
            imgTalk = (ImageView) itemView.findViewById(R.id.img_talk);
            talkCount = (TextView) itemView.findViewById(R.id.talk_count);
            imgGift = (ImageView) itemView.findViewById(R.id.img_gift);
            giftCount = (TextView) itemView.findViewById(R.id.gift_count);
        }
    }

}
