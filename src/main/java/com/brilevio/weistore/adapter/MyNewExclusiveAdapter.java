/*
 * Binds a list of goods maps to the rows of the new-user exclusive list. Each bind sets the image
 * through the caller's shared ImageLoader and options, then the name, brief, discount price and
 * struck-through market price. Tapping the image opens DianPuPinTuanXiangQing with that goods' id
 * and buy_num. Rows are reused through a ViewHolder stored as the view's tag.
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
import com.brilevio.weistore.utils.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 新人专享列表适配器(图片、商品名、商品说明、折扣价、市场价)
 * 
 */
public class MyNewExclusiveAdapter extends BaseAdapter {
	LayoutInflater lf = null;
	/**
	 * Kept so a tapped image can start the detail screen from it.
	 */
	protected Context context;
	ArrayList<HashMap<String, String>> getData = new ArrayList<HashMap<String, String>>();
	JSONObject jsonOject;
	String strResult;

	/**
	 * The loader and display options come from the caller and are passed together into every image
	 * load.
	 */
	private DisplayImageOptions options = null;
	private ImageLoader imageLoader = null;

	public MyNewExclusiveAdapter(Context context,
			ArrayList<HashMap<String, String>> getData,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.lf = LayoutInflater.from(context);
		this.context = context;
		this.getData = getData;
		this.imageLoader = imageLoader;
		this.options = options;
		System.out.println("走到适配器中................");
	}

	@Override
	public int getCount() {
		System.out.println("getData.size()======" + getData.size());
		return getData.size();
	}

	@Override
	public Object getItem(int position) {
		return getData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the five child views found when a row is inflated, so a reused row skips the lookups.
	 */
	public static class ViewHolder {
		private ImageView home_xinren_image = null;
		private TextView home_xinren_name = null;
		private TextView home_xinren_shuoming = null;
		private TextView home_xinren_dazhe_jiage = null;
		private TextView home_xinren_yuanjia_jiage = null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("getView中.0.0.0.0.0.0.0");
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_home_newexclusive, null);
			viewHolder.home_xinren_image = (ImageView) convertView
					.findViewById(R.id.home_xinren_image);
			viewHolder.home_xinren_name = (TextView) convertView
					.findViewById(R.id.home_xinren_name);
			viewHolder.home_xinren_shuoming = (TextView) convertView
					.findViewById(R.id.home_xinren_shuoming);
			viewHolder.home_xinren_dazhe_jiage = (TextView) convertView
					.findViewById(R.id.home_xinren_dazhe_jiage);
			viewHolder.home_xinren_yuanjia_jiage = (TextView) convertView
					.findViewById(R.id.home_xinren_yuanjia_jiage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A missing "goods_img" entry throws inside this try and is only printed.
		// The image view then keeps what the recycled row showed.
		try {
			imageLoader.displayImage(getData.get(position).get("goods_img")
					.toString(), viewHolder.home_xinren_image, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A key missing from the map gives null, which the TextView shows as empty text.
		viewHolder.home_xinren_name.setText(getData.get(position).get(
				"goods_name"));
		viewHolder.home_xinren_shuoming.setText(getData.get(position).get(
				"goods_brief"));
		viewHolder.home_xinren_dazhe_jiage.setText(getData.get(position).get(
				"shop_price"));
		viewHolder.home_xinren_yuanjia_jiage.setText(getData.get(position).get(
				"market_price"));
		// Runs on every bind; setFlags replaces all paint flags with strike-through alone.
		viewHolder.home_xinren_yuanjia_jiage.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		try {
			jsonOject = JsonUtils
					.strToJson(getData.get(position).get("info"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 点击某个商品图片，进入该商品详情
		viewHolder.home_xinren_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Set on every bind, so a reused row's image opens the goods at its current
				// position, with GID, buy_num and mark 1.
				Intent intent = new Intent(context,
						DianPuPinTuanXiangQing.class);
				intent.putExtra("GID", getData.get(position).get("goods_id"));
				intent.putExtra("buy_num",getData.get(position).get("buy_num"));
				intent.putExtra("mark", 1);
				context.startActivity(intent);
			}
			private JSONObject getDownLoad;
		});

		return convertView;
	}
}
