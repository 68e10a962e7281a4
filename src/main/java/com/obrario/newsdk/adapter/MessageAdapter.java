/*
 * Binds messages to rows that show the time, the subject, an unread dot and a delete icon. On a
 * delete click, the row's MessageViewHolder removes the entry from this adapter's list. It records
 * a pending delete through a MessageManager created on first use, then sends the request with
 * deleteCallback. The holder and the callback read and write these package-private fields
 * directly.
 */
package com.obrario.newsdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.UnReadMsgInfo;
import com.obrario.newsdk.dao.MessageManager;

import java.util.List;

import org.xutils.common.Callback;

public class MessageAdapter extends BaseAdapter {
	Activity activity;
	List<UnReadMsgInfo> messages;
	/**
	 * This stays null until the first delete click, when MessageViewHolder creates it.
	 */
	MessageManager messageManager;
	/**
	 * Holds the id of the delete request in flight. The holder sets it, and DeleteMessageCallback
	 * clears it on a reply with result 1.
	 */
	String pendingDeleteId;
	public MessageAdapter(Activity activity) {
		this.activity = activity;
	}
	
	public UnReadMsgInfo getMessage(int position) {
		return messages.get(position);
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must refresh the list.
	 */
	public void setMessages(List<UnReadMsgInfo> messages) {
		this.messages = messages;
	}
	
	Callback.CommonCallback<String> deleteCallback = new DeleteMessageCallback(this);

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UnReadMsgInfo msg = messages.get(position);
		MessageViewHolder holder = null;
		if (convertView == null) {
			holder = new MessageViewHolder(this);
			convertView = View.inflate(activity, ResUtil.getLayoutId("item_my_msg"), null);
			holder.timeText = (TextView) convertView.findViewById(ResUtil.getViewId("tv_imm_time"));
			holder.titleText = (TextView) convertView.findViewById(ResUtil.getViewId("tv_imm_title"));
			holder.deleteButton = (ImageView) convertView.findViewById(ResUtil.getViewId("iv_imm_delete_msg"));
			holder.unreadDot = convertView.findViewById(ResUtil.getViewId("v_imm_circle"));
			
			convertView.setTag(holder);
		}
		holder = (MessageViewHolder) convertView.getTag();
		// input time is in seconds; append "000" to get milliseconds
		holder.timeText.setText(ToastUtil.formatTime(Long.parseLong(msg.getInputtime() + "000")));
		holder.titleText.setText(msg.getSubject());
		// Status 0 shows the dot and hides the delete icon. Any other status shows the icon, so
		// only those rows offer a delete click.
		if (0 == msg.getStatus()) {
			holder.unreadDot.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			holder.unreadDot.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
		}
		// The position is set on every bind, so a recycled holder deletes the row it shows now.
		holder.setPosition(position);
		holder.deleteButton.setOnClickListener(holder);
		return convertView;
	}

}
