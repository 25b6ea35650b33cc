/*
 * Lists open group-buy teams from maps, one row per team: time left, a circular avatar, the
 * leader's name, the price and how many people are still needed. Rows are recycled through a
 * ViewHolder stored as the view tag. Tapping a row's join area opens the login screen when no
 * account id is set. Otherwise it opens the team detail screen for that team.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.activity.personalcenter.MyGroupDetailActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.login.PhoneLogin;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DetaiGroupListAdapter extends BaseAdapter{
	LayoutInflater layoutInflater;
	Context context;
	ArrayList<HashMap<String, String>> tuandata;

	public DetaiGroupListAdapter(Context context, ArrayList<HashMap<String, String>> tuandata){
		this.context=context;
		this.tuandata=tuandata;
		layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return tuandata.size();
	}

	@Override
	public Object getItem(int arg0) {

		return tuandata.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if(convertView==null){
			// New rows are inflated and their children cached once; recycled rows take the holder
			// from the tag.
			convertView=layoutInflater.inflate(R.layout.item_detailtuan_item, null);
			viewHolder=new ViewHolder();
			viewHolder.tuan_head=(ImageView) convertView.findViewById(R.id.tuan_head);
			viewHolder.shengyu_time=(TextView) convertView.findViewById(R.id.shengyu_time);
			viewHolder.tuan_name=(TextView) convertView.findViewById(R.id.tuan_name);
			viewHolder.tuanprice=(TextView) convertView.findViewById(R.id.tuanprice);
			viewHolder.tuan_cantuan=(TextView) convertView.findViewById(R.id.tuan_cantuan);
			viewHolder.cantuan_linear=(LinearLayout) convertView.findViewById(R.id.cantuan_linear);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.shengyu_time.setText(tuandata.get(position).get("finish_str"));

		ImageLoaderUtil.getInstance(context).displayImage_circle(tuandata.get(position).get("headimgurl"), viewHolder.tuan_head);
		viewHolder.tuan_name.setText(tuandata.get(position).get("uname"));
		// The price is shown with a ￥ prefix, so "29.9" becomes "￥29.9".
		viewHolder.tuanprice.setText("￥"+tuandata.get(position).get("team_price"));
		// The "progress" value is inserted into the fixed prompt text as the number of people
		// still needed.
		viewHolder.tuan_cantuan.setText("还差"+tuandata.get(position).get("progress")+"人成团，去参团");


		// Set again on every bind so the click uses this row's current position, not the one the
		// recycled view had before.
		viewHolder.cantuan_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 未登录时先跳转登录页
				if(MyApplication.getAccount_user_id().equals("")){
					Intent intent = new Intent(context, PhoneLogin.class);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, MyGroupDetailActivity.class);
					// The team's "team_sign" value is passed to the detail screen as the "teamid"
					// extra.
					intent.putExtra("teamid", tuandata.get(position).get("team_sign"));
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	public static class ViewHolder{
		public ImageView tuan_head;
		TextView shengyu_time,tuan_name,tuanprice,tuan_cantuan;
		LinearLayout cantuan_linear;
	}
}
