/*
 * Lists a user's lucky-draw records, one per map: the store logo and name, order number, goods,
 * activity title and draw status. Unlike the child adapter, luck_status, is_luckdraw and start are
 * read from each item, so rows can differ. The button opens the draw result page for that item's
 * luckdraw_id. The order area opens the order detail page for its order_id. The list is held by
 * reference and replaced through setlist.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilevio.weistore.activity.home.LuckyDrawDetailActivity;
import com.brilevio.weistore.activity.personalcenter.MyOrderDetailActivity;
import com.brilevio.weistore.utils.ClickTools;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.view.ScrollviewListView;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 抽奖码记录列表适配器
 * 
 * 
 */
public class LuckyDrawRecordrListAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;// 得到LayoutInflater 的实例

	private ArrayList<HashMap<String, String>> getDownLoad;
	Context context;

	public LuckyDrawRecordrListAdapter(Context context,
			ArrayList<HashMap<String, String>> getDownLoad) {

		this.context = context;
		this.getDownLoad = getDownLoad;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// inflater
	}

	/**
	 * Swaps the backing list without copying it, and notifyDataSetChanged makes the list view ask
	 * for every row again.
	 */
	public void setlist(ArrayList<HashMap<String, String>> getDownLoad) {
		this.getDownLoad = getDownLoad;
		this.notifyDataSetChanged();
	}

	/**
	 * 保持记录的条数
	 */
	public int getCount() {
		return getDownLoad.size();
	}

	/**
	 * 获得某一位置的数据
	 */
	public Object getItem(int position) {
		return getDownLoad.get(position);
	}

	/**
	 * 获得唯一标识
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 绘制Item的函数
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.luckydrawrecord_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.store_head = (ImageView) convertView
					.findViewById(R.id.lucky_store_head);

			viewHolder.store_name = (TextView) convertView
					.findViewById(R.id.lucky_store_name);
			viewHolder.lucky_goodspic = (ImageView) convertView
					.findViewById(R.id.lucky_goodspic);
			viewHolder.lucky_isdraw = (ImageView) convertView
					.findViewById(R.id.lucky_isdraw);
			viewHolder.reord_goodname = (TextView) convertView
					.findViewById(R.id.reord_goodname);
			viewHolder.reord_acname = (TextView) convertView
					.findViewById(R.id.reord_acname);
			viewHolder.reord_status = (TextView) convertView
					.findViewById(R.id.reord_status);
			viewHolder.reord_btn = (TextView) convertView
					.findViewById(R.id.reord_btn);
			viewHolder.lucky_order_sn = (TextView) convertView
					.findViewById(R.id.lucky_order_sn);

			viewHolder.todetail_re = (RelativeLayout) convertView
					.findViewById(R.id.todetail_re);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The store logo is loaded through the circular display call, and the goods thumbnail
		// below through the plain one.
		ImageLoaderUtil.getInstance(context).displayImage_circle(
				getDownLoad.get(position).get("supp_logo"),
				viewHolder.store_head);

		// The literal text "null" counts as no store name. In that case the TextView is left as it
		// was.
		if (getDownLoad.get(position).get("suppliers_name").toString() != null
				&& !getDownLoad.get(position).get("suppliers_name").toString()
						.equals("null")) {
			viewHolder.store_name.setText(getDownLoad.get(position)
					.get("suppliers_name").toString());
		}

		// toString() is called on the order_sn value, so a missing key throws NullPointerException
		// here.
		viewHolder.lucky_order_sn.setText(getDownLoad.get(position)
				.get("order_sn").toString());

		ImageLoaderUtil.getInstance(context).displayImage(
				getDownLoad.get(position).get("goods_thumb"),
				viewHolder.lucky_goodspic);
		viewHolder.reord_goodname.setText(getDownLoad.get(position).get(
				"goods_name"));
		viewHolder.reord_acname.setText(getDownLoad.get(position).get("title"));
		// Sets the status label's background to 160 of 255 opaque, about 63%.
		viewHolder.reord_status.getBackground().setAlpha(160);// 0~255透明度值
		// These flags are read per item, so rows in the same list can show different states.
		String luck_status = getDownLoad.get(position).get("luck_status");
		String is_luckdraw = getDownLoad.get(position).get("is_luckdraw");
		String start = getDownLoad.get(position).get("start");
		// With "1" the result image is set visible again, because rows with "0" hide it and views
		// are recycled between rows. Values other than "0" and "1" change nothing here.
		if (luck_status.equals("1")) {
			if (is_luckdraw.equals("1")) {
				viewHolder.lucky_isdraw.setBackgroundResource(R.drawable.zj);
			} else {
				viewHolder.lucky_isdraw.setBackgroundResource(R.drawable.wzj);
			}
			viewHolder.lucky_isdraw.setVisibility(View.VISIBLE);
			viewHolder.reord_btn.setVisibility(View.VISIBLE);
			viewHolder.reord_status.setText("已抽奖");
		} else if (luck_status.equals("0")) {
			if (start.equals("1")) {
				viewHolder.reord_status.setText("进行中");
			} else {
				viewHolder.reord_status.setText("待抽奖");
			}
			viewHolder.reord_btn.setVisibility(View.GONE);
			viewHolder.lucky_isdraw.setVisibility(View.GONE);

		}
		viewHolder.reord_btn.setOnTouchListener(ClickTools.TouchDark);
		// The draw id is taken from the "luckdraw_id" key of the item at the captured position,
		// looked up when the button is tapped.
		viewHolder.reord_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						LuckyDrawDetailActivity.class);
				intent.putExtra("lucky_drawid", getDownLoad.get(position)
						.get("luckdraw_id"));
				context.startActivity(intent);
			}
		});
		// The order area passes the item's order_id to the order detail page as "id".
		viewHolder.todetail_re.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyOrderDetailActivity.class);//从这里接着跳转至订单详情
				intent.putExtra("id",getDownLoad.get(position).get("order_id").toString());
				context.startActivity(intent);
				
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views. record_goodlist is declared here, but getView never looks it
	 * up.
	 */
	public static class ViewHolder {
		public ImageView lucky_goodspic;
		public ImageView lucky_isdraw;
		TextView reord_goodname;
		TextView reord_acname;
		TextView reord_status;
		TextView reord_btn;
		public ImageView store_head;// 店铺头像

		TextView store_name;// 店铺名称
		TextView lucky_order_sn; // 订单号
		ScrollviewListView record_goodlist;// 商品列表

		RelativeLayout todetail_re;// 订单详情
	}
}
