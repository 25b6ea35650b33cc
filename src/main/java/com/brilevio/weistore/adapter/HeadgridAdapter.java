/*
 * Fills a grid with one circular image per string in heads; the image loader fetches each one.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.List;

/**
 * 拼团详情的团员头像格子：已参团成员的头像，空位显示默认头像
 */
public class HeadgridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * One cell per entry, so the cell count is exactly the list size.
	 */
	private List<String> heads;

	public HeadgridAdapter(Context context, List<String> heads) {
		this.context = context;
		this.heads = heads;
	}

	@Override
	public int getCount() {
		return heads.size();
	}

	@Override
	public Object getItem(int position) {
		return heads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.head, null);
		}
		ImageView iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
		// The image is set on every call, so a reused cell always shows the current entry.
		ImageLoaderUtil.getInstance(context).displayImage_circle(heads.get(position), iv_head);
		return convertView;
	}
}
