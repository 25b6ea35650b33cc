/*
 * Binds a list of coupon maps to rows that show the shop name, amount, minimum spend and start and
 * end dates. Each row's claim button passes that coupon's "type_id" to
 * NewsYouHuiQuanActivity.lingqu, which does the claiming. Rows are reused through a ViewHolder
 * kept in the view's tag.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilevio.weistore.activity.home.NewsYouHuiQuanActivity;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyNewsYouHuiQuanAdapter extends BaseAdapter {
	LayoutInflater lf = null;
	String user_ID;
	Context content = null;
	String yhq_ID;
	String strResult;
	String error;
	String message;
	ArrayList<HashMap<String, String>> getContent = null;
	NewsYouHuiQuanActivity activity;

	/**
	 * Takes the activity separately as the target of the claim callback and uses content only to
	 * inflate rows. The coupon list is held as passed, not copied.
	 */
	public MyNewsYouHuiQuanAdapter(NewsYouHuiQuanActivity activity,
			Context content, ArrayList<HashMap<String, String>> getContent) {
		this.activity = activity;
		this.lf = LayoutInflater.from(content);
		this.content = content;
		this.getContent = getContent;

	}

	@Override
	public int getCount() {
		return getContent.size();
	}

	@Override
	public Object getItem(int position) {
		return getContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the six row views found on inflation, so a reused row skips findViewById.
	 */
	public static class ViewHolder {
		TextView tv_shop_name;
		TextView tv_shop_jiage;
		TextView tv_shop_man_jiage;
		TextView tv_shop_start_date;
		TextView tv_shop_end_date;
		TextView tv_shop_lijilingqu;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = lf.inflate(R.layout.item_news_yhq, null);
			viewHolder.tv_shop_name = (TextView) contentView
					.findViewById(R.id.tv_shop_name);
			viewHolder.tv_shop_jiage = (TextView) contentView
					.findViewById(R.id.tv_shop_jiage);
			viewHolder.tv_shop_man_jiage = (TextView) contentView
					.findViewById(R.id.tv_shop_man_jiage);
			viewHolder.tv_shop_start_date = (TextView) contentView
					.findViewById(R.id.tv_shop_start_date);
			viewHolder.tv_shop_end_date = (TextView) contentView
					.findViewById(R.id.tv_shop_end_date);
			viewHolder.tv_shop_lijilingqu = (TextView) contentView
					.findViewById(R.id.tv_shop_lijilingqu);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// Each field comes straight from the row's map, and a missing key shows as empty text.
		viewHolder.tv_shop_name.setText(getContent.get(position).get(
				"suppliers_name"));
		viewHolder.tv_shop_jiage.setText(getContent.get(position).get(
				"type_money"));
		viewHolder.tv_shop_man_jiage.setText(getContent.get(position).get(
				"min_goods_amount"));
		viewHolder.tv_shop_start_date.setText(getContent.get(position).get(
				"use_start_date"));
		viewHolder.tv_shop_end_date.setText(getContent.get(position).get(
				"use_end_date"));
		// The listener is replaced on every bind, so a reused row's button claims the coupon at
		// its current position.
		viewHolder.tv_shop_lijilingqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//立即领取优惠券
				activity.lingqu(getContent.get(position).get("type_id"));
				System.out.println("getContent.get(position).get(优惠券ID)======="+ getContent.get(position).get("type_id"));
			}
		});
		return contentView;
	}
	

}
