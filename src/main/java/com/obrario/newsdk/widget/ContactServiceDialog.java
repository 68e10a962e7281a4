/*
 * Customer contact dialog filled from the ServeNumbersInfo stored in preferences. It shows the
 * phone number, the QQ number and the WeChat public account. Phone opens dialing through
 * ToastUtil.dial. QQ hands off to ToastUtil.contactService when the QQ package is installed.
 * WeChat copies the account name to the clipboard and launches WeChat when it is installed. Every
 * button, including close, dismisses the dialog afterward.
 */
package com.obrario.newsdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.obrario.newsdk.apputil.AppUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.ServeNumbersInfo;

/**
 * @类描述: 联系客服对话框
 */
public class ContactServiceDialog extends Dialog implements View.OnClickListener {
	private ImageView closeButton;
	private Button callButton;
	private Button qqButton;
	private Button weixinButton;
	private Activity activity;
	private ServeNumbersInfo serveInfo;

	public ContactServiceDialog(Activity activity) {
		// this(...) must run first, so activity is assigned afterward, and initViews comes last
		// because it reads activity.
		this(activity, ResUtil.getStyleId("FloatDlg"));
		this.activity=activity;
		initViews();
	}

	public ContactServiceDialog(Context context, int theme) {
		super(context, theme);
	}

	private void initViews() {
		Window window = getWindow();
		window.setContentView(ResUtil.getLayoutId("dialog_contact_serve"));		
		closeButton = (ImageView) window.findViewById(ResUtil.getViewId("iv_htwd_delete"));
		callButton = (Button) window.findViewById(ResUtil.getViewId("bt_dcs_call"));
		qqButton = (Button) window.findViewById(ResUtil.getViewId("bt_dcs_qq"));
		weixinButton = (Button) window.findViewById(ResUtil.getViewId("bt_dcs_weixin"));		
		// Kept as a field because the click handlers read the number, QQ id, type and WeChat name
		// again.
		serveInfo = PreferenceUtils.getServeNumbersInfo(activity);
		callButton.setText("客服电话：" + serveInfo.getTel());
		qqButton.setText("客服QQ：" + serveInfo.getShowqq());
		weixinButton.setText("微信公众号：" + serveInfo.getWeixin());
		closeButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			dismiss();
		} else if (v == callButton) {
			// Dials the same number shown on the button.
			ToastUtil.dial(activity,serveInfo.getTel());
			dismiss();
		} else if (v == qqButton) {
			// Install check by package name, so a missing QQ gives a toast instead of a failed
			// launch.
			boolean qqInstalled=AppUtils.isAppInstalled(activity, "com.tencent.mobileqq");
			if (qqInstalled) {
				ToastUtil.contactService(activity, serveInfo.getQq(), serveInfo.getType());
			} else {
				ToastUtil.showToast("未安装QQ！");
			}
			dismiss();
		} else if (v == weixinButton) {
			boolean weixinInstalled=AppUtils.isAppInstalled(activity, "com.tencent.mm");
			if (!weixinInstalled) {
				ToastUtil.showToast("未安装微信!");
			} else {
				// The account name goes to the clipboard before WeChat opens, so the user can
				// paste it into WeChat's search.
				ToastUtil.copyToClipboard(activity, serveInfo.getWeixin());
				ToastUtil.showToast("已复制微信公众号到剪切板！");
				AppUtils.launchApp(activity, "com.tencent.mm");
			}
			dismiss();
		}
	}
}
