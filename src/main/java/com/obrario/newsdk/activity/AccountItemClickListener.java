/*
 * Fills the login form from a saved account picked in the dropdown list, then closes the popup.
 */
package com.obrario.newsdk.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obrario.newsdk.bean.User;

class AccountItemClickListener implements AdapterView.OnItemClickListener {

	final CommonLoginActivity activity;

	AccountItemClickListener(CommonLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast expects the adapter's items to be User objects; setSelection with the username
		// length puts the cursor after the last character.
		User user = (User) parent.getItemAtPosition(position);
		this.activity.usernameEdit.setText(user.getUsername());
		this.activity.usernameEdit.setSelection(user.getUsername().length());
		this.activity.pswEdit.setText(user.getPassword());
		this.activity.accountPopup.dismiss();
	}

}
