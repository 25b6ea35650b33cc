/*
 * Binds a list of string maps to rows that show a circular avatar loaded from the "headimgurl" URL
 * and the "user_name" text. The list is held by reference: the constructor stores it, and setlist
 * swaps it and calls notifyDataSetChanged so the attached list view asks getCount and getView
 * again. getView reuses rows through a ViewHolder kept in each row's tag.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAllyAdapter extends BaseAdapter
{
     LayoutInflater lf = null;  
     /**
      * Rows are read from this list by index and getCount is its size, so it must be non-null
      * before the view first asks for a count.
      */
     ArrayList<HashMap<String, String>> getDownLoad;
     Context context;

     public MyAllyAdapter(Context context,ArrayList<HashMap<String, String>> getDownLoad)
     {
		  lf = LayoutInflater.from(context);
		  this.getDownLoad = getDownLoad;
		  this.context = context;
     }
     
     /**
      * Stores the new list reference itself, not a copy, and requests a redraw so the rows match
      * it.
      */
     public void setlist(ArrayList<HashMap<String, String>> getDownLoad){
    	 this.getDownLoad = getDownLoad;
    	 this.notifyDataSetChanged();
     }
     
     @Override
     public int getCount()
     {
    	 return getDownLoad.size();
     }

     @Override
     public Object getItem(int position)
     {
    	 return getDownLoad.get(position);
     }

     @Override
     public long getItemId(int position)
     {
    	 return position;
     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent)
     {
    	 ViewHolder viewholder = null;

    	 // A row is inflated only when there is no recycled view; the holder goes into the tag so
    	 // later binds of that view skip the findViewById lookups.
    	 if (convertView == null)
    	 {
    		 viewholder = new ViewHolder();	
    		 convertView = lf.inflate(R.layout.item_my_ally,null);
    		 viewholder.iv_headimgurl = (ImageView)convertView.findViewById(R.id.iv_headimgurl);
    		 viewholder.tv_user_name = (TextView)convertView.findViewById(R.id.tv_user_name);
    		 convertView.setTag(viewholder);
    	 }else
    	 {
    		 viewholder = (ViewHolder)convertView.getTag();
    	 }
    	 // A map without "headimgurl" throws a NullPointerException here from toString, before the
    	 // name is set.
    	 ImageLoaderUtil.getInstance(context).displayImage_circle(getDownLoad.get(position).get("headimgurl").toString(),viewholder.iv_headimgurl);
    	 Log.e("头像图片--盟友", ""+getDownLoad.get(position).get("headimgurl").toString());
    	 viewholder.tv_user_name.setText(getDownLoad.get(position).get("user_name"));
    	return convertView;
     }
     
     
     public static class ViewHolder
     {
    	 private ImageView iv_headimgurl = null;
    	 private TextView tv_user_name = null;
     }
     protected OnCustomListener listener;
     public void setOnCustomListener(OnCustomListener listener)
     {
    	 this.listener = listener;
     }

     public interface OnCustomListener
     {
         void onCustomerListener(View v, int position);
     }
}
