/*
 * Lists payment methods for checkout, one map per row with pay_id and pay_name, and marks the one
 * chosen through setSelectedPosition. With mark 1, pay_id 4, 5 and 1 get icons from pic, and
 * pay_id 1 also shows the yue balance. Otherwise rows show only the name.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Settle_shippingListAdapter extends BaseAdapter {

	/**
	 * Icons indexed by the pay_id branches in getView: 4 uses index 0, 5 uses index 1, and 1 uses
	 * index 2.
	 */
	int[] pic = { R.drawable.pay_wx, R.drawable.pay_zfb, R.drawable.payye };
	Context context;
	ArrayList<HashMap<String, String>> shippingdata;
	LayoutInflater inflater;
	/**
	 * mark 1 turns on icons and the balance label. Any other value shows names only.
	 */
	int mark;
	/**
	 * Balance text appended after the name of the pay_id 1 row.
	 */
	String yue;

	public Settle_shippingListAdapter(Context context,
			ArrayList<HashMap<String, String>> shippingdata, int mark, String yue) {
		super();
		this.context = context;
		this.shippingdata = shippingdata;
		inflater = LayoutInflater.from(context);
		this.mark = mark;
		this.yue = yue;
	}

	/**
	 * Replacing the list does not reset selectedPosition, so the same index stays checked in the
	 * new list.
	 */
	public void setlist(ArrayList<HashMap<String, String>> shippingdata) {
		this.shippingdata = shippingdata;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shippingdata.size();
	}

	@Override
	public Object getItem(int position) {
		return shippingdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shiptype, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.kuaidi);
			holder.check = (ImageView) convertView
					.findViewById(R.id.check_ship);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bind sets one of the two check backgrounds, so a recycled view never keeps a stale
		// check.
		if (selectedPosition == position) {
			holder.check.setBackgroundResource(R.drawable.abi);
		} else {
			holder.check.setBackgroundResource(R.drawable.abj);
		}
		String pay_id = shippingdata.get(position).get("pay_id");
		String name = shippingdata.get(position).get("pay_name");

		if (mark == 1) {
			if (pay_id.equals("4")) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.textView.setText(name);
				holder.icon.setBackgroundResource(pic[0]);
			} else if (pay_id.equals("5")) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.textView.setText(name);
				holder.icon.setBackgroundResource(pic[1]);
			} else if (pay_id.equals("1")) {
				holder.icon.setVisibility(View.VISIBLE);
				// For pay_name N and yue 20.00 the text reads N 余额：20.00.
				holder.textView.setText(shippingdata.get(position)
						.get("pay_name") + " 余额：" + yue);
				holder.icon.setBackgroundResource(pic[2]);
			} else {
				// An unmatched pay_id hides the icon, which also clears one left on a recycled
				// view.
				holder.icon.setVisibility(View.GONE);
				holder.textView.setText(name);
			}
		} else {
			holder.icon.setVisibility(View.GONE);
			holder.textView.setText(name);
		}
		return convertView;
	}

	/**
	 * -1 matches no position, so nothing is checked until setSelectedPosition is called.
	 */
	private int selectedPosition = -1; // 默认不选中

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public TextView textView;
		public ImageView icon;
		public ImageView check;
	}
}
