/*
 * Shows search results, one string map per row, with goods name, brief, image, current price and a
 * struck-through market price.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchListAdapter extends BaseAdapter {
	/**
	 * Each row is read for goods_name, goods_brief, market_price, goods_img and the JSON string
	 * under info.
	 */
	List<HashMap<String, String>> data;
	Context context;
	LayoutInflater inflater;

	public SearchListAdapter(Context context,
			List<HashMap<String, String>> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_searchlist, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.search_name);
			holder.s_price = (TextView) convertView
					.findViewById(R.id.search_price);
			holder.sinfo = (TextView) convertView
					.findViewById(R.id.search_info);
			holder.search_yuan_price = (TextView) convertView
					.findViewById(R.id.search_yuan_price);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.search_topimage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The price comes from the JSON string under info, taken from the shop_price of its nested
		// info object, so {"info":{"shop_price":"12"}} shows 12. Any parse failure or missing key
		// leaves the price blank instead of failing the row.
		String shop_price = "";
		try {
			JSONObject jsonObject = new JSONObject(data.get(position)
					.get("info"));
			JSONObject infoObject = jsonObject.getJSONObject("info");
			shop_price = infoObject.getString("shop_price");
		} catch (Exception e) {
		}
		holder.s_price.setText(shop_price);

		// goods_name, goods_brief and market_price must be present, since toString is called on
		// each.
		holder.textView.setText(data.get(position).get("goods_name").toString());
		holder.sinfo.setText(data.get(position).get("goods_brief").toString());
		holder.search_yuan_price.setText(data.get(position)
				.get("market_price").toString());
		// 设置删除线
		holder.search_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// goods_img goes to the loader as given, with no base path prepended.
		ImageLoaderUtil.getInstance(context).displayImage(
				data.get(position).get("goods_img"), holder.imageView);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView imageView;
		public TextView textView;
		public TextView s_price;
		public TextView sinfo;
		public TextView search_yuan_price;
	}
}
