/*
 * Shows logistics tracking entries, one row per map with a "remark" text and a "datetime" text.
 * The first row is drawn with a green dot and green text, and every later row with a gray dot,
 * black remark and gray time. setlist swaps the whole list and asks the list view to redraw it.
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

public class MyOrderLogisticsAdapter extends BaseAdapter {

	LayoutInflater lf = null;
	/**
	 * The constructor replaces this initial empty list with the caller's list, keeping that
	 * reference rather than a copy.
	 */
	ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	protected OnCustomListener listener;
	private Context context;
	
	public MyOrderLogisticsAdapter(Context context,
			ArrayList<HashMap<String, String>> getDownLoad) {
		lf = LayoutInflater.from(context);
		this.getDownLoad = getDownLoad;
		this.context = context;
	}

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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new view gets its holder stored as the tag, and a recycled view gets its holder back
		// from that tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_check_logitics,
					null);
			System.out.println("物流=======");
			viewHolder.tv_remark = (TextView) convertView
					.findViewById(R.id.tv_remark);
			viewHolder.tv_datetime = (TextView) convertView
					.findViewById(R.id.tv_datetime);
			viewHolder.tv_dot = (ImageView) convertView
					.findViewById(R.id.tv_dot);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_remark.setText(getDownLoad.get(position).get("remark"));
		viewHolder.tv_datetime.setText(getDownLoad.get(position).get("datetime")
				);
		// Both branches set the dot and both colours, because a recycled view that once showed row
		// 0 would otherwise stay green when reused for a later row.
		if (position == 0){
			viewHolder.tv_dot.setBackgroundResource(R.drawable.dot_green);
			viewHolder.tv_remark.setTextColor(context.getResources().getColor(R.color.text_green));
			viewHolder.tv_datetime.setTextColor(context.getResources().getColor(R.color.text_green));
		}else{
			viewHolder.tv_dot.setBackgroundResource(R.drawable.dot_gray);
			viewHolder.tv_remark.setTextColor(context.getResources().getColor(R.color.normal_text_black));
			// An opaque gray ARGB literal, since the leading ff sets full alpha, used here instead
			// of a colour resource.
			viewHolder.tv_datetime.setTextColor(0xff999999);
		}

		return convertView;
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	public interface OnCustomListener {
		public void onCustomerListener(View view, int position);
	}

	private static class ViewHolder {
		private TextView tv_remark = null;
		private TextView tv_datetime = null;
		private ImageView  tv_dot = null;
	}

}
