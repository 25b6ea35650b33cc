/*
 * Lists goods that can be exchanged for points. Each row shows an image, a name, a price with a
 * leading ￥ and the point cost with a trailing 积分. Tapping either the image or the button layout
 * logs the row's goods_id and opens IntegralMallDetails with that id as its only extra. Rows reuse
 * child views through a ViewHolder stored in the view's tag. Click listeners are reset on each
 * bind so a recycled row opens the item it now shows.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.activity.personalcenter.IntegralMallDetails;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class IntegralMallListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater lf = null;
	/**
	 * The initial empty list is replaced by the constructor's argument and shared with the caller.
	 */
	ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	Object options,jsonOject;
	String goods_number;

	public IntegralMallListAdapter(Context context,
			ArrayList<HashMap<String, String>> getDownLoad) {
		lf = LayoutInflater.from(context);
		this.getDownLoad = getDownLoad;
		this.context = context;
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
		ViewHolder viewHolder = null;
		// Only a new row is inflated and searched for child views; a recycled row reads its holder
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_integral_mall, null);
			viewHolder.iv_goods_img = (ImageView) convertView
					.findViewById(R.id.iv_goods_img);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_shop_price = (TextView) convertView
					.findViewById(R.id.tv_shop_price);
			viewHolder.tv_exchange_integral = (TextView) convertView
					.findViewById(R.id.tv_exchange_integral);
			viewHolder.ll_btn_integral = (LinearLayout) convertView.findViewById(R.id.ll_btn_integral);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// goods_img must be present, because toString on a missing value throws
		// NullPointerException and the row is not bound.
		ImageLoaderUtil.getInstance(context).displayImage(getDownLoad.get(position).get("goods_img").toString(), viewHolder.iv_goods_img);
		viewHolder.tv_name.setText(getDownLoad.get(position).get("goods_name"));
		// e.g. shop_price "12.00" shows as ￥12.00, and exchange_integral "300" shows as 300积分.
		viewHolder.tv_shop_price.setText("￥"+getDownLoad.get(position).get("shop_price"));
		viewHolder.tv_exchange_integral.setText( getDownLoad.get(position).get("exchange_integral")+"积分");
		
		// position is final so each handler reads the row it was bound to; each bind replaces the
		// previous listener.
		viewHolder.ll_btn_integral.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,IntegralMallDetails.class);
				intent.putExtra("goods_id", getDownLoad.get(position).get("goods_id"));
				// Appending an empty string makes a missing goods_id log as the text "null" rather
				// than fail.
				Log.e("goods_id-传递+按钮", getDownLoad.get(position).get("goods_id")+"");
				context.startActivity(intent);
			}
		});
		
		viewHolder.iv_goods_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,IntegralMallDetails.class);
				intent.putExtra("goods_id", getDownLoad.get(position).get("goods_id"));
				Log.e("goods_id-传递+图片", getDownLoad.get(position).get("goods_id")+"");
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	// 内部类
	public static class ViewHolder {
		public ImageView iv_goods_img = null;
		private TextView tv_name = null;
		private TextView tv_shop_price = null;
		private TextView tv_exchange_integral = null;
		private LinearLayout ll_btn_integral=null;
	}
}
