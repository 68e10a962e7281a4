/*
 * Holds one message row's views and its list position, and deletes that row when its delete icon
 * is clicked. The click removes the entry locally and redraws first. It then sends the delete
 * request only when MessageManager returns a non-empty pending id. markRead swaps the unread dot
 * for the delete icon.
 */
package com.obrario.newsdk.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.bean.UnReadMsgInfo;
import com.obrario.newsdk.dao.MessageManager;

public class MessageViewHolder implements View.OnClickListener {
	int position;
	final MessageAdapter adapter;
	TextView titleText;
	TextView timeText;
	View unreadDot;
	ImageView deleteButton;

	public MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
		// -1 means the holder is not yet bound, and onClick ignores clicks until setPosition runs.
		position = -1;
	}

	public void markRead() {
		unreadDot.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (-1 != position) {
			// The entry is removed and the list redrawn before any request, so the row disappears
			// whatever the server replies.
			UnReadMsgInfo deletedMessage = adapter.messages.remove(position);
			adapter.notifyDataSetChanged();

			if (adapter.messageManager == null) {
				adapter.messageManager = new MessageManager(adapter.activity);
			}

			adapter.pendingDeleteId = adapter.messageManager.addPendingDelete(deletedMessage
					.getId());
			LogUtils.debug("正在删除消息" + adapter.pendingDeleteId);
			if (!TextUtils.isEmpty(adapter.pendingDeleteId)) {
				RequestManager.deleteMessage(adapter.activity,
						adapter.deleteCallback, adapter.pendingDeleteId);
			}
		}
	}

}
