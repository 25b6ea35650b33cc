/*
 * Lists distribution brokerage records, one string map per row, in item_brokerage_details views.
 * Each row shows order id, level, money, buyer name and a settled or unsettled label derived from
 * update_at. Rows are recycled through a ViewHolder kept in the view's tag. setlist swaps in a new
 * list and calls notifyDataSetChanged so the list re-reads getCount and getView. An
 * OnCustomListener can be registered through setOnCustomListener.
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

public class MyDistributionBrokerageDetailsAdapter extends BaseAdapter {

	Context context;
	LayoutInflater layoutInflater;
	List<HashMap<String, String>> getDownLoad;
	
	/**
	 * The inflater is fetched from the context's system service, so the context must not be null.
	 */
	public MyDistributionBrokerageDetailsAdapter(Context context, List<HashMap<String, String>> getDownLoad) {
		this.context = context;
		this.getDownLoad = getDownLoad;
		layoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The new list must not be null, because getCount calls size on it as soon as the refresh
	 * runs.
	 */
	public void setlist(List<HashMap<String,String>> getDownLoad) {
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
		// The row layout is inflated and its five text views looked up only once per view, then
		// reused through the tag.
		if (convertView == null){
			convertView = layoutInflater.inflate(R.layout.item_brokerage_details,null);
			viewHolder = new ViewHolder();
			viewHolder.tv_order_sn = (TextView)convertView.findViewById(R.id.tv_order_sn);
			viewHolder.tv_level = (TextView)convertView.findViewById(R.id.tv_level);
			viewHolder.tv_money = (TextView)convertView.findViewById(R.id.tv_money);
			viewHolder.tv_user_name = (TextView)convertView.findViewById(R.id.tv_user_name);
			viewHolder.tv_create_at = (TextView)convertView.findViewById(R.id.tv_create_at);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.tv_order_sn.setText(getDownLoad.get(position).get("order_id"));
		viewHolder.tv_level.setText(getDownLoad.get(position).get("level"));
		viewHolder.tv_money.setText(getDownLoad.get(position).get("money"));
		viewHolder.tv_user_name.setText(getDownLoad.get(position).get("buy_user"));
		//判断分销收益是否已结算
		if(getDownLoad.get(position).get("update_at").equals("0")){
			// update_at equal to the string "0" means not yet settled; any other value reads as
			// settled, and a missing key throws on equals.
			viewHolder.tv_create_at.setText("未结算");
		}else{
			viewHolder.tv_create_at.setText("已结算");
		}
		return convertView;
	}

	/**
	 * Null until setOnCustomListener is called.
	 */
	protected OnCustomListener listener;
	public static class ViewHolder {
		TextView tv_order_sn,tv_level,tv_money,tv_user_name,tv_create_at;
	}
	/**
	 * Callback receiving the clicked view and the position of its row.
	 */
	public interface OnCustomListener{
		public void onCustomerListener(View v, int position);
	}
	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

}
