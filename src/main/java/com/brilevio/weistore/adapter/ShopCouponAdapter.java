/*
 * Shows a shop's coupons, one string map per row with face value, minimum spend and end date. A
 * claim tap is passed back to the ShopStreetStoreDetails screen that created the adapter.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilevio.weistore.activity.ShopStreetStoreDetails;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCouponAdapter extends BaseAdapter
{
	Context context;
	private LayoutInflater inflater;
	ArrayList<HashMap<String, String>> getCoupon;

	/**
	 * Gives the inflater its context and receives claims through lingqu.
	 */
	ShopStreetStoreDetails activity;

	public ShopCouponAdapter(ShopStreetStoreDetails activity, ArrayList<HashMap<String, String>> getCoupon)
	{
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.getCoupon = getCoupon;
	}

	@Override
	public int getCount()
	{
		return getCoupon.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getCoupon.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_shop_yhq, null);
			viewHolder.tv_yhq_price = (TextView) convertView.findViewById(R.id.tv_yhq_price);
			viewHolder.tv_mai_price = (TextView) convertView.findViewById(R.id.tv_mai_price);
			viewHolder.tv_over_date = (TextView) convertView.findViewById(R.id.tv_over_date);
			viewHolder.tv_lingqu = (TextView) convertView.findViewById(R.id.tv_lingqu);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The three values are shown exactly as stored in the map, with no currency sign or
		// formatting added.
		viewHolder.tv_yhq_price.setText(getCoupon.get(position).get("type_money"));
		viewHolder.tv_mai_price.setText(getCoupon.get(position).get("min_goods_amount"));
		viewHolder.tv_over_date.setText(getCoupon.get(position).get("use_end_date"));

		// The claim listener is replaced on every bind so a recycled row claims the coupon it now
		// shows.
		viewHolder.tv_lingqu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only the coupon's type_id is handed to lingqu, and claiming is left to the
				// activity.
				activity.lingqu(getCoupon.get(position).get("type_id"));
			}
		});

		return convertView;
	}

	/**
	 * Holds the four views found once at inflation.
	 */
	public static class ViewHolder
	{
		private TextView tv_yhq_price = null; // 优惠券金额
		private TextView tv_mai_price = null; // 最小购物金额
		private TextView tv_lingqu = null; // 领取
		private TextView tv_over_date = null; // 过期时间

	}

}
