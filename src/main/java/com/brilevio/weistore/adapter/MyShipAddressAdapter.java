/*
 * Shows the user's shipping addresses, one row per map with consignee, mobile, province, city,
 * district, street address and an "is_default" flag. The flag chooses a checked or unchecked red
 * indicator and its label. Four areas of each row forward clicks to the single OnCustomListener
 * with the clicked view and row position, so the host tells the actions apart by the view it
 * receives. The listener must be set through setOnCustomListener before any click, or that click
 * throws NullPointerException. setlist swaps the list and redraws it.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.utils.ClickTools;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyShipAddressAdapter extends BaseAdapter {

	LayoutInflater lf = null;
	ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	protected OnCustomListener listener;
	private Context context;
	
	public MyShipAddressAdapter(Context context,
			ArrayList<HashMap<String, String>> getDownLoad) {
		lf = LayoutInflater.from(context);
		this.getDownLoad = getDownLoad;
		this.context = context;
	}

	/**
	 * Keeps the given reference, so later changes to that list show only after another
	 * notifyDataSetChanged.
	 */
	public void setlist(ArrayList<HashMap<String, String>> getDownLoad) {
		this.getDownLoad = getDownLoad;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getDownLoad.size();
	}

	@Override
	public Object getItem(int position) {
		return getDownLoad.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when rows are added or removed above an address.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_receipt_address, null);
			System.out.println("收货地址=======");
			viewHolder.tv_consignee = (TextView) convertView
					.findViewById(R.id.tv_consignee);
			viewHolder.tv_mobile = (TextView) convertView
					.findViewById(R.id.tv_mobile);
			viewHolder.tv_province_name = (TextView) convertView
					.findViewById(R.id.tv_province_name);
			viewHolder.tv_city_name = (TextView) convertView
					.findViewById(R.id.tv_city_name);
			viewHolder.tv_district_name = (TextView) convertView
					.findViewById(R.id.tv_district_name);
			viewHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewHolder.tv_checked = (TextView) convertView
					.findViewById(R.id.tv_checked);
			viewHolder.tv_is_default = (TextView) convertView
					.findViewById(R.id.tv_is_default);
			viewHolder.ll_checked_default = (LinearLayout) convertView
					.findViewById(R.id.ll_checked_default);
			viewHolder.tv_edit_address = (TextView) convertView
					.findViewById(R.id.tv_edit_address);
			viewHolder.tv_delect_address = (TextView) convertView
					.findViewById(R.id.tv_delect_address);
			viewHolder.mainlinear = (LinearLayout) convertView
					.findViewById(R.id.mainlinear);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		System.out.println("收货地址=======");
		// Each value is dereferenced with toString, so every row needs all six keys and
		// is_default, or binding throws NullPointerException.
		viewHolder.tv_consignee.setText(getDownLoad.get(position).get("consignee").toString());
		viewHolder.tv_mobile.setText(getDownLoad.get(position).get("mobile").toString());
		viewHolder.tv_province_name.setText(getDownLoad.get(position).get("province_name").toString());
		viewHolder.tv_city_name.setText(getDownLoad.get(position).get("city_name").toString());
		viewHolder.tv_district_name.setText(getDownLoad.get(position).get("district_name").toString());
		viewHolder.tv_address.setText(getDownLoad.get(position).get("address").toString());
		// Only "1" and "0" are handled; any other value changes neither view, so a recycled row
		// keeps the label and indicator it showed last.
		if(getDownLoad.get(position).get("is_default").toString().equals("1")){
			viewHolder.tv_is_default.setText("默认地址");
			viewHolder.tv_checked.setBackgroundResource(R.drawable.btn_checked_red);
		}else if(getDownLoad.get(position).get("is_default").toString().equals("0")){
			viewHolder.tv_is_default.setText("设为默认地址");
			viewHolder.tv_checked.setBackgroundResource(R.drawable.btn_unchecked_red);
			
		}
		// The tap targets are the default toggle, edit, delete and the whole row; every one passes
		// the tapped view and the row's captured position to the same callback.
		viewHolder.ll_checked_default.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
				
			}
		});
		// The touch listener is set next to the click listener, so both handle events on the edit
		// button.
		viewHolder.tv_edit_address.setOnTouchListener(ClickTools.TouchBackground);
		viewHolder.tv_edit_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
				
			}
		});
		viewHolder.tv_delect_address.setOnTouchListener(ClickTools.TouchBackground);
		viewHolder.tv_delect_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
				
			}
		});
	
		viewHolder.mainlinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
				
			}
		});
		return convertView;
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	public interface OnCustomListener {
		public void onCustomerListener(View view, int position);
	}

	private static class ViewHolder {
		private TextView tv_consignee = null;
		private TextView tv_mobile = null;
		private TextView tv_province_name = null;
		private TextView tv_city_name = null;
		private TextView tv_district_name = null;
		private TextView tv_address = null;
		private TextView tv_checked = null;
		private TextView tv_is_default = null;
		private LinearLayout ll_checked_default = null;
		private TextView tv_edit_address = null;
		private TextView tv_delect_address = null;
		/**
		 * The row's outer layout, used as a click target for the whole address.
		 */
		LinearLayout mainlinear ;

	}

}
