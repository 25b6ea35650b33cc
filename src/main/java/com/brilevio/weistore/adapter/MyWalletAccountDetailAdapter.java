/*
 * Shows a wallet's account change records, binding each map's change_time, type, amount and
 * change_desc values to four text views. The list is fixed at construction and there is no setter,
 * so new data has to be added to that same list before the host calls notifyDataSetChanged.
 */
package com.brilevio.weistore.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyWalletAccountDetailAdapter extends BaseAdapter {
	LayoutInflater lf = null;

	ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();

	/**
	 * The activity serves only as the context for the layout inflater.
	 */
	public MyWalletAccountDetailAdapter(FragmentActivity activity,
			ArrayList<HashMap<String, String>> getDownLoad) {

		this.getDownLoad = getDownLoad;

		lf = LayoutInflater.from(activity);

	}

	@Override
	public int getCount() {
		return getDownLoad.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot get a row back through getItem and
		// need the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_mywallet_account_detail,
					null);
			System.out.println("shuju=======");
			holder.tv_change_time = (TextView) convertView
					.findViewById(R.id.tv_change_time);
			holder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			holder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			holder.tv_change_desc = (TextView) convertView
					.findViewById(R.id.tv_change_desc);
			

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("shuju=======" + getDownLoad);
		// A missing key yields null, and setText with null leaves the field empty rather than
		// throwing.
		holder.tv_change_time.setText(getDownLoad.get(position).get("change_time"));
		holder.tv_type.setText(getDownLoad.get(position).get("type"));
		holder.tv_amount.setText(getDownLoad.get(position).get("amount"));
		holder.tv_change_desc.setText(getDownLoad.get(position).get("change_desc"));
		
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_change_time = null;
		private TextView tv_type = null;
		private TextView tv_amount = null;
		private TextView tv_change_desc = null;

	}

}
