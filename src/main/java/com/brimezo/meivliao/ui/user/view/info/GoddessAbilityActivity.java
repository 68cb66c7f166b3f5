/*
 * Lets the user pick one to three chat-ability labels from a set shown in rows of four, then
 * returns the picks to the caller and saves them in preferences. The labels come from the
 * "abilityJson" intent extra, or, when that extra is missing or empty, from a server request whose
 * "ability" field is also cached under "key_chat_ability". parseJsonData flattens the JSON values
 * into msgList, groups them into rows for LabelListViewAdapter and records each selection in
 * idList as a 1-based position. On confirm, the selections are joined in the order they were made.
 */
package com.brimezo.meivliao.ui.user.view.info;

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
import com.brimezo.meivliao.ui.user.adater.LabelListViewAdapter;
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

public class GoddessAbilityActivity extends UI implements View.OnClickListener{
	private ImageView back_btn;
	private TextView right_confirm;
	private ListView listview;
	/**
	 * Rows of at most four labels; each row is a subList view over msgList.
	 */
	private List<List<String>> msgAdapterList;
	private List<String> msgList;
	/**
	 * Selected labels as 1-based positions in msgList, stored as strings in the order they were
	 * tapped.
	 */
	private List<String> idList;
	private String ability;
	private String  abilityJson="";

	/**
	 * Starts the screen without the abilityJson extra, so onCreate takes the network path.
	 */
	public static void start(Context context){
		Intent intent=new Intent(context, GoddessAbilityActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goddess_ability);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		right_confirm = (TextView) findViewById(R.id.right_confirm);
		right_confirm.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		abilityJson=getIntent().getStringExtra("abilityJson");
		idList = new ArrayList<>();
		msgList = new ArrayList<>();
		if(abilityJson!=null&&!"".equals(abilityJson)){
			parseJsonData();
		}else{
			LoadingDialog.show(this);
			getGoddessCheck(UserSession.getInstance().getUserId());
		}

	}

	private void parseJsonData(){
		try {
			JSONObject jsonObject = new JSONObject(abilityJson);
			Iterator it = jsonObject.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = jsonObject.getString(key);
				msgList.add(value);
			}
			msgAdapterList = new ArrayList<>();

			// split the labels into rows of four
			if (msgList != null && msgList.size() > 0) {
				int palete = 0;
				// Row count is the label count divided by four and rounded up. For example, 10
				// labels give 3 rows covering [0,4), [4,8) and [8,10); only the last row can be
				// shorter.
				if (msgList.size() % 4 == 0) {
					palete = msgList.size() / 4;
				} else {
					palete = msgList.size() / 4 + 1;
				}

				for (int i = 0; i < palete; i++) {
					if ((i + 1) < palete) {
						msgAdapterList.add(msgList.subList(i * 4, (i + 1) * 4));
					} else {
						msgAdapterList.add(msgList.subList(i * 4, msgList.size()));
					}
				}
			}
			final LabelListViewAdapter msgAdapter = new LabelListViewAdapter(this, msgAdapterList);
			listview.setAdapter(msgAdapter);
			msgAdapter.setTextCallback(new LabelListViewAdapter.TextCallback() {
				@Override
				public void onSumListen(int position, int j) {
					// pos is used as 1-based, since msgList.get(pos - 1) names the label. For
					// example, row 1 with j = 2 gives pos 6, which is label index 5.
					int pos = position * 4 + j;
					idList.add("" + pos);
					msgAdapter.setSelected(idList.size());
					Logger.getInstance().info("onSumListen position :" + position + "  index:" + j + "  " + msgList.get(pos - 1));
				}

				@Override
				public void onReduceListen(int position, int j) {
					int pos = position * 4 + j;
					// The argument is a String, so this is List.remove(Object): it removes the
					// first equal entry rather than an entry at an index.
					idList.remove("" + pos);
					msgAdapter.setSelected(idList.size());

					Logger.getInstance().info("onReduceListen position :" + position + "  index:" + j + "  " + msgList.get(pos - 1));
				}
			});
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.right_confirm://完成
				// Confirm needs between one and three selections; anything outside that range
				// shows a toast and keeps the screen open.
				if (idList.size() < 1) {
					ToastUtil.showLong(this, "最少选择一个聊天能力哦！");
					return;
				}
				if (idList.size() > 3) {
					ToastUtil.showLong(this, "最多只能选择3个聊天能力！");
					return;
				}
				String msg_code = "";
				String msg_text = "";
				// Builds comma-separated ids and slash-separated labels in selection order. For
				// example, idList ["2","7"] gives "2,7" and the texts of msgList entries 1 and 6
				// joined by "/".
				for (int i = 0; i < idList.size(); i++) {
					if (i < idList.size() - 1) {
						msg_code += idList.get(i) + ",";
						msg_text += msgList.get(Integer.parseInt(idList.get(i)) - 1) + "/";
					} else {
						msg_code += idList.get(i);
						msg_text += msgList.get(Integer.parseInt(idList.get(i)) - 1);
					}
				}
				Intent intent = new Intent();
				intent.putExtra("abilityId", msg_code);
				intent.putExtra("abilityText", msg_text);
				setResult(RESULT_OK, intent);
				PrefsHelper.putString("goddesability", msg_text);
                PrefsHelper.putString("goddesability_id", msg_code);
				finish();
				break;
			case R.id.back_btn://返回
				finish();
				break;
		}
	}

	public void getGoddessCheck(String user_id) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", user_id);
			HttpClient.getInstance().post(this, ApiPaths.PHOTO_CHECK_INFO,jsonObject ,
					new ApiCallback() {
						@Override
						protected void onError(String msg) {
							LoadingDialog.dismiss(GoddessAbilityActivity.this);
							Logger.getInstance().error("onError :"+msg);
						}
						@Override
						protected void onSuccess(String data) {
							LoadingDialog.dismiss(GoddessAbilityActivity.this);
							try {
								JSONObject jsonObject = new JSONObject(data);
								Logger.getInstance().info(" onSuccess   : "+jsonObject.toString());
								// optString returns an empty string when "ability" is absent. The
								// JSONObject constructor rejects that, so parseJsonData catches
								// the exception and no adapter is set.
								abilityJson=jsonObject.optString("ability");

								PrefsHelper.putString("key_chat_ability",abilityJson);
								Logger.getInstance().info("ability : "+abilityJson);
								parseJsonData();
							}catch (Exception e){

							}
						}

						@Override
						protected void onCache(String data) {

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		OkGo.getInstance().cancelTag(this);
		// The loading dialog shown in onCreate is dismissed here as well, so it does not outlive
		// the activity if the request is still pending.
		LoadingDialog.dismiss(this);
		super.onDestroy();
	}
}
