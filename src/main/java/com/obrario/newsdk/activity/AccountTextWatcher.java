/*
 * Keeps the password field in step with the username field. After each edit it looks up the typed
 * name among the stored accounts and fills in that account's password, or clears the field when
 * there is none.
 */
package com.obrario.newsdk.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.bean.User;

class AccountTextWatcher implements TextWatcher {

	final CommonLoginActivity activity;

	AccountTextWatcher(CommonLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		LogUtils.log("CommonLoginActivity", "---" + s);
		// Empty text clears the password without a lookup, and an unknown username clears it too,
		// so a password from a previous name is not left behind.
		if (TextUtils.isEmpty(s)) {
			this.activity.pswEdit.setText("");
		} else {
			User user = this.activity.userDao.findByUsername(s.toString());
			if (user != null) {
				this.activity.pswEdit.setText(user.getPassword());
			} else {
				this.activity.pswEdit.setText("");
			}
		}

	}

}
