/*
 * Lists goods from string maps, showing name, team price, brief text, a struck-through market
 * price and a thumbnail. Tapping a row opens the product detail activity with that row's goods_id,
 * spike_status and now_time. The list passed to the constructor is kept and changed in place by
 * Adddata and cleanData, each of which notifies the view so that it reads the count and rows
 * again.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeLingYuangouListAdapter extends BaseAdapter{
	private ArrayList<HashMap<String, String>> getDownLoad;
	private LayoutInflater inflater;

	private Context context;

	public HomeLingYuangouListAdapter(Context c,
			ArrayList<HashMap<String, String>> list) {

		this.context = c;
		// The caller's list is kept by reference, not copied, so Adddata and cleanData change the
		// caller's list as well.
		this.getDownLoad = list;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * Appends the new items after the current ones. notifyDataSetChanged makes the view call
	 * getCount and getView again.
	 */
	public void Adddata(ArrayList<HashMap<String, String>> list) {
		this.getDownLoad.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Empties the shared list, which leaves the view empty until data is added again.
	 */
	public void cleanData() {

		this.getDownLoad.clear();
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
	public View getView(final int positon, View convertView,
			ViewGroup arg2) {
		viewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lingyuangou_item, null);
			holder = new viewHolder();
			holder.m_name = (TextView) convertView
					.findViewById(R.id.lyg_goods_name);
			holder.m_price = (TextView) convertView.findViewById(R.id.lyg_price);
	        holder.lyg_yuanprice = (TextView) convertView.findViewById(R.id.lyg_yuanprice);
		    holder.lyg_goods_attr = (TextView) convertView.findViewById(R.id.lyg_goods_attr);
			holder.m_goodspic = (ImageView) convertView
					.findViewById(R.id.lyg_image_goods_thumb);

			convertView.setTag(holder);
		}else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.m_name.setText(getDownLoad.get(positon).get("goods_name"));
		holder.m_price.setText(getDownLoad.get(positon).get("team_price"));
		holder.lyg_goods_attr.setText(getDownLoad.get(positon).get("goods_brief"));
		holder.lyg_yuanprice.setText(getDownLoad.get(positon).get("market_price"));
		// setFlags replaces all paint flags with strike-through alone. It runs on every bind, so
		// recycled rows are covered too.
		holder.lyg_yuanprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
		ImageLoaderUtil.getInstance(context).displayImage(getDownLoad.get(positon).get("goods_thumb"), holder.m_goodspic);
		// The whole row is clickable. The listener is set on every bind so that it uses the row's
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, DianPuPinTuanXiangQing.class);
				intent.putExtra("GID",getDownLoad.get(positon).get("goods_id"));
				// spike_status and now_time are passed as strings, which are null when the key is
				// absent.
				intent.putExtra("spike_status", getDownLoad.get(positon).get("spike_status"));
				intent.putExtra("now_time", getDownLoad.get(positon).get("now_time"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class viewHolder {

		TextView m_name,m_price,lyg_goods_attr,lyg_yuanprice;
		ImageView m_goodspic;
	}

}
