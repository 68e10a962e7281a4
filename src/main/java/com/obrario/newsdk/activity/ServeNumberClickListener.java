/*
 * Click handler bound to one customer-service entry; it passes that entry's qq value and type to
 * ToastUtil.contactService, with the activity as context.
 */
package com.obrario.newsdk.activity;

import android.view.View;

import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.ServeNumbersInfo;

class ServeNumberClickListener implements View.OnClickListener {

	final BaseActivity activity;

	private final ServeNumbersInfo info;

	ServeNumberClickListener(BaseActivity activity, ServeNumbersInfo serveInfo) {
		this.activity = activity;
		this.info = serveInfo;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.contactService(activity, info.getQq(), info.getType());
	}

}
