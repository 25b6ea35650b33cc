/*
 * Binds collected-product maps to rows with a thumbnail from "pic", the "name" text and a "price"
 * line. A tap on a row's ll_collect_product area is routed back to the owning
 * MyCollectionActivity, which gets that row's "id_" value through cancle_dialog. The list is
 * shared by reference and replaced through setlist, which triggers a redraw. Rows are recycled
 * through a ViewHolder stored in each view's tag.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.activity.personalcenter.MyCollectionActivity;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectAdapter extends BaseAdapter
{
     LayoutInflater lf = null;
     /**
      * The initial empty list is replaced by the constructor argument, so getCount relies on the
      * caller passing a non-null list.
      */
     ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
     /**
      * Receives the cancle_dialog call for taps; the click handler calls it directly, so it must
      * be set when a row is tapped.
      */
     MyCollectionActivity myCollectionActivity ;
     private Context context;
     /**
      * 初始化  
      * @param getDownLoad
      */
     public MyCollectAdapter(MyCollectionActivity myCollectionActivity,	Context context, ArrayList<HashMap<String, String>> getDownLoad)
     {
    	 this.myCollectionActivity  = myCollectionActivity;
		 lf = LayoutInflater.from(context);
		 this.getDownLoad = getDownLoad;
		 this.context = context;
     }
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
     public View getView(final int position, View convertView, ViewGroup parent)
     {
    	 ViewHolder viewholder = null;

    	 // A row is inflated only when there is no view to recycle; the holder in the tag lets
    	 // later binds skip the four lookups.
    	 if (convertView == null)
    	 {
    		 viewholder = new ViewHolder();	
    		 convertView = lf.inflate(R.layout.item_product_collect,null);
    		 System.out.println("产品收藏=====");
    		 viewholder.iv_goods_thumb = (ImageView) convertView.findViewById(R.id.iv_goods_thumb);
    		 viewholder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
    		 viewholder.tv_shop_price = (TextView) convertView.findViewById(R.id.tv_shop_price);
    		 viewholder.ll_collect_product = (LinearLayout) convertView.findViewById(R.id.ll_collect_product);
    		 convertView.setTag(viewholder);
    	 }else
    	 {
    		 viewholder = (ViewHolder)convertView.getTag();
    	 }
    	 // A map lacking "pic" throws a NullPointerException here from toString.
    	 ImageLoaderUtil.getInstance(context).displayImage(getDownLoad.get(position).get("pic").toString(),viewholder.iv_goods_thumb);
    	 viewholder.tv_goods_name.setText(getDownLoad.get(position).get("name"));
    	 // An empty price hides the price line; any other value is shown with a yuan sign, so
    	 // "25.00" becomes "￥25.00". VISIBLE is set explicitly because a recycled row may have
    	 // been hidden by an earlier bind. A map without "price" throws here.
    	 if(getDownLoad.get(position).get("price").equals("")){
    		 viewholder.tv_shop_price.setVisibility(View.GONE);
    	 }else{
    		 viewholder.tv_shop_price.setVisibility(View.VISIBLE);
    		 viewholder.tv_shop_price.setText("￥"+getDownLoad.get(position).get("price"));
    	 }
    	 // The listener is replaced on every bind so it captures this call's position; the map is
    	 // read at click time, so the id comes from whatever list the adapter holds then.
    	 viewholder.ll_collect_product.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String id = getDownLoad.get(position).get("id_");
                myCollectionActivity.cancle_dialog(id);
			}
		});
    	return convertView;
     }
     
     
     private static class ViewHolder
     {
    	 private ImageView iv_goods_thumb = null;
    	 private TextView tv_goods_name = null;
    	 private TextView tv_shop_price = null;
    	 private LinearLayout ll_collect_product = null;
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
