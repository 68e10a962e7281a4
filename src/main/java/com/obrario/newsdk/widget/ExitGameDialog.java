/*
 * Exit confirmation dialog that can also show an ad read from preferences. When the ad has a
 * thumbnail URL, xUtils loads it into adImage, and ExitGameImageCallback marks the ad loaded on
 * success. The operate button acts like close until the ad image loads; after that it opens the ad
 * URL. Exit destroys the SDK, runs the exit callback, dismisses and finishes the activity. Close
 * cancels through the optional cancel callback.
 */
package com.obrario.newsdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.newsdk.bean.ExitGameAdInfo;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.interf.CancelExitGameCallback;
import com.obrario.newsdk.interf.ExitGameCallback;
import com.obrario.newsdk.out.KWSdk;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 类描述：退出游戏对话框
 */
public class ExitGameDialog extends Dialog implements View.OnClickListener {
	private ImageView closeButton;
	private Button exitButton;
	private Activity activity;
	
	/** 操作按钮，广告加载后显示广告文案 */
	Button operateButton;
	
	/** 广告信息 */
	ExitGameAdInfo adInfo;
	ImageView adImage;
	
	/** 退出游戏的回调监听器 */
	private ExitGameCallback exitCallback;
	
	/**
	 * Optional; every use is null-checked, so the dialog works before setCallbacks is called.
	 */
	CancelExitGameCallback cancelCallback;

	public ExitGameDialog(Activity activity) {
		// this(...) runs field initializers, including imageCallback, before activity is set and
		// initViews runs, so the callback exists when the image load starts.
		this(activity, ResUtil.getStyleId("FloatDlg"));
		this.activity=activity;
		initViews();
	}

	public ExitGameDialog(Context context, int theme) {
		super(context, theme);
	}

	private void initViews() {
		Window window = getWindow();
		window.setContentView(ResUtil.getLayoutId("dialog_exit_game"));		
		closeButton = (ImageView) window.findViewById(ResUtil.getViewId("iv_htwd_delete"));		
		TextView titleText= (TextView) window.findViewById(ResUtil.getViewId("tv_htwd_title"));
		adImage = (ImageView) window.findViewById(ResUtil.getViewId("iv_deg_ad_pic"));		
		exitButton = (Button) window.findViewById(ResUtil.getViewId("bt_deg_out"));
		operateButton = (Button) window.findViewById(ResUtil.getViewId("bt_deg_operate"));
		titleText.setText("退出游戏");
		// 退出游戏的广告信息
		adInfo = PreferenceUtils.getExitGameAdInfo(activity);
		if (adInfo != null) {
			String adImgUrl = adInfo.getThumb();
			if (!TextUtils.isEmpty(adImgUrl)) {
				// 加载显示退出游戏的广告图片
				x.image().bind(adImage, adImgUrl, imageCallback);
			}			
		}
		// Key events go to ExitKeyListener with this dialog.
		setOnKeyListener(new ExitKeyListener(this));
		closeButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		operateButton.setOnClickListener(this);		
	}

	/** 设置回调监听器 */
	public void setCallbacks(ExitGameCallback exitCallback, CancelExitGameCallback cancelCallback) {
		this.exitCallback = exitCallback;
		this.cancelCallback = cancelCallback;
	}

	/** 广告信息是否加载 */
	boolean adLoaded;
	
	public boolean isAdLoaded(){
		return adLoaded;
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			if (cancelCallback!= null) {
				cancelCallback.cancelExit();
			}
			dismiss();
		} else if (v == exitButton) {
			adLoaded = false;
			// The SDK is torn down before the game's own callback runs and before the activity
			// finishes.
			KWSdk.getInstance().destroy();
			if (exitCallback != null) {
				exitCallback.destroyBeforeExit();
			}
			dismiss();
			activity.finish();
		} else if (v == operateButton) {
			// True only after the ad image loaded, which is also when this button's text became
			// the ad content.
			if (adLoaded) {
				// 点击优惠的处理逻辑仅跳转到跳转的页面即可
				String url = adInfo.getUrl();
				if (!TextUtils.isEmpty(url)) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			} else {
				if (cancelCallback!= null) {
					cancelCallback.cancelExit();
				}
				dismiss();
			}
		} else if (v == adImage) {
			// adImage gets this listener only when the ad's murl is non-empty, so the parse here
			// has a URL.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getMurl())));
		}
	}
	/**
	 * Passed to x.image().bind in initViews; it writes back into adLoaded, operateButton and
	 * adImage.
	 */
	private Callback.CommonCallback<Drawable> imageCallback = new ExitGameImageCallback(this);
}
