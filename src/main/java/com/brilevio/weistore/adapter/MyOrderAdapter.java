/*
 * Binds a list of order maps to order rows. The shop name, status, item count and total come
 * straight from each map. The goods details sit in a JSON string under "goods_list", which
 * JsonUtils.strToJson parses first. The two images, shop logo and goods thumbnail, load only after
 * that parse succeeds. A failure anywhere in that block is printed and leaves the rest of the row
 * as the reused view last showed it.
 */
package com.brilevio.weistore.adapter;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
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

import org.json.JSONObject;

/**
 * 该页面输出内容显示要点： 所属店铺的Logo====>supp_logo
 * 店铺名称====>suppliers_name 订单状态====>order_status 商品图片====>goods_thumb
 * 商品名称====>goods_name
 * 规格====>goods_attr 售后价格====>refund_money 购买数量====>goods_number 购买数量====>goods_num
 * 订单总价====total_fee
 * 
 */

public class MyOrderAdapter extends BaseAdapter {
	LayoutInflater lf = null;
	/**
	 * Replaced in the constructor by the caller's own list, which every count, item and bind
	 * reads.
	 */
	ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();

	// 图片所用的变量
	private DisplayImageOptions options = null;
	private ImageLoader imageLoader = null;

	public MyOrderAdapter(FragmentActivity context,
			ArrayList<HashMap<String, String>> getDownLoad,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.lf = LayoutInflater.from(context);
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
		return getDownLoad.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_my_order_list, null);
			viewHolder.image_supp_logo = (ImageView) convertView
					.findViewById(R.id.image_supp_logo);
			viewHolder.tv_suppliers_name = (TextView) convertView
					.findViewById(R.id.tv_suppliers_name);
			viewHolder.tv_order_status = (TextView) convertView
					.findViewById(R.id.tv_order_status);
			viewHolder.image_goods_thumb = (ImageView) convertView
					.findViewById(R.id.image_goods_thumb);
			viewHolder.tv_goods_name = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			viewHolder.tv_goods_attr = (TextView) convertView
					.findViewById(R.id.tv_goods_attr);
			viewHolder.tv_refund_money = (TextView) convertView
					.findViewById(R.id.tv_refund_money);
			viewHolder.tv_goods_number = (TextView) convertView
					.findViewById(R.id.tv_goods_number);
			viewHolder.tv_goods_num = (TextView) convertView
					.findViewById(R.id.tv_goods_num);
			viewHolder.tv_total_fee = (TextView) convertView
					.findViewById(R.id.tv_total_fee);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// These four fields are set before any parsing, so they are always current even when the
		// goods block below fails.
		viewHolder.tv_suppliers_name.setText(getDownLoad.get(position).get(
				"suppliers_name"));
		viewHolder.tv_order_status.setText(getDownLoad.get(position).get(
				"order_status"));
		viewHolder.tv_goods_num.setText(getDownLoad.get(position).get(
				"goods_num"));
		viewHolder.tv_total_fee.setText(getDownLoad.get(position).get(
				"total_fee"));

		// If parsing throws, the code skips both images and all four goods texts, which keep the
		// reused row's older content.
		try {
			JSONObject jsonOject = JsonUtils.strToJson(getDownLoad.get(position)
					.get("goods_list"));
			// Each image sits in its own try, so a missing supp_logo still lets goods_thumb load.
			try {
				imageLoader.displayImage(getDownLoad.get(position)
						.get("supp_logo").toString(),
						viewHolder.image_supp_logo, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				imageLoader.displayImage(getDownLoad.get(position)
						.get("goods_thumb").toString(),
						viewHolder.image_goods_thumb, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// org.json's get throws for an absent key, and each failure stops the lines after it.
			// If goods_name is missing, this log call throws and none of the four goods texts
			// change. If only goods_attr is missing, goods_name updates while goods_attr,
			// refund_money and goods_number keep their older values.
			Log.e("产品名称", jsonOject.get("goods_name").toString());
			viewHolder.tv_goods_name.setText(jsonOject.get("goods_name")
					.toString());
			viewHolder.tv_goods_attr.setText(jsonOject.get("goods_attr")
					.toString());
			viewHolder.tv_refund_money.setText(jsonOject.get("refund_money")
					.toString());
			viewHolder.tv_goods_number.setText(jsonOject.get("goods_number")
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches the ten row views found on inflation and is stored as the row's tag for reuse.
	 */
	private static class ViewHolder {
		private ImageView image_supp_logo = null;
		private TextView tv_suppliers_name = null;
		private TextView tv_order_status = null;
		private ImageView image_goods_thumb = null;
		private TextView tv_goods_name = null;
		private TextView tv_goods_attr = null;
		private TextView tv_refund_money = null;
		private TextView tv_goods_number = null;
		private TextView tv_goods_num = null;
		private TextView tv_total_fee = null;
	}
}
