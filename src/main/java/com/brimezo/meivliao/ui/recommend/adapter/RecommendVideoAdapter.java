/*
 * Feeds a list widget whose rows each hold up to two recommended videos, shown as paired cards.
 * The adapter gets a list of rows, each a list of ManVideo, and getView binds element 0 to the
 * first card and element 1, if present, to the second, hiding the second card otherwise. Inflated
 * rows are reused through a ViewHolder kept as the view's tag, so each bind must overwrite or
 * reset what it shows. Thumbnail, avatar and video URLs pass through UserSession's decrypt before
 * use, and taps start PlayOnVideoActivity for a cover or PersonActivity for an avatar.
 */
package com.brimezo.meivliao.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.guoYuan.bean.ManVideo;
import com.brimezo.meivliao.ui.guoYuan.view.PlayOnVideoActivity;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

/*
    recommended videos, two per row
 */
public class RecommendVideoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * One entry per displayed row; each inner list carries the videos for that row, and only its
     * first two elements are ever read.
     */
    private List<List<ManVideo>> videoList;


    public RecommendVideoAdapter(Context context, List<List<ManVideo>> videoList) {
        this.mContext = context;
        this.videoList = videoList;
    }

    /**
     * Swaps in a new row list and redraws; a null argument is ignored and the current list stays
     * in place.
     */
    public void setList(List<List<ManVideo>> videoList) {
        if (videoList != null) {
            this.videoList = videoList;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // Counts rows, not videos: three pairs of videos give a count of 3.
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole inner list for the row, not a single ManVideo.
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override

    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view;
        ViewHolder mHolder;
        // A fresh row is inflated and its child views looked up once; later calls with a recycled
        // convertView fetch them back from the tag instead.
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflated without a parent, so the layout_ attributes on the layout's root view are
            // not applied to the row.
            view = LayoutInflater.from(mContext).inflate(R.layout.recommend_video, null);

            mHolder.rl_round01 = view.findViewById(R.id.rl_round01);   //头像圆形背景

            mHolder.rl_round02 = view.findViewById(R.id.rl_round02);

            mHolder.video_head01 = view.findViewById(R.id.video_head01);    //头像

            mHolder.icon01 = view.findViewById(R.id.icon01);  //精选封面

            mHolder.video_play01 = view.findViewById(R.id.video_play01);//视频播放Button

            mHolder.video_name01 = view.findViewById(R.id.video_name01);   //用户名称

            mHolder.video_sex_layout01 = view.findViewById(R.id.video_sex_layout01);  //性别年龄背景

            mHolder.video_sex_img01 = view.findViewById(R.id.video_sex_img01);  //性别图标

            mHolder.video_age_text01 = view.findViewById(R.id.video_age_text01);//年龄

            // 视频2
            mHolder.video2_layout = (RelativeLayout) view.findViewById(R.id.video2_layout);

            mHolder.video_head02 = view.findViewById(R.id.video_head02);    //头像

            mHolder.icon02 = view.findViewById(R.id.icon02);  //精选封面

            mHolder.video_play02 = view.findViewById(R.id.video_play02);//视频播放Button

            mHolder.video_name02 = view.findViewById(R.id.video_name02);   //用户名称

            mHolder.video_sex_layout02 = view.findViewById(R.id.video_sex_layout02);  //性别年龄背景

            mHolder.video_sex_img02 = view.findViewById(R.id.video_sex_img02);  //性别图标

            mHolder.video_age_text02 = view.findViewById(R.id.video_age_text02);//年龄


            //点赞设置
            mHolder.zan_layout01 = view.findViewById(R.id.zan_layout01);   //点赞

            mHolder.video_zan01 = view.findViewById(R.id.video_zan01);

            mHolder.video_zan_count01 = view.findViewById(R.id.video_zan_count01);


            mHolder.zan_layout02 = view.findViewById(R.id.zan_layout02);   //点赞

            mHolder.video_zan02 = view.findViewById(R.id.video_zan02);

            mHolder.video_zan_count02 = view.findViewById(R.id.video_zan_count02);



            //标题
            mHolder.title01 = view.findViewById(R.id.title01);

            //标题02
            mHolder.title02 = view.findViewById(R.id.title02);

            // Stored on the view so the else branch can recover the holder when this row is
            // recycled.
            view.setTag(mHolder);


        } else {
            view = convertView;
            mHolder = (ViewHolder) convertView.getTag();

        }

        //显示占位图片
        mHolder.icon01.setImageResource(R.drawable.guoguo_man);

        // Both covers are reset first because a recycled row still shows the previous row's images
        // until an asynchronous load replaces them, and a video with no thumbnail never loads one.
        mHolder.icon02.setImageResource(R.drawable.guoguo_man);


        //显示内容
        final List<ManVideo> videoList01 = videoList.get(position);


        //如果不为空，设置相应显示
        if (videoList01 != null && videoList01.size() > 0) {

            //设置第一个视频
            final ManVideo video01 = videoList01.get(0);


        //区分用户性别
        if ("1".equals(video01.getUserinfo().getSex())) { //女生

            // A sex value of exactly "1" selects the pink drawables and colour; any other value,
            // including null, falls through to the blue set.
            mHolder.rl_round01.setBackgroundResource(R.drawable.abc_oval_gg_pink);

            mHolder.video_sex_img01.setImageResource(R.drawable.img_women_age);

            mHolder.video_sex_layout01.setBackgroundResource(R.drawable.tuo_yuan2);

            mHolder.video_age_text01.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));


        } else {    //男生

            mHolder.rl_round01.setBackgroundResource(R.drawable.abc_oval_gg_blue);

            mHolder.video_sex_img01.setImageResource(R.drawable.img_men_age);

            mHolder.video_sex_layout01.setBackgroundResource(R.drawable.tuo_yuan3);

            mHolder.video_age_text01.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));

        }


        //显示图片
        if (video01.getVideoinfo() != null && video01.getVideoinfo().getThumbnail() != null) {

            // The stored thumbnail is decrypted to a loadable URL first; when videoinfo or its
            // thumbnail is null this is skipped and the placeholder stays.
            String thumbnail = UserSession.getInstance().decrypt(video01.getVideoinfo().getThumbnail());

            ImageLoader.getInstance().displayImage(thumbnail, mHolder.icon01);


        }


        //获取用户头像
        String userIcon = UserSession.getInstance().decrypt(video01.getUserinfo().getIcon());


        //显示头像设置圆角
        mHolder.video_head01.setCornerRadius(DensityUtil.dp2px(60));

        // A 60 dp radius, converted to pixels for the device density, together with CENTER_CROP
        // gives an avatar cropped to fill a rounded frame.
        mHolder.video_head01.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoader.getInstance().displayImage(userIcon, mHolder.video_head01);

        mHolder.video_name01.setText(video01.getUserinfo().getNickname());

        mHolder.video_age_text01.setText(video01.getUserinfo().getAge());

        // The raw title is shown first and only overwritten below when it holds a tag between two
        // distinct '#' characters.
        mHolder.title01.setText(video01.getTitle());


        //设置标题,说明
        int firstIndex01 = video01.getTitle().indexOf("#");


        int secondIndex = video01.getTitle().lastIndexOf("#");


        // Everything up to and including the last '#' is treated as a tag prefix and dropped: for
        // "#fun# beach day" the indices are 0 and 4, the prefix is "#fun#" and the shown title is
        // " beach day". With one '#' both indices match, and with none both are -1, so the title
        // stays as is.
        if (firstIndex01 != -1 && secondIndex != -1 && (firstIndex01 != secondIndex)) {

            String replace = video01.getTitle().substring(0, secondIndex + 1);

            // String.replace removes every occurrence of the prefix text, not only the leading
            // one.
            String title = video01.getTitle().replace(replace, "");

            mHolder.title01.setText(title);


        }


        //播放视频按钮隐藏掉
        mHolder.video_play01.setVisibility(View.GONE);


        //点击封面播放视频
        mHolder.icon01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without videoinfo there is no URL to play, so the tap does nothing.
                if (video01.getVideoinfo() == null) {
                    return;
                }

                String videoUrl01 = UserSession.getInstance().decrypt(video01.getVideoinfo().getOriginal());

                // Only the video URL is decrypted here; the icon and thumbnail are handed to the
                // player in their stored form.
                PlayOnVideoActivity.start(mContext, videoUrl01, video01.getUserinfo().getUserid(), video01.getId(), video01.getUserinfo().getSex(), video01.getUserinfo().getAge(),
                        video01.getUserinfo().getIcon(), video01.getUserinfo().getNickname(), video01.getRates(), video01.getVideoinfo().getThumbnail());

            }
        });

        // The play button is hidden above, so the cover is the visible way to start playback; this
        // listener repeats the cover's launch.
        mHolder.video_play01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String videoUrl01 = UserSession.getInstance().decrypt(video01.getVideoinfo().getOriginal());

                PlayOnVideoActivity.start(mContext, videoUrl01, video01.getUserinfo().getUserid(), video01.getId(), video01.getUserinfo().getSex(), video01.getUserinfo().getAge(),
                        video01.getUserinfo().getIcon(), video01.getUserinfo().getNickname(), video01.getRates(), video01.getVideoinfo().getThumbnail());

            }
        });


        //跳转到用户详情
        mHolder.video_head01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches open the same person page with the poster's user id, whether or
                // not it equals the signed-in user's id.
                if (UserSession.getInstance().getUserId().equals(video01.getUserinfo().getUserid())) {

                    PersonActivity.startPersonInfoAct(mContext, video01.getUserinfo().getUserid());

                } else {

                    PersonActivity.startPersonInfoAct(mContext, video01.getUserinfo().getUserid());


                }

            }
        });


        //显示点赞数
        if (video01.getLikes() != null && !"".equals(video01.getLikes())) {

            // Likes are shown only when present and non-empty: "0" gets the _n icon and any other
            // value the _s icon. When likes is null or empty neither the count nor the icon is
            // touched, so a recycled row keeps its previous values.
            if (!"0".equals(video01.getLikes())) {

                mHolder.video_zan_count01.setText(video01.getLikes());

                mHolder.video_zan01.setImageResource(R.drawable.hot_video_fabulous_s);

            } else {

                mHolder.video_zan_count01.setText(video01.getLikes());
                mHolder.video_zan01.setImageResource(R.drawable.hot_video_fabulous_n);

            }
        }



            //判断是否有第二个视频存在



            if (videoList01.size() > 1) {

                mHolder.video2_layout.setVisibility(View.VISIBLE);

                // Elements past index 1 in the row list are never shown.
                ManVideo video02 = videoList01.get(1);


                //区分用户性别
                if ("1".equals(video02.getUserinfo().getSex())) { //女生

                    // Same sex rule as the first card: only "1" picks the pink set.
                    mHolder.rl_round02.setBackgroundResource(R.drawable.abc_oval_gg_pink);

                    mHolder.video_sex_img02.setImageResource(R.drawable.img_women_age);

                    mHolder.video_sex_layout02.setBackgroundResource(R.drawable.tuo_yuan2);

                    mHolder.video_age_text02.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));


                } else {    //男生

                    mHolder.rl_round02.setBackgroundResource(R.drawable.abc_oval_gg_blue);

                    mHolder.video_sex_img02.setImageResource(R.drawable.img_men_age);

                    mHolder.video_sex_layout02.setBackgroundResource(R.drawable.tuo_yuan3);

                    mHolder.video_age_text02.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));

                }


                //显示图片
                if (video02.getVideoinfo() != null && video02.getVideoinfo().getThumbnail() != null) {

                    String thumbnail02 = UserSession.getInstance().decrypt(video02.getVideoinfo().getThumbnail());

                    ImageLoader.getInstance().displayImage(thumbnail02, mHolder.icon02);


                }


                //获取用户头像
                String userIcon02 = UserSession.getInstance().decrypt(video02.getUserinfo().getIcon());


                //显示头像设置圆角
                mHolder.video_head02.setCornerRadius(DensityUtil.dp2px(60));

                mHolder.video_head02.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoader.getInstance().displayImage(userIcon02, mHolder.video_head02);

                mHolder.video_name02.setText(video02.getUserinfo().getNickname());

                mHolder.video_age_text02.setText(video02.getUserinfo().getAge());

                // Unlike the first card, this title is shown without removing the '#' tag prefix.
                mHolder.title02.setText(video02.getTitle());

                mHolder.video_play02.setVisibility(View.GONE);

                //点击封面播放视频
                mHolder.icon02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (video02.getVideoinfo() == null) {
                            return;
                        }

                        String videoUrl02 = UserSession.getInstance().decrypt(video02.getVideoinfo().getOriginal());

                        // Concatenating with "" turns a null thumbnail into the text "null"
                        // instead of passing null to the player.
                        PlayOnVideoActivity.start(mContext, videoUrl02, video02.getUserinfo().getUserid(), video02.getId(), video02.getUserinfo().getSex(), video02.getUserinfo().getAge(),
                                video02.getUserinfo().getIcon(), video02.getUserinfo().getNickname(), video02.getRates(), video02.getVideoinfo().getThumbnail() + "");

                    }
                });

                mHolder.video_play02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String videoUrl02 = UserSession.getInstance().decrypt(video02.getVideoinfo().getOriginal());

                        PlayOnVideoActivity.start(mContext, videoUrl02, video02.getUserinfo().getUserid(), video02.getId(), video02.getUserinfo().getSex(), video02.getUserinfo().getAge(),
                                video02.getUserinfo().getIcon(), video02.getUserinfo().getNickname(), video02.getRates(), video02.getVideoinfo().getThumbnail() + "");


                    }
                });


                //跳转到用户详情

                mHolder.video_head02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // As with the first card, both branches open the same person page.
                        if (UserSession.getInstance().getUserId().equals(video02.getUserinfo().getUserid())) {

                            PersonActivity.startPersonInfoAct(mContext, video02.getUserinfo().getUserid());
                        } else {

                            PersonActivity.startPersonInfoAct(mContext, video02.getUserinfo().getUserid());

                        }

                    }
                });

                //显示点赞数
                if (video02.getLikes() != null && !"".equals(video02.getLikes())) {

                    // Same likes rule as the first card, with the same untouched views when likes
                    // is null or empty.
                    if (!"0".equals(video02.getLikes())) {

                        mHolder.video_zan_count02.setText(video02.getLikes());

                        mHolder.video_zan02.setImageResource(R.drawable.hot_video_fabulous_s);

                    } else {

                        mHolder.video_zan_count02.setText(video02.getLikes());
                        mHolder.video_zan02.setImageResource(R.drawable.hot_video_fabulous_n);

                    }
                }




            } else {

                // INVISIBLE, unlike GONE, keeps the second card's space in the row layout when the
                // row has a single video.
                mHolder.video2_layout.setVisibility(View.INVISIBLE);


            }


        }

        // Also reached when the row's list is null or empty; then only the two placeholder covers
        // have been reset and the other views keep whatever the recycled row last showed.
        return view;
    }



    /**
     * Caches the child views of one inflated row; fields ending in 01 belong to the first card and
     * those ending in 02 to the second.
     */
    class ViewHolder {

        RelativeLayout rl_round01, rl_round02, video2_layout;


        RoundedImageView video_head01, video_head02;

        ImageView icon01, icon02;

        ImageView video_play01, video_play02;

        TextView video_name01, video_name02;

        LinearLayout video_sex_layout01, video_sex_layout02;

        ImageView video_sex_img01, video_sex_img02;

        TextView video_age_text01, video_age_text02;

        LinearLayout zan_layout01, zan_layout02;

        ImageView video_zan01, video_zan02;

        TextView video_zan_count01, video_zan_count02;

        TextView title01, title02;

    }
}
