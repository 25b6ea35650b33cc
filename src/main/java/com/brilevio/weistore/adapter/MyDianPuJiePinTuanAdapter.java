/*
 * Binds a list of group-buy goods, one string map per row, into recycled item_home_hotzhuanqu rows
 * for a ShopStreetStoreDetails screen. On first use, getView inflates a row and caches its child
 * views in a ViewHolder stored as the view's tag. On every bind it then loads the image through
 * the injected ImageLoader and options, sets the name and three tag lines, and picks the favourite
 * background from the collect flag. It also wires the image to open DianPuPinTuanXiangQing for
 * that row's goods id.
 */
package com.brilevio.weistore.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.ShopStreetStoreDetails;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.utils.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Function:店铺中的拼团列表项
 */
public class MyDianPuJiePinTuanAdapter extends BaseAdapter  {

	LayoutInflater lf = null;
	ArrayList<HashMap<String,String>> getData = new ArrayList<HashMap<String, String>>();
	private DisplayImageOptions options = null;
	private ImageLoader imageLoader = null;
	String error = null, message = null;
	String strResult;
	JSONObject jsonOject;
	String userID;
	ShopStreetStoreDetails activity;
	/**
	 * The activity is both the inflater's context and the launcher for detail screens; getData
	 * keeps the caller's list object itself.
	 */
	public MyDianPuJiePinTuanAdapter(ShopStreetStoreDetails activity, ArrayList<HashMap<String,String>> getData, ImageLoader imageLoader,DisplayImageOptions options) {
		this.lf = LayoutInflater.from(activity);
		this.activity = activity;
		this.getData = getData;
		this.imageLoader = imageLoader;
		this.options = options;
	}
	
	@Override
	public int getCount() {
		return getData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		userID = MyApplication.getAccount_user_id();
		ViewHolder viewHolder = null;
		// A new row is inflated without attaching it to the parent, and its children are looked up
		// once and cached in the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_home_hotzhuanqu, null);
			viewHolder.home_hotzhuanqu_image = (ImageView) convertView.findViewById(R.id.home_hotzhuanqu_image);
			viewHolder.shoucang_logo = (TextView) convertView.findViewById(R.id.shoucang_logo);
			viewHolder.home_hotzhuanqu_name = (TextView) convertView.findViewById(R.id.home_hotzhuanqu_name);
			viewHolder.sp_explain1 = (TextView)convertView.findViewById(R.id.sp_explain1);
			viewHolder.sp_explain2 = (TextView)convertView.findViewById(R.id.sp_explain2);
			viewHolder.sp_explain3 = (TextView)convertView.findViewById(R.id.sp_explain3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// little_img must be present, since toString on a missing value throws before the rest of
		// the row is filled.
		imageLoader.displayImage(getData.get(position).get("little_img").toString(), viewHolder.home_hotzhuanqu_image,options);
		viewHolder.home_hotzhuanqu_name.setText(getData.get(position).get("goods_name"));
		viewHolder.sp_explain1.setText(getData.get(position).get("ts_a"));
		viewHolder.sp_explain2.setText(getData.get(position).get("ts_b"));
		viewHolder.sp_explain3.setText(getData.get(position).get("ts_c"));
		try {
			// A missing or malformed info string only prints a stack trace; the row still renders.
			jsonOject = JsonUtils.strToJson(getData.get(position).get("info"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String collect=getData.get(position).get("collect");
		 // collect must be a decimal integer string or parseInt throws; 0 selects shoucang_kong, 1
		 // selects shoucang_red, and any other number leaves the background the recycled view
		 // already had.
		 int collectState=Integer.parseInt(collect);  
		 Log.e("收藏===collect=======",""+collect);
		 if (collectState==0) {
			 	viewHolder.shoucang_logo.setBackgroundResource( R.drawable.shoucang_kong );  		
				viewHolder.shoucang_logo.postInvalidate( );  
			} else if(collectState==1){
				viewHolder.shoucang_logo.setBackgroundResource( R.drawable.shoucang_red );  		
				viewHolder.shoucang_logo.postInvalidate( ); 
			}	
		// The listener is replaced on every bind so it captures the current position; a view
		// recycled from row 2 to row 7 opens the goods_id of row 7, read from getData when
		// clicked.
		viewHolder.home_hotzhuanqu_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, DianPuPinTuanXiangQing.class);
				intent.putExtra("GID", getData.get(position).get("goods_id"));
				activity.startActivity(intent);	
			}
		});
		final TextView collect1=viewHolder.shoucang_logo;
		return convertView;
	}
	
	/**
	 * Child views found once when the row is inflated and reused on every later bind of that view.
	 */
	public static class ViewHolder {
		private ImageView home_hotzhuanqu_image = null;
		private TextView shoucang_logo = null;
		private TextView home_hotzhuanqu_shuoming = null;
		private TextView home_hotzhuanqu_name = null;
		private TextView sp_explain1 = null;
		private TextView sp_explain2 = null;
		private TextView sp_explain3 = null;
	}

}
