/*
 * Lets the user pick chat abilities from a JSON object of labels, shown in rows of four, and
 * returns the picks as the activity result. The labels come from the "abilityJson" intent extra.
 * When that extra is missing or empty, they come from a network request instead, whose "ability"
 * field is cached in preferences before parsing. parseJsonData fills msgList and wires the adapter
 * callbacks, which add or remove positions in idList. onClick reads idList and msgList to build
 * the result, so both must be initialised in onCreate before any parsing runs.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.adapter.LabelListViewAdapter2;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchChatAbilityActivity extends UI implements View.OnClickListener {

    /**
     * Starts without the abilityJson extra, so onCreate loads the labels over the network; because
     * startActivity is used, no caller receives the result that onClick sets.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchChatAbilityActivity.class);
        context.startActivity(intent);
    }

    private ListView listview;
    private ImageView back_btn;

    private TextView right_confirm;
    /**
     * Replaced in onCreate by the intent extra, or later by the server's ability field.
     */
    private String abilityJson = "";//聊天能力Json

    /**
     * Selected positions as decimal strings in tap order; a repeated position can appear more than
     * once.
     */
    private List<String> idList;

    private String ability;
    /**
     * Label values in the JSONObject's key iteration order; the keys themselves are discarded.
     */
    private List<String> msgList;

    /**
     * Each row is a subList view over msgList, not a copy.
     */
    private List<List<String>> msgAdapterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_ability);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        right_confirm = (TextView) findViewById(R.id.right_confirm);
        right_confirm.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);

        abilityJson = getIntent().getStringExtra("abilityJson");
        idList = new ArrayList<>();
        msgList = new ArrayList<>();
        // The loading dialog shown here is dismissed in either network callback or in onDestroy.
        if (abilityJson == null || "".equals(abilityJson)) {
            LoadingDialog.show(this, "加载中...");
            getGoddessCheck(UserSession.getInstance().getUserId());
        } else {
            parseJsonData();
        }

    }

    private void parseJsonData() {

        try {
            JSONObject object = new JSONObject(abilityJson);
            Iterator keys = object.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = object.getString(key);
                msgList.add(value);

            }


            // 每行 4 个标签
            msgAdapterList = new ArrayList<>();
            if (msgList != null && msgList.size() > 0) {
                int count = 0;
                // Ceiling division, so 10 labels give count 3.
                if (msgList.size() % 4 != 0) {
                    count = msgList.size() / 4 + 1;
                } else {
                    count = msgList.size() / 4;
                }

                // For 10 labels the rows are [0,4), [4,8) and the shorter last row [8,10).
                for (int i = 0; i < count; i++) {
                    if (i + 1 < count) {
                        msgAdapterList.add(msgList.subList(i * 4, (i + 1) * 4));
                    } else {
                        msgAdapterList.add(msgList.subList(i * 4, msgList.size()));
                    }
                }
            }


            final LabelListViewAdapter2 msgAdapter = new LabelListViewAdapter2(this, msgAdapterList);
            listview.setAdapter(msgAdapter);
            msgAdapter.setTextCallback(new LabelListViewAdapter2.TextCallback() {

                @Override
                public void onSumListen(int position, int index) {

                    // Flattens row and column into one number, so row 2, index 1 gives 9.
                    int pos = position * 4 + index;

                    idList.add(pos + "");
                    // The adapter receives only the number of selections, not which ones.
                    msgAdapter.setSelected(idList.size());
                    Logger.getInstance().info("onSumListen position :" + position + "  index:" + index + "  " + msgList.get(pos - 1));
                }

                @Override
                public void onReduceListen(int position, int index) {
                    int pos = position * 4 + index;

                    // List.remove(Object) drops the first equal string, leaving any duplicate in
                    // place.
                    idList.remove(pos + "");
                    msgAdapter.setSelected(idList.size());
                    Logger.getInstance().info("onReduceListen position :" + position + "  index:" + index + "  " + msgList.get(pos - 1));
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();

        } else if (id == R.id.right_confirm) {
            // Checks the selection count before anything is returned.
            if (idList.size() < 1) {
                ToastUtil.showToast(this, "最少选择一个聊天能力哦！");
                return;
            } else if (idList.size() > 3) {
                ToastUtil.showToast(this, "最多只能选择1个聊天能力！");
                return;
            }
            String idListStr = "";
            String nameStr = "";
            // Ids are joined with commas and names with slashes, and each name is looked up at its
            // position minus one; for example, ids "3" and "5" give "3,5" and msgList[2] + "/" +
            // msgList[4].
            for (int i = 0; i < idList.size(); i++) {
                if (i < idList.size() - 1) {
                    idListStr = idListStr + idList.get(i) + ",";
                    nameStr = nameStr + msgList.get(Integer.parseInt(idList.get(i)) - 1) + "/";
                } else {
                    idListStr = idListStr + idList.get(i);
                    nameStr = nameStr + msgList.get(Integer.parseInt(idList.get(i)) - 1);
                }
            }

            Intent intent = new Intent();
            intent.putExtra("abilityId", idListStr);
            intent.putExtra("abilityText", nameStr);
            setResult(RESULT_OK, intent);
            finish();

        }
    }


    /**
     * 请求用户的聊天能力列表，缓存后展示
     */
    public void getGoddessCheck(String uid) {
        try {
            JSONObject object = new JSONObject();
            // The request body carries only the user id.
            object.put("userid", uid);
            HttpClient.getInstance().post(this, ApiPaths.PHOTO_CHECK_INFO, object, new ApiCallback() {
                @Override
                protected void onError(String e) {
                    LoadingDialog.dismiss(SearchChatAbilityActivity.this);
                    Logger.getInstance().error("onError  e :" + e);
                }

                // Cached responses are ignored, so only a network success fills the list.
                @Override
                protected void onCache(String call) {

                }

                @Override
                protected void onSuccess(String result) {
                    LoadingDialog.dismiss(SearchChatAbilityActivity.this);
                    Logger.getInstance().info("onSuccess  result :" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        Logger.getInstance().info(" onSuccess   : " + object.toString());
                        // optString yields an empty string when the field is absent; parseJsonData
                        // then hits a JSONException, catches it, and the list stays empty.
                        abilityJson = object.optString("ability");
                        // The value is cached before parsing, so it is stored even if parsing
                        // fails.
                        PrefsHelper.putString("key_chat_ability", abilityJson);
                        Logger.getInstance().info("ability : " + abilityJson);
                        parseJsonData();


                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any OkGo requests tagged with this activity before the dialog is dismissed.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }
}
