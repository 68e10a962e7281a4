/*
 * Binds game gift packs to rows that show the name, the remaining stock as a percentage, the
 * description and a claim button. Each row keeps a GiftViewHolder in its view tag, and that holder
 * handles the button click. All holders share this adapter's activity, one progress dialog created
 * on first use, and one GiftClaimCallback that shows the claim result.
 */
package com.obrario.newsdk.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.bean.GameGiftInfo;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 礼包适配器
 */
public class GiftAdapter extends BaseAdapter {
	private List<GameGiftInfo> gifts;
	Activity activity;
	/**
	 * GiftViewHolder creates this dialog on the first claim click and reuses it after that.
	 * GiftClaimCallback dismisses it.
	 */
	Dialog progressDialog;
	/**
	 * One callback instance serves every row, so it reads the activity and the dialog from this
	 * adapter, not from a row.
	 */
	Callback.CommonCallback<String> claimCallback = new GiftClaimCallback(this);
	public GiftAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Replaces the list and redraws. A null list shows no rows.
	 */
	public void setGifts(List<GameGiftInfo> gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameGiftInfo gift = gifts.get(position);
		GiftViewHolder holder = null;
		if (convertView == null) {
			holder = new GiftViewHolder(this);
			convertView = View.inflate(activity, ResUtil.getLayoutId("item_game_gift"), null);
			holder.typeText = (TextView) convertView.findViewById(ResUtil.getViewId("tv_igg_gift_type"));
			holder.leftBiliText = (TextView) convertView.findViewById(ResUtil.getViewId("tv_igg_left_bili"));
			holder.contentText = (TextView) convertView.findViewById(ResUtil.getViewId("tv_igg_gift_content"));
			holder.claimButton = (Button) convertView.findViewById(ResUtil.getViewId("bt_igg_get_gift"));
			convertView.setTag(holder);
		}
		// Fresh and recycled views both take the holder from the tag, so the binding below runs
		// the same way for each.
		holder = (GiftViewHolder) convertView.getTag();
		// The holder keeps this gift's snid, so its click claims the gift the row shows now.
		holder.setSnid(gift.getSnid());
		holder.typeText.setText(gift.getName());
		
		int unused = gift.getUnused();
		int amount = gift.getAmount();
		// Integer division truncates the result. For example, 7 unused of 30 gives 700 / 30 = 23%.
		holder.leftBiliText.setText(unused * 100 / amount + "%");
		holder.contentText.setText(gift.getDescription());
		// Only rows with stock left get a click listener; both branches set the label and the
		// listener, so a recycled button keeps nothing from its earlier row.
		if (unused > 0) {
			holder.claimButton.setBackgroundResource(ResUtil.getDrawableId("bt_green_selector"));
			holder.claimButton.setOnClickListener(holder);
			holder.claimButton.setText("领取");
		} else {
			holder.claimButton.setBackgroundResource(ResUtil.getDrawableId("bt_gray_n"));
			holder.claimButton.setOnClickListener(null);
			holder.claimButton.setText("暂无");
		}
		return convertView;
	}
	
}
