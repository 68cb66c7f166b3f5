/*
 * Lets the user pick one to three evaluation labels for the user whose id comes in the "id" extra,
 * then submits them. On create it fetches the label list and keeps each value of the response
 * object in msgList. It then posts to mHandler, which splits the labels into rows of four and
 * binds them to the adapter. Adapter callbacks add or remove computed id strings in idList. The
 * confirm button checks idList, joins it and passes it to praisePerson, which toasts and
 * broadcasts an update action on success.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.adater.LabelListViewAdapter;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JudgePersonAct extends UI {

    private ImageView back_btn;
    private TextView right_confirm;

    private Context context;
    private ListView listview;
    private String userId;
    /**
     * Selected label ids as strings, each computed as position*4+index in the adapter callbacks;
     * its size is the selection count checked in right().
     */
    private List<String> idList;
    /**
     * Label texts in the order the response keys were iterated; replaced on each successful fetch.
     */
    private ArrayList<String> msgList;
    /**
     * msgList split into rows of at most four, one row per list item; the rows are subList views
     * over msgList.
     */
    private List<List<String>> msgAdapterList;

    /**
     * Static launcher that stores the target user id under the "id" extra, which onCreate reads
     * back.
     */
    public static void start(Context mContext, String userid) {
        Intent intent = new Intent(mContext, JudgePersonAct.class);
        Logger.getInstance().log("个性评价 start userId: " + userid);
        intent.putExtra("id", userid);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_judge_person);
        userId = getIntent().getStringExtra("id");
        Logger.getInstance().log("个性评价 onCreate userId: " + userId);
        initView();
        // initView must run before the request so that idList and msgList exist when the callbacks
        // use them.
        getJudgeList();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right_confirm = (TextView) findViewById(R.id.right_confirm);
        right_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right();
            }
        });

        listview = (ListView) findViewById(R.id.listview);
        idList = new ArrayList<>();
        msgList = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);    // cancel pending requests tagged with this activity
        super.onDestroy();
    }

    @Override
    public void right() {
        // The selection must hold one to three ids; outside that range a toast is shown and
        // nothing is sent.
        if (idList.size()<1) {
            ToastUtil.show(context, "最少选择一个评价哦！");
            return;
        }
        if (idList.size()>3) {
            ToastUtil.show(context, "最多只能选择3个评价！");
            return;
        }

        // Appends a comma after each id, so ids "2" and "5" give "2,5," with a trailing comma.
        String str = "";
        for (int i=0; i<idList.size(); i++) {
            str += idList.get(i) + ",";
        }

        praisePerson(str);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                msgAdapterList = new ArrayList<>();
                // 数据分组处理
                if (msgList!=null && msgList.size()>0) {
                    // The row count is the ceiling of count/4: for 10 labels, 10%4=2, so 10/4+1=3
                    // rows.
                    int size = msgList.size()%4;
                    if (size == 0) {
                        size = msgList.size()/4;
                    } else {
                        size = msgList.size()/4+1;
                    }

                    for (int i=0; i<size; i++) {
                        // Every row but the last takes four labels and the last takes the rest, so
                        // 10 labels give rows [0,4), [4,8) and [8,10).
                        if (i+1<size) {
                            msgAdapterList.add(msgList.subList(i*4, (i+1)*4));
                        } else {
                            msgAdapterList.add(msgList.subList(i*4, msgList.size()));
                        }
                    }
                }

                final LabelListViewAdapter msgAdapter = new LabelListViewAdapter(JudgePersonAct.this, msgAdapterList);
                listview.setAdapter(msgAdapter);
                msgAdapter.setTextCallback(new LabelListViewAdapter.TextCallback() {
                    @Override
                    public void onSumListen(int position, int index) {
                        // Flattens row and in-row index into one id, so row 2, index 3 gives 11;
                        // onReduceListen uses the same formula, so an add and its remove match.
                        int id = position*4+index;
                        idList.add(id+"");
                        // After each change the adapter is given the new selection count.
                        msgAdapter.setSelected(idList.size());
                        Logger.getInstance().log("onSumListen position :" + position + "  index:" + index + "  " + msgList.get(id-1));
                    }
                    @Override
                    public void onReduceListen(int position, int index) {
                        int id = position*4+index;
                        // remove(Object) drops only the first equal string, so an id added twice
                        // needs two removals.
                        idList.remove(id+"");
                        msgAdapter.setSelected(idList.size());
                        Logger.getInstance().log("onReduceListen position :" + position + "  index:" + index + "  " + msgList.get(id-1));
                    }

                });
            }
        };
    };

    public void getJudgeList() {
        try {
            HttpClient.getInstance().post(this, ApiPaths.USER_PRAISE_LIST_SET, new JSONObject(), new ApiCallback() {
                @Override
                protected void onCache(String cache) {

                }

                @Override
                protected void onSuccess(String s) {
                    try {
                        Logger.getInstance().log("好评列表 getJudgeList : " + s.toString());
                        // A new list replaces the one from initView; only each value's string form
                        // is kept and the keys are discarded.
                        msgList = new ArrayList<>();
                        JSONObject data = new JSONObject(s);
                        Iterator iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = data.getString(key);
                            msgList.add(value);
                        }

                        // Hands the rebuilt msgList to mHandler rather than touching the ListView
                        // from the callback.
                        mHandler.sendEmptyMessage(1);

                    } catch (JSONException e) {
                        // A malformed body is only printed; no message is posted, so the list gets
                        // no adapter.
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onError(String info) {
                    ToastUtil.show(context,"获取好评列表失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void praisePerson(String praiseStr) {
        try {
            Logger.getInstance().log("个性评价 praisePerson userId: " + userId);
            JSONObject json = new JSONObject();
            // putOpt skips null values, so if the "id" extra is missing the body has no userid.
            json.putOpt("userid", userId);
            json.putOpt("praiseid", praiseStr);

            Logger.getInstance().log("个性评价 praisePerson : " + json);

            HttpClient.getInstance().post(this, ApiPaths.USER_PRAISE_SET, json, new ApiCallback() {
                @Override
                protected void onCache(String cache) {

                }

                @Override
                protected void onSuccess(String s) {
                    ToastUtil.show(context, "评价成功");
                    // The broadcast lets other components react to a successful evaluation; this
                    // activity stays open.
                    Intent intent = new Intent("com.brimezo.meivliao.ACTION_UPDATE_PERSON");
                    context.sendBroadcast(intent);
                }

                @Override
                protected void onError(String info) {
                    ToastUtil.show(context, "评价失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
