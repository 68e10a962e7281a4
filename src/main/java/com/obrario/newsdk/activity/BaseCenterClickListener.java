/*
 * Click handler that calls ActivityUtil.finishAll on any click, whichever view was tapped.
 */
package com.obrario.newsdk.activity;

import android.view.View;

import com.obrario.newsdk.account.ActivityUtil;

class BaseCenterClickListener implements View.OnClickListener {

	final BaseCenterActivity activity;

	BaseCenterClickListener(BaseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityUtil.finishAll();
	}

}
