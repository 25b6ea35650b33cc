/*
 * Fills each row of a goods list held by a FragmentHome from string maps, showing image, name,
 * price, a collect icon and up to four labels whose text runs vertically. getView reuses rows
 * through a ViewHolder stored in the view's tag and reads the row's map on every bind. It parses
 * the JSON string under "info" to set the four labels and attaches two click handlers. Tapping the
 * image opens DianPuPinTuanXiangQing with the goods id, mark 1 and buy_num. Tapping the collect
 * icon passes the goods id to the fragment's addCollectGoods when a user id is set and the row is
 * not yet collected.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.fragment.FragmentHome;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HomePinTuanZuanQuAdapter extends BaseAdapter{
	/**
	 * Owning fragment; the collect click calls its addCollectGoods.
	 */
	FragmentHome activity;
	LayoutInflater lf = null;
	Context context;
	/**
	 * Backing rows, shared by reference with the caller; each map is read for goods_name,
	 * goods_img, collect, shop_price, info, goods_id and buy_num.
	 */
	ArrayList<HashMap<String, String>> list;
	Object options,jsonOject;
	String strResult;
	String error = null;
	String message = null;
	String userID;

	public HomePinTuanZuanQuAdapter(FragmentHome activity, Context context,ArrayList<HashMap<String, String>> list) {
		lf = LayoutInflater.from(context);
		this.activity = activity;
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		userID = MyApplication.getAccount_user_id();
		// Only a new row is inflated and has its child views looked up; a recycled row takes the
		// holder from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_home_hotzhuanqu, null);
			viewHolder.home_hotzhuanqu_image = (ImageView) convertView
					.findViewById(R.id.home_hotzhuanqu_image);
			viewHolder.shoucang_logo = (TextView) convertView
					.findViewById(R.id.shoucang_logo);
			viewHolder.home_hotzhuanqu_name = (TextView) convertView
					.findViewById(R.id.home_hotzhuanqu_name);
			viewHolder.yu_price = (TextView) convertView.findViewById(R.id.yu_price);
			viewHolder.sp_explain1= (TextView) convertView.findViewById(R.id.sp_explain1);
			viewHolder.sp_explain2= (TextView) convertView.findViewById(R.id.sp_explain2);
			viewHolder.sp_explain3= (TextView) convertView.findViewById(R.id.sp_explain3);
			viewHolder.sp_explain4= (TextView) convertView.findViewById(R.id.sp_explain4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.home_hotzhuanqu_name.setText(list.get(position)
				.get("goods_name"));
		com.brilevio.weistore.utils.ImageLoaderUtil.getInstance(context).displayImage(list.get(position).get("goods_img").toString(), viewHolder.home_hotzhuanqu_image);
		String collect = list.get(position).get("collect");
		// collect must be a decimal integer string, because parseInt throws NumberFormatException
		// on null or other text. For values other than 0 and 1 the icon background is left as the
		// previous row in this view set it.
		int collect_int = Integer.parseInt(collect);
		if (collect_int == 0) {
			viewHolder.shoucang_logo
					.setBackgroundResource(R.drawable.shoucang_kong);
		}else if(collect_int == 1){
			viewHolder.shoucang_logo
			.setBackgroundResource(R.drawable.shoucang_red);
		}
		viewHolder.yu_price.setText(list.get(position).get("shop_price"));
		// info is a JSON string whose nested object "info" holds ts_a to ts_d; an empty value
		// hides the matching label, and a missing key throws into the catch below.
		String info = list.get(position).get("info").toString();
		JSONObject js;
		try {
			js = new JSONObject(info);
			JSONObject infoObject = js.getJSONObject("info");
			if (!infoObject.getString("ts_a").equals("")) {
				viewHolder.sp_explain1.setVisibility(View.VISIBLE);
				String tagText = infoObject.getString("ts_a");
				StringBuilder sb = new StringBuilder();
				// Adds a newline after every character except the last so the label reads top to
				// bottom, e.g. "ABC" gives A, newline, B, newline, C: three characters and two
				// newlines.
				for (int i = 0; i < tagText.length(); i++) {
					String str = i < tagText.length() - 1 ? tagText.charAt(i) + "\n" : tagText.charAt(i) + "";
					sb.append(str);
				}
				viewHolder.sp_explain1.setText(sb.toString());
			}else {
				viewHolder.sp_explain1.setVisibility(View.GONE);
			}
			// The other three tags use the same vertical layout and hide rule.
			if (!infoObject.getString("ts_b").equals("")) {
				viewHolder.sp_explain2.setVisibility(View.VISIBLE);
				String tagText = infoObject.getString("ts_b");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < tagText.length(); i++) {
					String str = i < tagText.length() - 1 ? tagText.charAt(i) + "\n" : tagText.charAt(i) + "";
					sb.append(str);
				}
				viewHolder.sp_explain2.setText(sb);
			}else {
				viewHolder.sp_explain2.setVisibility(View.GONE);
			}
			if (!infoObject.getString("ts_c").equals("")) {
				viewHolder.sp_explain3.setVisibility(View.VISIBLE);
				String tagText = infoObject.getString("ts_c");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < tagText.length(); i++) {
					String str = i < tagText.length() - 1 ? tagText.charAt(i) + "\n" : tagText.charAt(i) + "";
					sb.append(str);
				}
				viewHolder.sp_explain3.setText(sb);
			}else {
				viewHolder.sp_explain3.setVisibility(View.GONE);
			}
			if (!infoObject.getString("ts_d").equals("")) {
				viewHolder.sp_explain4.setVisibility(View.VISIBLE);
				String tagText = infoObject.getString("ts_d");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < tagText.length(); i++) {
					String str = i < tagText.length() - 1 ? tagText.charAt(i) + "\n" : tagText.charAt(i) + "";
					sb.append(str);
				}
				viewHolder.sp_explain4.setText(sb);
			}else {
				viewHolder.sp_explain4.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
		}
		
		
		// Listeners are set again on every bind, replacing the old one, so a recycled view acts on
		// the position it now shows.
		viewHolder.home_hotzhuanqu_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DianPuPinTuanXiangQing.class);
				intent.putExtra("GID", list.get(position).get("goods_id"));
				intent.putExtra("mark", 1);
				intent.putExtra("buy_num", list.get(position).get("buy_num"));
				context.startActivity(intent);
				
			}
		});
		
		// Kept final so the click handler can turn the icon red without a rebind.
		final TextView imageView=viewHolder.shoucang_logo;
		viewHolder.shoucang_logo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String GID = list.get(position).get("goods_id");
				String collect = list.get(position).get("collect");
				// An empty static user id means no one is logged in, so only a toast asking to log
				// in first is shown.
				if (MyApplication.Account_user_id.equals("")) {
					Toast.makeText(context, "请先登陆", 1000).show();
				}else if (list.get(position).get("collect").equals("0")) {
					// The icon turns red at once; the collect value in the map is not changed
					// here.
					activity.addCollectGoods(GID);
					imageView.setBackgroundResource(R.drawable.shoucang_red);
				}else if (collect.equals("1")) {
					// An already collected row is not toggled here; a toast points to the personal
					// center instead.
					Toast.makeText(context, "请去个人中心取消商品收藏", 2000).show();
				}
				
			}
		});

		return convertView;
	}

	// 内部类
	public static class ViewHolder {
		/**
		 * Cached child views so findViewById runs only when a row is first inflated.
		 */
		public ImageView home_hotzhuanqu_image = null;
		private TextView home_hotzhuanqu_name = null;
		private TextView home_hotzhuanqu_shuoming = null;
		private TextView yu_price = null;
		private TextView sp_explain1 = null;
		private TextView sp_explain2 = null;
		private TextView sp_explain3 = null;
		private TextView sp_explain4 = null;

		private TextView shoucang_logo = null;
	}
}
