/*
 * Lists the user's messages and opens the tapped one in MsgDetailActivity. The list reloads in
 * every onResume through RequestManager.getUnreadMessages, with the reply going to loadCallback.
 * Returning from a detail screen therefore fetches fresh data. Each row is marked read locally on
 * tap, and the detail screen handles the server-side read request.
 */
package com.obrario.newsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrario.newsdk.account.ActivityUtil;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.adapter.MessageAdapter;
import com.obrario.newsdk.adapter.MessageViewHolder;
import com.obrario.newsdk.bean.UnReadMsgInfo;

import org.xutils.common.Callback;

public class MyMsgActivity extends BaseCenterActivity implements AdapterView.OnItemClickListener {

	ProgressBar loadingBar;
	TextView emptyText;
	MessageAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId("activity_my_msg"));
		//添加到数组方便退出
		ActivityUtil.addActivity(this);
		initViews();
	}

	
	@Override
	protected void onResume() {
		// Also runs on first display, because onResume follows onCreate, so initViews needs no
		// separate load.
		RequestManager.getUnreadMessages(this, loadCallback);
		super.onResume();
	}




	private void initViews(){
		setTitleText("我的消息");
		loadingBar = (ProgressBar) findViewById(ResUtil.getViewId("pb_amm_loading"));
		emptyText = (TextView) findViewById(ResUtil.getViewId("tv_amm_no_data"));
		ListView messageList = (ListView) findViewById(ResUtil.getViewId("lv_amm"));
		adapter = new MessageAdapter(this);
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(this);
	}

	private Callback.CommonCallback<String> loadCallback = new UnReadMsgCallback(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The row view must carry a MessageViewHolder tag. The holder marks the row read at once,
		// before the detail screen opens.
		MessageViewHolder holder = (MessageViewHolder) view.getTag();
		holder.markRead();
		UnReadMsgInfo msgInfo = adapter.getMessage(position);
		Intent intent = new Intent(this, MsgDetailActivity.class);
		// Passed under the key that MsgDetailActivity reads with getParcelableExtra.
		intent.putExtra("UnReadMsgInfo", msgInfo);
		startActivity(intent);
	}
	
	
}
