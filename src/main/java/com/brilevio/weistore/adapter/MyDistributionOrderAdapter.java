/*
 * Lists distribution orders, one string map per row, in item_distribution_order views. Each row
 * shows order id, amount, money, buyer name and a settled or unsettled label taken from update_at.
 * getView inflates a row once, caches its text views in a ViewHolder tag and refills them on each
 * bind. setlist replaces the backing list and asks the view to redraw.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDistributionOrderAdapter extends BaseAdapter {
	
	private Context context;

	LayoutInflater layoutInflater;
	ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	LayoutInflater lf = null;
	
	/**
	 * Rows are inflated through lf, built from the given context; the list is stored as passed,
	 * not copied.
	 */
	public MyDistributionOrderAdapter(Context context,ArrayList<HashMap<String, String>> getDownLoad) {
		lf = LayoutInflater.from(context);
		this.getDownLoad = getDownLoad;
		this.context = context;
	}
	
	/**
	 * Must receive a non-null list, since getCount and getView read it directly after the notify.
	 */
	public void setlist(ArrayList<HashMap<String,String>> getDownLoad) {
		this.getDownLoad = getDownLoad;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return getDownLoad.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getDownLoad.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// The layout is inflated only for a new row; recycled views bring their holder back
		// through the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_distribution_order,null);
			viewHolder.tv_order_sn = (TextView) convertView.findViewById(R.id.tv_order_sn);
			viewHolder.tv_amount = (TextView)convertView.findViewById(R.id.tv_amount);
			viewHolder.tv_money = (TextView)convertView.findViewById(R.id.tv_money);
			viewHolder.tv_user_name = (TextView)convertView.findViewById(R.id.tv_user_name);
			viewHolder.tv_create_at = (TextView)convertView.findViewById(R.id.tv_create_at);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.tv_order_sn.setText(getDownLoad.get(position).get("order_id"));
		viewHolder.tv_amount.setText(getDownLoad.get(position).get("amount"));
		viewHolder.tv_money.setText(getDownLoad.get(position).get("money"));
		viewHolder.tv_user_name.setText(getDownLoad.get(position).get("buy_user"));
		//分销订单是否已结算
		if(getDownLoad.get(position).get("update_at").equals("0")){
			// Chosen when update_at is exactly "0"; a missing update_at throws on equals.
			viewHolder.tv_create_at.setText("未结算");
		}else{
			// Every value other than "0", for example "1", is shown as settled.
			viewHolder.tv_create_at.setText("已结算");
		}
		return convertView;
	}
	
	/**
	 * Caches the five text views of one row so each bind only sets text.
	 */
	private static class ViewHolder {
		private TextView tv_order_sn = null;
		private TextView tv_amount = null;
		private TextView tv_money = null;
		private TextView tv_user_name = null;
		private TextView tv_create_at = null;
	}
}
