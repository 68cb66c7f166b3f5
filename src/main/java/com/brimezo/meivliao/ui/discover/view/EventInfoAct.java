package com.brimezo.meivliao.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.SinglePreviewActivity;
import com.brimezo.meivliao.ui.discover.adapter.GridViewAdapter;
import com.brimezo.meivliao.ui.discover.adapter.SpeakListAdapter;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;
import com.brimezo.meivliao.ui.discover.bean.Discussinfo;
import com.brimezo.meivliao.ui.discover.bean.Picinfo;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a post: author, text, pictures (or the video cover), counts and the comments loaded
 * from NEWS_INFO (SpeakListAdapter rows), and a field to add a comment (NEWS_DISCUSS_INFO). type is "0" video, "1" several pictures, "2" one picture; own is "1" for the
 * viewer's own post and "2" for someone else's.
 */
public class EventInfoAct extends UI {

    private DiscoverBean bean;
    private LinearLayout llDiscuss;
    private EditText editView;

    /**
     * Puts "type", "own" and "discoverBean" as extras; onCreate closes the screen without a bean.
     */
    public static void start(Context context, String type, String own, DiscoverBean bean) {
        Intent intent = new Intent(context, EventInfoAct.class);
        intent.putExtra("type", type);
        intent.putExtra("own", own);
        intent.putExtra("discoverBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_info);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a bean the screen closes and returns before any view is filled.
        bean = (DiscoverBean) getIntent().getSerializableExtra("discoverBean");
        if (bean == null) {
            finish();
            return;
        }
        llDiscuss = findViewById(R.id.ll_discuss);
        // A post with no author shows no name, and both requests then send "" as the author's id.
        if (bean.getUserinfo() != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(bean.getUserinfo().getNickname());
        }
        ((TextView) findViewById(R.id.tv_time)).setText(bean.getDatetime());
        ((TextView) findViewById(R.id.tv_content)).setText(bean.getTitle());

        GridView grid = findViewById(R.id.grid_pics);
        ImageView ivVideo = findViewById(R.id.iv_video);
        // type "0" without videoinfo falls back to the picture grid.
        if ("0".equals(getIntent().getStringExtra("type")) && bean.getVideoinfo() != null) {
            grid.setVisibility(View.GONE);
            ivVideo.setVisibility(View.VISIBLE);
            // Both the cover and the video address are decrypted before use.
            Glide.with(this).load(UserSession.getInstance().decrypt(bean.getVideoinfo().getThumbnail())).into(ivVideo);
            ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayOnVideoAct.start(EventInfoAct.this, UserSession.getInstance().decrypt(bean.getVideoinfo().getOriginal()), bean);
                }
            });
        } else {
            // A post without pictures shows an empty grid.
            final List<Picinfo> pics = bean.getPicinfo() == null ? new ArrayList<Picinfo>() : bean.getPicinfo();
            grid.setAdapter(new GridViewAdapter(this, pics));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The preview receives the whole list, opened at the tapped picture.
                    ArrayList<String> images = new ArrayList<>();
                    for (Picinfo pic : pics) {
                        images.add(pic.getOriginal());
                    }
                    Intent intent = new Intent(EventInfoAct.this, SinglePreviewActivity.class);
                    intent.putExtra("images", images);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }
        editView = findViewById(R.id.editView);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // as in PlayOnVideoAct: a comment that is empty after trimming is never sent
                String content = editView.getText().toString().trim();
                if (AppUiUtils.isEmptyOrNull(content)) {
                    ToastUtil.show(EventInfoAct.this, "发表评论不能为空");
                } else {
                    sendContent(content);
                }
            }
        });
        loadDiscuss();
    }

    private void sendContent(String content) {
        JSONObject obj = new JSONObject();
        try {
            // If a put fails, the fields put so far are still sent.
            obj.put("newsid", bean.getId());
            obj.put("touserid", bean.getUserinfo() == null ? "" : bean.getUserinfo().getUserid());
            obj.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tagged with this screen, so onDestroy cancels it.
        HttpClient.getInstance().post(this, ApiPaths.NEWS_DISCUSS_INFO, obj, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                // The field is cleared only after success, so text from a failed send stays for
                // another try.
                editView.setText("");
                ToastUtil.show(EventInfoAct.this, "发表评论成功");
                // The list is reloaded so the new comment shows.
                loadDiscuss();
            }

            // This call sends no If-Modified-Since, and a "not modified" answer changes nothing on
            // screen.
            @Override
            protected void onCache(String response) {
            }

            @Override
            protected void onError(String message) {
                ToastUtil.show(EventInfoAct.this, "发表评论失败");
            }
        });
    }

    private void loadDiscuss() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("newsid", bean.getId());
            obj.put("newsuserid", bean.getUserinfo() == null ? "" : bean.getUserinfo().getUserid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(this, ApiPaths.NEWS_INFO, obj, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                try {
                    // optString gives "" when Discussinfo is absent; Gson then returns null and
                    // the screen shows no comments.
                    String json = new JSONObject(response).optString("Discussinfo");
                    List<Discussinfo> list = new Gson().fromJson(json, new TypeToken<List<Discussinfo>>() {
                    }.getType());
                    showDiscuss(list);
                } catch (Exception e) {
                    showDiscuss(null);
                }
            }

            @Override
            protected void onCache(String response) {
            }

            @Override
            protected void onError(String message) {
                // A failed load shows "暂无评论", the same as an empty list.
                showDiscuss(null);
            }
        });
    }

    /**
     * The comment count is the number of top-level comments; replies are not counted. Likes and
     * gifts come from the bean as it was opened.
     */
    private void showDiscuss(List<Discussinfo> list) {
        ((TextView) findViewById(R.id.tv_counts)).setText("赞 " + bean.getLikes() + "   评论 " + (list == null ? 0 : list.size()) + "   礼物 " + bean.getGifts());
        // Cleared first so a reload after posting does not show the comments twice.
        llDiscuss.removeAllViews();
        if (list == null || list.isEmpty()) {
            TextView none = new TextView(this);
            none.setText("暂无评论");
            llDiscuss.addView(none);
            return;
        }
        // each comment, then its replies, as the comment list rows of SpeakListAdapter
        List<Object> rows = new ArrayList<>();
        for (Discussinfo info : list) {
            rows.add(info);
            if (info.getSubset() != null) {
                rows.addAll(info.getSubset());
            }
        }
        // A tap on reply only focuses the field. The comment that is sent still goes to the post's
        // author.
        SpeakListAdapter adapter = new SpeakListAdapter(this, rows, new SpeakListAdapter.OnclickReply() {
            @Override
            public void onclickReply(int position) {
                editView.requestFocus();
            }
        });
        for (int i = 0; i < rows.size(); i++) {
            // Every row is built at once into the LinearLayout, with nothing recycled.
            llDiscuss.addView(adapter.getView(i, null, llDiscuss));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged with this screen before it is torn down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
