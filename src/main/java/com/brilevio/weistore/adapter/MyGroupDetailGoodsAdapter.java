/*
 * Fills a grid of goods cells from maps. Each cell shows the goods_thumb image and the goods_name,
 * market_price and shop_price text. Cells reuse recycled views through a ViewHolder kept in the
 * view tag, and the adapter itself attaches no click listeners.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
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

/**
 * 商品详情底部“猜你喜欢”商品格子（rands_goods），点击由调用方的 OnItemClickListener 处理
 */
public class MyGroupDetailGoodsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; getCount and getView read it live, so the caller must refresh the view
	 * after changing it.
	 */
	private List<HashMap<String, String>> data;

	public MyGroupDetailGoodsAdapter(Context context, List<HashMap<String, String>> data) {
		this.context = context;
		this.data = data;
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
		ViewHolder holder;
		// Views are inflated and looked up only for a new cell; a reused cell takes its holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jingpingshangcheng_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.jingpingshangcheng_item__imager);
			holder.name = (TextView) convertView.findViewById(R.id.jingpingshangcheng_item__text1);
			holder.market_price = (TextView) convertView.findViewById(R.id.jingpingshangcheng_item__text3);
			holder.shop_price = (TextView) convertView.findViewById(R.id.jingpingshangcheng_item__text4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> goods = data.get(position);
		// Every field, image included, is set on each call, so a reused cell never keeps an
		// earlier goods item.
		ImageLoaderUtil.getInstance(context).displayImage(goods.get("goods_thumb"), holder.img);
		holder.name.setText(goods.get("goods_name"));
		// Prices are shown exactly as the map holds them, with no formatting.
		holder.market_price.setText(goods.get("market_price"));
		holder.shop_price.setText(goods.get("shop_price"));
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView market_price;
		TextView shop_price;
	}
}
