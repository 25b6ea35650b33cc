/*
 * Fills item_hot_spell_group rows from a list of string maps, showing a small image, the goods
 * name and three number fields. The caller supplies the ImageLoader and its DisplayImageOptions,
 * and the adapter passes them to every image request. Child views are found once per inflated row
 * and kept in a ViewHolder in the view's tag.
 */
package com.brilevio.weistore.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.utils.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HotListSpellgroupAdapter extends BaseAdapter {

	LayoutInflater lf = null;
	/**
	 * The initial empty list is replaced by the constructor's argument; the list stays shared with
	 * the caller.
	 */
	ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	private DisplayImageOptions options = null;
	private ImageLoader imageLoader = null;
	public HotListSpellgroupAdapter(FragmentActivity activity,ArrayList<HashMap<String, String>> getDownLoad, ImageLoader imageLoader, DisplayImageOptions options) {
		lf = LayoutInflater.from(activity);
		this.getDownLoad = getDownLoad;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return getDownLoad.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always 0, so rows are identified only by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and view lookup run only for a new row; recycled rows reuse the tagged holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_hot_spell_group, null);
			viewHolder.chanpin_logo = (ImageView) convertView.findViewById(R.id.chanpin_logo);
			viewHolder.chanpin_name = (TextView) convertView.findViewById(R.id.chanpin_name);
			
			viewHolder.renshu_number = (TextView) convertView.findViewById(R.id.renshu_number);
			viewHolder.dazhe_number = (TextView) convertView.findViewById(R.id.dazhe_number);
			viewHolder.yuanjia_number = (TextView) convertView.findViewById(R.id.yuanjia_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// toString throws when little_img is missing; the exception is logged and the ImageView
		// keeps whatever it showed before.
		try {
			imageLoader.displayImage(getDownLoad.get(pos).get("little_img").toString(), viewHolder.chanpin_logo, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewHolder.chanpin_name.setText(getDownLoad.get(pos).get("goods_name"));
		// city_id, hangye_id and market_price fill the three number views in that order; null
		// values show as empty text.
		viewHolder.renshu_number.setText(getDownLoad.get(pos).get("city_id"));
		viewHolder.dazhe_number.setText(getDownLoad.get(pos).get("hangye_id"));
		viewHolder.yuanjia_number.setText(getDownLoad.get(pos).get("market_price"));
		try {
			JsonUtils.strToJson(getDownLoad.get(pos).get("stores_info"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	// 内部类
	private static class ViewHolder {
		private ImageView chanpin_logo = null;
		private TextView chanpin_name = null;
		private TextView renshu_number = null;
		private TextView dazhe_number = null;
		private TextView yuanjia_number = null;
	}
}
