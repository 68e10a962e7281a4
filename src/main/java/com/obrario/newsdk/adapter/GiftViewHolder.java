/*
 * Holds one gift row's views and its snid, and is the claim button's click listener. A click shows
 * the shared loading dialog, creating it once, then requests the card number for this row's snid
 * through the adapter's shared callback.
 */
package com.obrario.newsdk.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrario.newsdk.account.DialogUtil;
import com.obrario.newsdk.account.RequestManager;

class GiftViewHolder implements View.OnClickListener {
	TextView typeText;
	TextView leftBiliText;
	TextView contentText;
	Button claimButton;
	String snid;
	final GiftAdapter adapter;
	GiftViewHolder(GiftAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void setSnid(String snid) {
		this.snid = snid;
	}

	@Override
	public void onClick(View v) {
		if (adapter.progressDialog == null) {
			adapter.progressDialog = DialogUtil.showLoadingDialog(adapter.activity, "领取中...");
		} else {
			adapter.progressDialog.show();
		}
		RequestManager.getCardNumber(adapter.activity, snid, adapter.claimCallback);
	}
	
}
