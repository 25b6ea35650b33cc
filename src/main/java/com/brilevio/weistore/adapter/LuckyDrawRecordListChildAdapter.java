/*
 * Lists the goods of one lucky-draw record as rows. The title, start, luck_status, is_luckdraw and
 * luckdraw_id strings come in once through the constructor and are shared by every row. Only the
 * thumbnail and goods name come from each item's map. Because those five strings are fixed for the
 * adapter, every row takes the same status branch and its button opens the same draw result page.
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
import android.widget.TextView;

import com.brilevio.weistore.activity.home.LuckyDrawDetailActivity;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.List;
import java.util.Map;

/**
 * 抽奖码记录商品列表适配器
 * 
 * 
 */
public class LuckyDrawRecordListChildAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;// 得到LayoutInflater 的实例
	List<Map<String, String>> getDownLoad = null;

	Context context;
	String titlte;
	String start;
	String luck_status;
	String is_luckdraw;// 是否中奖
	String luckdraw_id;// 活动标识

	/**
	 * The inflater comes from the context's system service, and the same context later starts the
	 * detail activity.
	 */
	public LuckyDrawRecordListChildAdapter(Context context,
			List<Map<String, String>> getDownLoad, String titlte,
			String start, String luck_status, String is_luckdraw,
			String luckdraw_id) {

		this.context = context;
		this.getDownLoad = getDownLoad;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// inflater
		this.titlte = titlte;
		this.start = start;
		this.luck_status = luck_status;
		this.is_luckdraw = is_luckdraw;
		this.luckdraw_id = luckdraw_id;
	}

	/**
	 * Swaps in a new list by reference and redraws. The five shared strings stay as they were
	 * given to the constructor.
	 */
	public void setlist(List<Map<String, String>> getDownLoad) {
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
		// The position itself serves as the row id.
		return position;
	}

	/**
	 * 绘制Item的函数
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// The log line is written only when a new row is inflated, not when a view is
			// recycled.
			Log.e("我的订单-全部-适配器",
					"----------------------------------------------------");
			convertView = layoutInflater.inflate(
					R.layout.luckydrawlist_childitem, null);
			viewHolder = new ViewHolder();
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

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageLoaderUtil.getInstance(context).displayImage(
				getDownLoad.get(position).get("goods_thumb"),
				viewHolder.lucky_goodspic);
		viewHolder.reord_goodname.setText(getDownLoad.get(position).get(
				"goods_name"));
		// Every row shows the same activity title passed to the constructor.
		viewHolder.reord_acname.setText(titlte);
		// Makes the status label's background 150 of 255 opaque, about 59%.
		viewHolder.reord_status.getBackground().setAlpha(150);// 0~255透明度值
		// When luck_status is "1", the result image is zj or wzj depending on is_luckdraw, and the
		// button shows. When it is "0", start picks between the two waiting texts, and the button
		// and image are hidden. Any other value sets neither.
		if (luck_status.equals("1")) {
			if (is_luckdraw.equals("1")) {
				viewHolder.lucky_isdraw
						.setBackgroundResource(R.drawable.zj);
			} else {
				viewHolder.lucky_isdraw
						.setBackgroundResource(R.drawable.wzj);
			}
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

		// Opens the draw result page for the shared luckdraw_id, whichever row's button is tapped.
		viewHolder.reord_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						LuckyDrawDetailActivity.class);
				intent.putExtra("lucky_drawid", luckdraw_id);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		public ImageView lucky_goodspic;
		public ImageView lucky_isdraw;
		TextView reord_goodname;
		TextView reord_acname;
		TextView reord_status;
		TextView reord_btn;
	}
}
