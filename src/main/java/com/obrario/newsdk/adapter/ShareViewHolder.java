/*
 * Holds the icon and name views of one share-target cell with its ShareAdapter.
 */
package com.obrario.newsdk.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 分享目标一格的控件.
 */
class ShareViewHolder {
	final ShareAdapter adapter;
	ImageView icon;
	TextView nameText;

	ShareViewHolder(ShareAdapter adapter) {
		this.adapter = adapter;
	}
}
