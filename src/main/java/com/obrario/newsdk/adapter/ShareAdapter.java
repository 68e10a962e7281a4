/*
 * Binds share targets to rows, each showing the bean's drawable resource as an icon and its share
 * name. Rows reuse a ShareViewHolder kept in the view tag, and getItem returns the bean at the
 * given position.
 */
package com.obrario.newsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.bean.LocalShareBean;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
	private Context context;
	private List<LocalShareBean> shares;
	public ShareAdapter(Context context) {
		this.context = context;
	}
	
	public LocalShareBean getShare(int position) {
		return shares.get(position);
	}

	/**
	 * This does not refresh the list; the caller must call notifyDataSetChanged after setting it.
	 */
	public void setShares(List<LocalShareBean> shares) {
		this.shares = shares;
	}

	@Override
	public int getCount() {
		return shares == null ? 0 : shares.size();
	}

	@Override
	public Object getItem(int position) {
		return getShare(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position, so it follows the row's place in the list and not the
		// bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalShareBean bean = shares.get(position);
		ShareViewHolder holder = null;
		if (convertView == null) {
			holder = new ShareViewHolder(this);
			convertView = View.inflate(context, ResUtil.getLayoutId("item_share"), null);
			holder.icon = (ImageView) convertView.findViewById(ResUtil.getViewId("item_shareimg"));
			holder.nameText = (TextView) convertView.findViewById(ResUtil.getViewId("item_sharetext"));
			convertView.setTag(holder);
		}
		// Fresh and recycled views both take the holder from the tag, and both fields are set on
		// every bind, so nothing from an earlier row remains.
		holder = (ShareViewHolder) convertView.getTag();
		holder.icon.setImageResource(bean.getDrawableResId());
		holder.nameText.setText(bean.getShareName());
		return convertView;
	}
	
}
