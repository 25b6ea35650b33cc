/*
 * Fills coupon rows from string maps, copying "type_money", "suppliers_name", "min_goods_amount",
 * "use_startdate" and "use_enddate" into text views, then styles the row by the mark fixed at
 * construction. Because mark never changes, every row of one adapter gets the same styling. Rows
 * are recycled through a ViewHolder in each view's tag, and each bind rewrites the five text
 * values.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilio.weimall.R;

import java.util.HashMap;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater layoutInflater;
	List<HashMap<String, String>> getDownLoad;
	/**
	 * Selects the styling branch in getView: the values 1, 2 and 3 are handled, and any other
	 * value changes no color, background or visibility.
	 */
	int mark;
	public MyCouponAdapter(Context context,List<HashMap<String, String>> getDownLoad,int mark) {
		this.context = context;
		this.mark = mark;
		this.getDownLoad = getDownLoad;
		// Fetches the inflater from the system service, the same source LayoutInflater.from uses.
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder viewHolder = null;
		// A row is inflated and its twelve views looked up only when there is nothing to recycle;
		// otherwise the cached holder is taken from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_my_coupon_child,null);
			System.out.println("shuju=======");
			viewHolder.tv_type_money = (TextView) convertView.findViewById(R.id.tv_type_money);
			viewHolder.tv_suppliers_name = (TextView) convertView.findViewById(R.id.tv_suppliers_name);
			viewHolder.tv_min_goods_amount = (TextView) convertView.findViewById(R.id.tv_min_goods_amount);
			viewHolder.tv_use_startdate = (TextView) convertView.findViewById(R.id.tv_use_startdate);
			viewHolder.tv_use_enddate = (TextView) convertView.findViewById(R.id.tv_use_enddate);
			viewHolder.tv_momey = (TextView) convertView.findViewById(R.id.tv_momey);
			viewHolder.tv_jinxian = (TextView) convertView.findViewById(R.id.tv_jinxian);
			viewHolder.tv_use = (TextView) convertView.findViewById(R.id.tv_use);
			viewHolder.tv_man = (TextView) convertView.findViewById(R.id.tv_man);
			viewHolder.tv_yuan_use = (TextView) convertView.findViewById(R.id.tv_yuan_use);
			viewHolder.ll_coupon_bg = (LinearLayout) convertView.findViewById(R.id.ll_coupon_bg);
			viewHolder.iv_pastdue = (ImageView) convertView.findViewById(R.id.iv_pastdue);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		System.out.println("shuju=======");
		// Each value goes through toString, so a map lacking any of these five keys throws a
		// NullPointerException for that row.
		viewHolder.tv_type_money.setText(getDownLoad.get(position).get("type_money").toString());
		viewHolder.tv_suppliers_name.setText(getDownLoad.get(position).get("suppliers_name").toString());
		viewHolder.tv_min_goods_amount.setText(getDownLoad.get(position).get("min_goods_amount").toString());
		viewHolder.tv_use_startdate.setText(getDownLoad.get(position).get("use_startdate").toString());
		viewHolder.tv_use_enddate.setText(getDownLoad.get(position).get("use_enddate").toString());
		// Mark 1 puts #FF3535 on the amount, type money, supplier name and minimum amount, and
		// #787878 on the connecting labels; it uses the red background drawable and hides
		// iv_pastdue. Because views are recycled, each branch sets all eight colors, the
		// background and the badge visibility so nothing carries over from a row bound earlier.
		if (mark == 1) {
			viewHolder.tv_momey.setTextColor(Color.parseColor("#FF3535"));
			viewHolder.tv_type_money.setTextColor(Color.parseColor("#FF3535"));
			viewHolder.tv_jinxian.setTextColor(Color.parseColor("#787878"));
			viewHolder.tv_suppliers_name.setTextColor(Color.parseColor("#FF3535"));
			viewHolder.tv_use.setTextColor(Color.parseColor("#787878"));
			viewHolder.tv_man.setTextColor(Color.parseColor("#787878"));
			viewHolder.tv_min_goods_amount.setTextColor(Color.parseColor("#FF3535"));
			viewHolder.tv_yuan_use.setTextColor(Color.parseColor("#787878"));
			viewHolder.ll_coupon_bg.setBackgroundResource(R.drawable.item_my_couple_bg_red);
			viewHolder.iv_pastdue.setVisibility(View.GONE);
		}else if (mark == 2) {
			viewHolder.tv_momey.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_type_money.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_jinxian.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_suppliers_name.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_use.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_man.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_min_goods_amount.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_yuan_use.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.ll_coupon_bg.setBackgroundResource(R.drawable.item_my_couple_bg_gray);
			viewHolder.iv_pastdue.setVisibility(View.VISIBLE);
		}else if (mark == 3) {
			viewHolder.tv_momey.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_type_money.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_jinxian.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_suppliers_name.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_use.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_man.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_min_goods_amount.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.tv_yuan_use.setTextColor(Color.parseColor("#9F9F9F"));
			viewHolder.ll_coupon_bg.setBackgroundResource(R.drawable.item_my_couple_bg_gray);
			viewHolder.iv_pastdue.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Caches the twelve views found in item_my_coupon_child so a recycled row is rebound without
	 * lookups; tv_use_startdate and tv_use_enddate only receive text and are never restyled.
	 */
	private static class ViewHolder
    {
    	private TextView tv_type_money = null;
    	private TextView tv_suppliers_name = null;
    	private TextView tv_min_goods_amount = null;
    	private TextView tv_use_startdate = null;
    	private TextView tv_use_enddate = null;
    	private LinearLayout ll_coupon_bg = null;
    	private ImageView iv_pastdue = null;
    	private TextView tv_momey = null;
    	private TextView tv_jinxian = null;
    	private TextView tv_use = null;
    	private TextView tv_man = null;
    	private TextView tv_yuan_use = null;
    }
	
	
	
	
}
