/*
 * Displays shop rows: a logo from "supp_logo", the "suppliers_name", "city_id" and "goods_num"
 * values, and a sales figure read from the JSON text in "stores_info". Rows reuse a ViewHolder
 * kept in the view tag. The two steps that can fail, loading the logo and parsing the JSON, each
 * catch and print their exception so one bad row does not stop the list from binding.
 */
package com.brilevio.weistore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Silences the lint warning raised by inflating the row layout with a null parent.
 */
@SuppressLint("InflateParams")
public class MyDianPuJieAllAdapter extends BaseAdapter {
	LayoutInflater lf = null;
	ArrayList<HashMap<String, String>> getData = new ArrayList<HashMap<String, String>>();
	String dianPuId = null;
	Context c;
	public MyDianPuJieAllAdapter(Context activity,
			ArrayList<HashMap<String, String>> getData) {
		this.c = activity;
		lf = LayoutInflater.from(activity);
		this.getData = getData;
	}

	@Override
	public int getCount() {
		return getData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and the five lookups run only for a new row; a recycled row brings its holder
		// in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(
					R.layout.item_home_shop_street_all, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			viewHolder.ceshi = (TextView) convertView
					.findViewById(R.id.ceshi_text1);
			viewHolder.dizhi = (TextView) convertView
					.findViewById(R.id.dizhi_text2);
			viewHolder.bianhao = (TextView) convertView
					.findViewById(R.id.bianhao_text4);
			viewHolder.shuliang = (TextView) convertView
					.findViewById(R.id.shuliang_text6);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A missing "supp_logo" throws on toString; the catch prints it and the image view keeps
		// what it showed before.
		try {
			ImageLoaderUtil.getInstance(c).displayImage(
					getData.get(position).get("supp_logo").toString(),
					viewHolder.image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewHolder.ceshi.setText(getData.get(position).get("suppliers_name"));
		viewHolder.dizhi.setText(getData.get(position).get("city_id"));
		viewHolder.bianhao.setText(getData.get(position).get("goods_num"));
		JSONObject jsonOject;
		// The "stores_info" text is parsed as a JSON object and its "sales_num" is shown, so
		// {"sales_num":12} displays 12. If the text or key is missing or malformed, the exception
		// is printed and shuliang keeps its previous text, which on a recycled row is the figure
		// of the row it showed before.
		try {
			jsonOject = JsonUtils.strToJson(getData.get(position).get("stores_info"));
			viewHolder.shuliang.setText(jsonOject.get("sales_num").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds the five row views found once at inflation.
	 */
	public static class ViewHolder {
		private ImageView image = null;
		private TextView ceshi = null;
		private TextView dizhi = null;
		private TextView bianhao = null;
		private TextView shuliang = null;
	}

}
