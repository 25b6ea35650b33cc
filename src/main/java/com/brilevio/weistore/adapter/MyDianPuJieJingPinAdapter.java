/*
 * Shows product rows in the shangcheng_item layout with an image from "goods_img", the name and
 * brief, and the "market_price" and "shop_price" strings. Tapping either the image or the mai_btn
 * text opens DianPuPinTuanXiangQing for that product. Image loading goes through the ImageLoader
 * and DisplayImageOptions handed in by the caller. Rows are recycled through a ViewHolder stored
 * in the view tag, and the click listeners are rebuilt on each bind.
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

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.utils.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDianPuJieJingPinAdapter extends BaseAdapter
{
     LayoutInflater lf = null;
     ArrayList<HashMap<String, String>> getData = new ArrayList<HashMap<String, String>>();
     /**
      * Passed to every displayImage call; supplied by the caller along with the loader.
      */
     private DisplayImageOptions options = null;
	 private ImageLoader imageLoader = null;
	 private Context content;
     public MyDianPuJieJingPinAdapter(Context content,ArrayList<HashMap<String, String>> getData,  ImageLoader imageLoader,
			DisplayImageOptions options)
     {
		 lf = LayoutInflater.from(content);
		 this.content = content;
		 this.getData = getData;
		 this.imageLoader = imageLoader;
		 this.options = options;
     }

     @Override
     public int getCount()
     {
    	 return getData.size();
     }

     @Override
     public Object getItem(int position)
     {
    	 // Hands back the position as a boxed Integer, not the row map.
    	 return position;
     }

     @Override
     public long getItemId(int position)
     {
    	 return 0;
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup parent)
     {
    	 ViewHolder viewholder = null;

    	 // A row is inflated and its six views looked up only when there is no recycled view to
    	 // reuse.
    	 if (convertView == null)
    	 {
    		 viewholder = new ViewHolder();	
    		 convertView = lf.inflate(R.layout.shangcheng_item,null);
    		 viewholder.chanpin_logo1 = (ImageView) convertView.findViewById(R.id.shangcheng_item_left_image);
    		 viewholder.chanpin_name1 = (TextView) convertView.findViewById(R.id.shangcheng_item_left_text1);
    		 viewholder.chanpin_shuoming1 = (TextView) convertView.findViewById(R.id.shangcheng_item_left_text2);
    		 viewholder.dazhe_number1 = (TextView) convertView.findViewById(R.id.shangcheng_item_left_text3);
    		 viewholder.yuanjia_number1 = (TextView) convertView.findViewById(R.id.shangcheng_item_left_text4);
    		 viewholder.mai_btn = (TextView) convertView.findViewById(R.id.shangcheng_item_left_text5);
    		 convertView.setTag(viewholder);
    	 }else
    	 {
    		 viewholder = (ViewHolder)convertView.getTag();
    	 }
    	 // A map without "goods_img" throws on toString; the catch prints it, and the image view
    	 // keeps whatever a previous bind loaded.
    	 try {
    		 System.out.println("图片路径====="+getData.get(position).get("goods_img").toString());
    		 imageLoader.displayImage(getData.get(position).get("goods_img").toString(),viewholder.chanpin_logo1,options);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 viewholder.chanpin_name1.setText(getData.get(position).get("goods_name"));
    	 viewholder.chanpin_shuoming1.setText(getData.get(position).get("goods_brief"));
    	 // market_price goes into dazhe_number1 and shop_price into yuanjia_number1, both shown as
    	 // raw strings with no currency prefix.
    	 viewholder.dazhe_number1.setText(getData.get(position).get("market_price"));
    	 viewholder.yuanjia_number1.setText(getData.get(position).get("shop_price"));
		try {
			JsonUtils.strToJson(getData.get(position).get("info"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 
    	 // Both listeners build the same Intent: "GID" from goods_id, "buy_num" from the row and
    	 // an int "mark" of 1. They are reassigned on every bind so a recycled row opens the
    	 // product at its current position, and the map is read at click time.
    	 viewholder.mai_btn.setOnClickListener(new View.OnClickListener() {  
             @Override  
             public void onClick(View v) {
            	 Intent intent = new Intent(content, DianPuPinTuanXiangQing.class);
            	 intent.putExtra("GID", getData.get(position).get("goods_id"));
            	 intent.putExtra("buy_num", getData.get(position).get("buy_num"));
            	 intent.putExtra("mark", 1);
            	 content.startActivity(intent);
            	 
             } 
         }); 
    	 viewholder.chanpin_logo1.setOnClickListener(new View.OnClickListener() {  
             @Override  
             public void onClick(View v) {
            	 Intent intent = new Intent(content, DianPuPinTuanXiangQing.class);
            	 intent.putExtra("GID", getData.get(position).get("goods_id"));
            	 intent.putExtra("buy_num", getData.get(position).get("buy_num"));
            	 intent.putExtra("mark", 1);
            	 content.startActivity(intent);
            	 
             } 
         }); 
    	 return convertView;
     }
     
     /**
      * Caches the six row views looked up once per inflation.
      */
     public static class ViewHolder
     {
    	 private ImageView chanpin_logo1 = null;
    	 private TextView chanpin_name1 = null;
    	 private TextView chanpin_shuoming1 = null;
    	 private TextView dazhe_number1 = null;
    	 private TextView yuanjia_number1 = null;
    	 private TextView mai_btn = null;
     }
}
