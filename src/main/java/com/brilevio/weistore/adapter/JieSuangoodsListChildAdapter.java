/*
 * Shows the goods of a checkout order, one row per string map, with image, name, attribute text,
 * price and quantity. setlist swaps the whole list and refreshes the view. Rows reuse child views
 * through a ViewHolder kept in each view's tag.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.List;
import java.util.Map;

public class JieSuangoodsListChildAdapter extends BaseAdapter {
	private Context context;// 运行上下文

	/**
	 * Held by reference; setlist replaces it, and getCount and getView read it on each call.
	 */
	private List<Map<String, String>> getDownLoad;// 商品信息集合

	private LayoutInflater layoutInflater;// 界面始示器

	public JieSuangoodsListChildAdapter(Context context,
			List<Map<String, String>> getDownLoad) {
		this.context = context;
		this.getDownLoad = getDownLoad;
		layoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	/*
	 * 反映数据变化
	 */
	public void setlist(List<Map<String, String>> getDownLoad) {
		this.getDownLoad = getDownLoad;
		// Without this call the ListView keeps the old row count and can ask for positions past
		// the new list's end.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.jiesuanlist_childitem,
					null);
			holder = new ViewHolder();
			holder.car_goodpic = (ImageView) convertView
					.findViewById(R.id.js_car_goodpic);
			holder.car_goods_name = (TextView) convertView
					.findViewById(R.id.car_goods_name);
			holder.car_goods_pz = (TextView) convertView
					.findViewById(R.id.car_goods_pz);
			holder.car_goods_price = (TextView) convertView
					.findViewById(R.id.car_goods_price);
			holder.num = (TextView) convertView.findViewById(R.id.goodsnum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		com.brilevio.weistore.utils.ImageLoaderUtil
				.getInstance(context)
				.displayImage(
						getDownLoad.get(position).get("goods_img"),
						holder.car_goodpic);
		// goods_name and goods_number are required, because toString on a missing value throws
		// NullPointerException.
		holder.car_goods_name.setText(getDownLoad.get(position).get("goods_name")
				.toString());

		// goods_attr may contain HTML; fromHtml parses it and toString drops the markup, e.g.
		// <b>Red</b> shows as Red.
		holder.car_goods_pz.setText(Html.fromHtml(
				getDownLoad.get(position).get("goods_attr")).toString());

		// e.g. goods_price "25" shows as ￥25 and goods_number "3" as ×3.
		holder.car_goods_price.setText("￥"
				+ getDownLoad.get(position).get("goods_price"));
		holder.num.setText("×"+getDownLoad.get(position).get("goods_number").toString());

		return convertView;
	}

	public class ViewHolder {
		ImageView car_goodpic;
		TextView car_goods_name;
		TextView car_goods_pz;
		TextView car_goods_price;
		TextView num;
	}
}
