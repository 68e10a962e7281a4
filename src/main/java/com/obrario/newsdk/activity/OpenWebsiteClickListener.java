/*
 * Opens a fixed website address in an outside app through an ACTION_VIEW intent, whichever view
 * was clicked.
 */
package com.obrario.newsdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenWebsiteClickListener implements View.OnClickListener {

	final BaseActivity activity;

	OpenWebsiteClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gamesite.example"));
		activity.startActivity(intent);
	}

}
