/*
 * Fills grid cells from string maps, showing each product's name, image and price, plus either a
 * buy label or a sold-out label depending on its stock count. Clicking the image or either label
 * opens the product detail activity with the product id, a mark of 1 and the buy_num value from
 * the same map. Cells are recycled through a ViewHolder kept in the view tag, so every bind resets
 * visibility and listeners.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeJingPinShangChengAdapter extends BaseAdapter {

	LayoutInflater lf = null;
	Object options;
	/**
	 * Shared by all cells: each getView overwrites it with the parsed info string of the cell
	 * being bound.
	 */
	Object jsonOject;
	Context context;
	ArrayList<HashMap<String, String>> grid;
	/**
	 * Also overwritten on every bind, so it only holds the stock count of the cell bound most
	 * recently.
	 */
	String goods_number;

	public HomeJingPinShangChengAdapter(Context c,
			ArrayList<HashMap<String, String>> grid
	){
		// The inflater is taken from the context passed in, which is also used to start the detail
		// activity.
		lf = LayoutInflater.from(c);
		this.context=c;
		this.grid=grid;
	}
	
	@Override
	public int getCount() {

		return grid.size();
	}

	@Override
	public Object getItem(int position) {
		return grid.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_home_new_shangpin, null);
			viewHolder.home_newshangcheng_image = (ImageView) convertView.findViewById(R.id.home_newshangcheng_image);
			viewHolder.home_newshangcheng_name = (TextView) convertView.findViewById(R.id.home_newshangcheng_name);
			viewHolder.home_newshangcheng_jiage = (TextView) convertView.findViewById(R.id.home_newshangcheng_jiage);
			viewHolder.home_newshangcheng_mai = (TextView) convertView.findViewById(R.id.home_newshangcheng_mai);
			viewHolder.home_newshangcheng_quehuo = (TextView) convertView.findViewById(R.id.home_newshangcheng_quehuo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.home_newshangcheng_name.setText(grid.get(position).get("goods_name"));

		// goods_img must be present, since calling toString on a missing value throws.
		ImageLoaderUtil.getInstance(context).displayImage(grid.get(position).get("goods_img").toString(),viewHolder.home_newshangcheng_image);
		viewHolder.home_newshangcheng_jiage.setText(grid.get(position).get("shop_price"));
		goods_number=grid.get(position).get("goods_number");
		jsonOject= JsonUtils.strToJson(grid.get(position).get("info"));
		// out of stock: hide the buy button and show the sold-out label
		if (goods_number.equals("0")) {
			viewHolder.home_newshangcheng_mai.setVisibility(View.GONE);
			viewHolder.home_newshangcheng_quehuo.setVisibility(View.VISIBLE);
		} else {
			viewHolder.home_newshangcheng_mai.setVisibility(View.VISIBLE);
			viewHolder.home_newshangcheng_quehuo.setVisibility(View.GONE);
		}
		// Listeners are set again on each bind so a recycled cell opens the product at its current
		// position. All three click handlers send identical extras.
		viewHolder.home_newshangcheng_mai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, DianPuPinTuanXiangQing.class);
				// goods_id and buy_num are sent as strings, which are null when the key is absent;
				// mark is sent as an int.
				intent.putExtra("GID",grid.get(position).get("goods_id"));
				intent.putExtra("mark", 1);
				intent.putExtra("buy_num",grid.get(position).get("buy_num"));
				context.startActivity(intent);
			}
		});
		viewHolder.home_newshangcheng_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, DianPuPinTuanXiangQing.class);
				intent.putExtra("GID",grid.get(position).get("goods_id"));
				intent.putExtra("mark", 1);
				intent.putExtra("buy_num",grid.get(position).get("buy_num"));
				context.startActivity(intent);
			}
		});
		viewHolder.home_newshangcheng_quehuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, DianPuPinTuanXiangQing.class);
				intent.putExtra("GID",grid.get(position).get("goods_id"));
				intent.putExtra("mark", 1);
				intent.putExtra("buy_num",grid.get(position).get("buy_num"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}


	/**
	 * The private fields can still be reached from the enclosing adapter, because this is a nested
	 * class.
	 */
	public static class ViewHolder {
		public ImageView home_newshangcheng_image = null;
		private TextView home_newshangcheng_name = null;
		private TextView home_newshangcheng_jiage = null;
		private TextView home_newshangcheng_mai = null;
		private TextView home_newshangcheng_quehuo = null;
	}
}
