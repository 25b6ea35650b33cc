/*
 * Shows a list of goods, one string map per row, in recycled item_home_hotzhuanqu views. getView
 * inflates a row once and caches its child views in a tagged ViewHolder. On each bind it loads
 * little_img through the shared ImageLoaderUtil, sets the favourite background from the collect
 * flag and sets the goods name. The collect flag uses 1 for collected and 0 for not collected.
 */
package com.brilevio.weistore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyHomeJigsawViewAdapter extends BaseAdapter {
	LayoutInflater lf =null;
	ArrayList<HashMap<String,String>> getData = new ArrayList<HashMap<String, String>>();
	String dianPuId = null;
	Context activity;
	Context context;
	/**
	 * context builds the inflater and the image loader, while activity is only stored; getData
	 * keeps the caller's list object.
	 */
	public MyHomeJigsawViewAdapter(Context activity,Context context,ArrayList<HashMap<String,String>> getData) {
		this.lf =LayoutInflater.from(context);
		this.context = context;
		this.activity = activity;
		this.getData = getData;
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

	@SuppressLint("ShowToast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// First use of a row view: inflate it without a parent and cache six child lookups in the
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_home_hotzhuanqu, null);
			viewHolder.home_hotzhuanqu_image = (ImageView) convertView.findViewById(R.id.home_hotzhuanqu_image);
			viewHolder.home_hotzhuanqu_name = (TextView) convertView.findViewById(R.id.home_hotzhuanqu_name);
			viewHolder.shoucang_logo=(TextView)convertView.findViewById(R.id.shoucang_logo);
			viewHolder.sp_explain1 = (TextView)convertView.findViewById(R.id.sp_explain1);
			viewHolder.sp_explain2 = (TextView)convertView.findViewById(R.id.sp_explain2);
			viewHolder.sp_explain3 = (TextView)convertView.findViewById(R.id.sp_explain3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// little_img must be present or toString throws; the image goes through the singleton
		// obtained from the adapter's context.
		ImageLoaderUtil.getInstance(context).displayImage(getData.get(position).get("little_img").toString(),
				viewHolder.home_hotzhuanqu_image);
		//判断收藏状态的问题,1是收藏，0是非收藏
		String collect=getData.get(position).get("collect");
		 // collect must parse as an integer or the bind throws; 0 selects shoucang_kong, 1 selects
		 // shoucang_red, and any other number leaves the recycled view's current background.
		 int collectState=Integer.parseInt(collect);  
		 Log.e("收藏===collect=======",""+collect);
		 if (collectState==0) {
		  		viewHolder.shoucang_logo.setBackgroundResource( R.drawable.shoucang_kong );  		
				viewHolder.shoucang_logo.postInvalidate( );  
			} else if(collectState==1){
				viewHolder.shoucang_logo.setBackgroundResource( R.drawable.shoucang_red );  		
				viewHolder.shoucang_logo.postInvalidate( ); 
			}
		viewHolder.home_hotzhuanqu_name.setText(getData.get(position).get("goods_name"));
		try {
			// The parsed result is not kept, and a parse failure only prints a stack trace, so the
			// row still returns normally.
			JsonUtils.strToJson(getData.get(position).get("info"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		final TextView collect1=viewHolder.shoucang_logo;
		return convertView;
	}
	
	/**
	 * Child views looked up once per inflated row and reused on each later bind.
	 */
	public static class ViewHolder {
		private ImageView home_hotzhuanqu_image = null;
		private TextView home_hotzhuanqu_name = null;
		private TextView home_hotzhuanqu_shuoming = null;
		private TextView shoucang_logo = null;
		private TextView sp_explain1 = null;
		private TextView sp_explain2 = null;
		private TextView sp_explain3 = null;
	}

}
