/*
 * Binds FoucusBean rows like a fan list, with a ViewHolder kept in the view tag, and adds two row
 * actions: a chat button and an edit button. Both the avatar tap and the chat tap check a status
 * read from the local user database, and they stop with a toast when it is "1". The chat tap
 * writes the target user id to preferences and then opens a peer-to-peer session. The edit tap
 * passes the row's position, user id and nickname to a listener that callers register with
 * setItemEditClickListener. Recycled rows are rebound in full each time, including visibility and
 * click listeners.
 */
package com.brimezo.meivliao.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.adapter.BaseListAdapter;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.ui.message.bean.FoucusBean;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.netease.nim.demo.session.SessionHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class FoucusAdapter extends BaseListAdapter<FoucusBean> {

	public FoucusAdapter(Context context) {
		super(context);
	}

	/**
	 * Null until setItemEditClickListener is called; while it is null, edit taps do nothing.
	 */
	private ItemEditClickListener listener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final FoucusBean item = (FoucusBean) mList.get(position);
		// Views are found only for a newly inflated row; a recycled row brings its holder back
		// through getTag below.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.msg_foucus_item, null);
			ViewHolder holder = new ViewHolder();
			holder.rl_foucus = (RelativeLayout) convertView
					.findViewById(R.id.rl_foucus);
			holder.foucus_person = (RoundedImageView) convertView
					.findViewById(R.id.foucus_person);
			holder.person_name = (TextView) convertView
					.findViewById(R.id.person_name);
			holder.proving_tag = (ImageView) convertView
					.findViewById(R.id.proving_tag);
			holder.one_right = (ImageView) convertView
					.findViewById(R.id.one_right);
			holder.sex_layout = (LinearLayout) convertView
					.findViewById(R.id.sex_layout);
			holder.sex_img = (ImageView) convertView
					.findViewById(R.id.sex_img);
			holder.txt_age_sex = (TextView) convertView
					.findViewById(R.id.txt_age_sex);
			holder.txt_lv = (TextView) convertView.findViewById(R.id.txt_lv);
			holder.txt_sign = (TextView) convertView.findViewById(R.id.txt_sign);
			holder.talk_in = (ImageView) convertView.findViewById(R.id.talk_in);
			// The edit button is looked up and bound only in this adapter, so the shared layout
			// must contain iv_edit.
			holder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		if (item != null) {
			// With no local record, status stays "0" and both the avatar tap and the chat tap go
			// ahead.
			Userinfo userById = DatabaseManager.getInstance().findUserinfo(item.getUserid());
			String status = "0";
			if (userById != null) {
				status = userById.getStatus();
			}
			// Final copy so that both the avatar listener and the chat listener can capture the
			// same status.
			final String finalStatus = status;
			String pic_str = UserSession.getInstance()
					.decrypt(
							item.getIcon());
			ImageLoader.getInstance().displayImage(pic_str,holder.foucus_person);
			holder.foucus_person.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.person_name.setText(item.getNickname());
			// 46 dp converted to pixels for the current screen density.
			holder.foucus_person.setCornerRadius(DensityUtil.dp2px(46));
			holder.foucus_person.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (finalStatus.equals("1")) {
						Toast.makeText(mContext,"此账号严重违规，已被系统封停",Toast.LENGTH_SHORT).show();
						return;
					}
					PersonActivity.startPersonInfoAct(mContext, item.getUserid());
				}
			});
			
			holder.txt_age_sex.setText(item.getAge());
			holder.txt_lv.setText("LV."+item.getLevel());

			// Only "1" selects the pink styling; null or any other value gives blue.
			if ("1".equals(item.getSex())) {
				holder.rl_foucus
						.setBackgroundResource(R.drawable.abc_oval_gg_pink);
				holder.sex_img.setImageResource(R.drawable.img_women_age);
				holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
				holder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));

			} else {
				holder.rl_foucus
						.setBackgroundResource(R.drawable.abc_oval_gg_blue);
				holder.sex_img.setImageResource(R.drawable.img_men_age);
				holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
				holder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
			}

			if ("1".equals(item.getIsauth())) {
				holder.proving_tag.setVisibility(View.VISIBLE);
			} else {
				holder.proving_tag.setVisibility(View.GONE);
			}
			holder.txt_sign.setText(item.getTxtsign());

			String vipStr = item.getIsvip();
			// Reset to visible before the tier check because a recycled row may have been hidden
			// for an earlier item.
			holder.one_right.setVisibility(View.VISIBLE);
			if ("1".equals(vipStr)) {
				holder.one_right.setImageResource(R.drawable.img_silver_right);

			} else if ("2".equals(vipStr)) {
				holder.one_right.setImageResource(R.drawable.img_gold_right);

			} else if ("3".equals(vipStr)) {
				holder.one_right.setImageResource(R.drawable.img_diamond_right);

			} else if ("4".equals(vipStr)) {
				holder.one_right.setImageResource(R.drawable.icon_mvp);
			} else {
				holder.one_right.setVisibility(View.GONE);
			}

			// Replaced on each bind. The click reads mList at the captured position when tapped,
			// not the bound item, so it uses whatever entry that index holds at that moment.
			holder.talk_in.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//to chat
					if (finalStatus.equals("1")) {
						Toast.makeText(mContext,"此账号严重违规，已被系统封停",Toast.LENGTH_SHORT).show();
						return;
					}
					// A null or empty list skips the chat start entirely.
					if(mList != null && mList.size() != 0) {
						// The id is saved first, then the session is opened with the same id
						// prefixed by the literal "bingo".
						PrefsHelper.putString("chatuser_userid", mList.get(position).getUserid());
						SessionHelper.startP2PSession(mContext , "bingo" + mList.get(position).getUserid());
					}
				}
			});

			// Set visible on every bind, because this row layout is also bound by an adapter that
			// never touches iv_edit.
			holder.iv_edit.setVisibility(View.VISIBLE);
			holder.iv_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The user id and nickname are read from mList when clicked, and are
						// passed together with the row position.
						listener.edit(position, mList.get(position).getUserid(), mList.get(position).getNickname());
					}
				}
			});
		}

		return convertView;
	}

	public void setItemEditClickListener(ItemEditClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback for the edit button; each call carries the row's index and that entry's user id and
	 * nickname.
	 */
	public interface ItemEditClickListener {
		void edit(int position, String userId, String nickname);
	}

	/**
	 * Holds one row's views once it is inflated; iv_edit is the one field that FansAdapter's
	 * holder lacks.
	 */
	class ViewHolder {
		RelativeLayout rl_foucus;
		RoundedImageView foucus_person;
		TextView person_name;
		ImageView proving_tag;
		ImageView one_right;
		LinearLayout sex_layout;
		ImageView sex_img;
		TextView txt_age_sex;
		TextView txt_lv;
		TextView txt_sign;
		ImageView talk_in;
		ImageView iv_edit;
	}
}
