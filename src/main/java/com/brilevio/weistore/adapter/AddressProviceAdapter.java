/*
 * Shows each row's region_name in a list, reusing recycled row views.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrilio.weimall.R;

import java.util.HashMap;
import java.util.List;

/**
 * 省、市、区选择列表，每行显示 region_name
 */
public class AddressProviceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes the caller makes to the list show only after the list is
	 * refreshed.
	 */
	private List<HashMap<String, String>> data;

	public AddressProviceAdapter(Context context, List<HashMap<String, String>> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is given; the name is set on every
			// call.
			convertView = inflater.inflate(R.layout.item_address_provice, null);
		}
		TextView tv_region_name = (TextView) convertView.findViewById(R.id.tv_region_name);
		tv_region_name.setText(data.get(position).get("region_name"));
		return convertView;
	}
}
