/*
 * Supplies person cards to a list-backed adapter view. It inflates item_luck_card rows and keeps
 * their child views in a ViewHolder stored as the row's tag, so recycled rows skip the lookups.
 * The caller replaces, clears or removes entries, and each change calls notifyDataSetChanged so
 * the view redraws. Each bound card opens the person's profile on tap and passes a like tap to the
 * ItemOnClickListener with the person's user ID.
 */
package com.brimezo.meivliao.ui.luck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisPersonResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LuckCardAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The adapter owns this list. setList copies entries into it rather than keeping the caller's
	 * list, so later changes to the caller's list show only after another setList.
	 */
	public ArrayList<DisPersonResponse.PersonBean> mList;

	public LuckCardAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<>();
		final float scale = mContext.getResources().getDisplayMetrics().density;

	}

	/**
	 * Null input leaves the adapter with a new empty list. In both branches the view is told to
	 * redraw.
	 */
	public void setList(List<DisPersonResponse.PersonBean> list) {
		if (list != null) {
			mList.clear();
			mList.addAll(list);
		} else {
			mList = new ArrayList<DisPersonResponse.PersonBean>();
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Out-of-range indexes are ignored with no redraw, including -1 and any index on an empty
	 * list.
	 */
	public void remove(int index) {
		if (index > -1 && index < mList.size()) {
			mList.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public DisPersonResponse.PersonBean getItem(int position) {
		// Returns null only when the list is empty; on a non-empty list a bad position still
		// throws from ArrayList.get.
		if (mList != null && mList.size() != 0) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		DisPersonResponse.PersonBean item = getItem(position);
		ViewHolder holder;

		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views are looked up once. Otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_luck_card, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.cardItemContent = (FrameLayout) convertView.findViewById(R.id.card_item_content);
			holder.ivHeader = (ImageView) convertView.findViewById(R.id.iv_header);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.llInfo = (LinearLayout) convertView.findViewById(R.id.ll_info);
			holder.llSex = (LinearLayout) convertView.findViewById(R.id.ll_sex);
			holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
			holder.ivAuth = (ImageView) convertView.findViewById(R.id.iv_auth);
			holder.ivLike = (ImageView) convertView.findViewById(R.id.iv_like);
			holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The stored icon value goes through UserSession.decrypt before Glide loads it into the
		// header image.
		String url = UserSession.getInstance().decrypt(item.getIcon());
		Glide.with(parent.getContext()).load(url).into(holder.ivHeader);
		holder.tvName.setText(item.getNickname());
		// Sex "1" gets the women's badge and icon; any other value, including null, gets the
		// men's.
		if ("1".equals(item.getSex())) {
			holder.llSex.setBackgroundResource(R.drawable.woman_age_bg);
			holder.ivSex.setImageResource(R.drawable.icon_gender_women);
		} else {
			holder.llSex.setBackgroundResource(R.drawable.man_age_bg);
			holder.ivSex.setImageResource(R.drawable.icon_gender_men);
		}
		holder.tvAge.setText(item.getAge() + "");
		// A null getIsauth() is treated as not verified.
		if ("1".equals(item.getIsauth())) {
			holder.ivAuth.setVisibility(View.VISIBLE);
		} else {
			holder.ivAuth.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind so a recycled row acts on the person it now shows,
		// not the one it held before.
		holder.cardItemContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonActivity.startPersonInfoAct(parent.getContext(), item.getUserid());
			}
		});
		holder.ivLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, like taps do nothing.
				if (listener != null) {
					listener.takecare(item.getUserid());
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		FrameLayout cardItemContent;
		ImageView ivHeader;
		TextView tvName;
		LinearLayout llInfo;
		LinearLayout llSex;
		ImageView ivSex;
		TextView tvAge;
		ImageView ivAuth;
		ImageView ivLike;
		TextView tvLocation;
	}


	/**
	 * Set through setItemOnClickListener and may stay null.
	 */
	private ItemOnClickListener listener;

	public void setItemOnClickListener(ItemOnClickListener listener) {
		this.listener = listener;

	}

	public interface ItemOnClickListener {
		public void takecare(String userdid);
	}
}
