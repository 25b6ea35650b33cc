/*
 * Feeds a personal-center menu from two parallel arrays, pairing the icon resource and the title
 * at each index. getCount uses the icon array's length, so the title array needs at least as many
 * entries. getItem returns the icon resource id.
 */
package com.brilevio.weistore.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrilio.weimall.R;

public class PersonalcenterAdapter extends BaseAdapter {
	private int[] mimageResItem;
	private String[] mtextViewItem;

	public PersonalcenterAdapter(int[] imageResItem, String[] textViewItem) {
		mimageResItem = imageResItem;
		mtextViewItem = textViewItem;
	}

	@Override
	public int getCount() {
		return mimageResItem.length;
	}

	@Override
	public Object getItem(int position) {
		return mimageResItem[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh item_user_menu view is inflated on every call, and convertView is not reused.
		View view = View.inflate(parent.getContext(), R.layout.item_user_menu,
				null);
		ImageView iv_item = (ImageView) view
				.findViewById(R.id.index_promotion_btn);
		TextView tv_item = (TextView) view.findViewById(R.id.item_tv_title);
		iv_item.setImageResource(mimageResItem[position]);
		tv_item.setText(mtextViewItem[position]);
		return view;
	}

}
