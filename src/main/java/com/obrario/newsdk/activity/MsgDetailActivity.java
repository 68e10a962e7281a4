/*
 * Displays one message passed as a Parcelable under "UnReadMsgInfo", with its subject as the title
 * and its content rendered as HTML in a WebView. When the message status is 0, it asks the server
 * to mark the message read, and the reply goes to readCallback. The activity registers with
 * ActivityUtil, so the back-to-game text can finish all registered activities at once, while the
 * back arrow closes only this one.
 */
package com.obrario.newsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.newsdk.account.ActivityUtil;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.bean.UnReadMsgInfo;
import com.obrario.newsdk.dao.MessageManager;

import org.xutils.common.Callback;

public class MsgDetailActivity extends Activity implements View.OnClickListener {

	UnReadMsgInfo msgInfo;
	private ImageView backButton;
	private TextView backGameText;
	MessageManager msgHelper;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be present, since initViews dereferences msgInfo immediately.
		msgInfo = getIntent().getParcelableExtra("UnReadMsgInfo");
		setContentView(ResUtil.getLayoutId("activity_msg_detail"));
		//添加到数组方便退出
		ActivityUtil.addActivity(this);
		initViews();
	}
	
	private void initViews(){
		// Status 0 triggers the read request. The request is sent without waiting for its reply
		// before the views are set up.
		if(msgInfo.getStatus() == 0){
			RequestManager.markMessageRead(this, readCallback, msgInfo.getId());
		}
		backButton = (ImageView) findViewById(ResUtil.getViewId("iv_htwbbg_back"));
		TextView titleText = (TextView) findViewById(ResUtil.getViewId("tv_htwbbg_title"));
		titleText.setText(msgInfo.getSubject());
		backGameText = (TextView) findViewById(ResUtil.getViewId("tv_htwbbg_bgame"));
		WebView contentView = (WebView) findViewById(ResUtil.getViewId("wv_amd_content"));
		
		LogUtils.log("MsgDetailActivity", msgInfo.getContent());
		
		// A null base URL loads the HTML with no origin, so relative links in the content have
		// nothing to resolve against.
		contentView.loadDataWithBaseURL(null, msgInfo.getContent(), "text/html", "UTF-8", null);
		backButton.setOnClickListener(this);
		backGameText.setOnClickListener(this);
	}
	
	private Callback.CommonCallback<String> readCallback = new ReadMsgCallback(this);

	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		} else if(v == backGameText){
			ActivityUtil.finishAll();
		}
	}
}
