/*
 * Shows one page of a category list in a grid: the full list is shared, and curIndex and pageSize
 * pick the slice, so several adapters can page through the same data.
 */
package com.brilevio.weistore.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.bean.CatecoryBean;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.List;

public class Category_GridViewAdapter extends BaseAdapter {
	private List<CatecoryBean> allcategorydata;
	private int curIndex;
	private int pageSize;
	private LayoutInflater inflater;
	Context context;
	public Category_GridViewAdapter(Context context, List<CatecoryBean> allcategorydata, int curIndex,int pageSize) {
		inflater=LayoutInflater.from(context);
		this.allcategorydata=allcategorydata;
		this.curIndex=curIndex;
		this.pageSize=pageSize;
		this.context=context;
	}

	@Override
	public int getCount() {
		// Returns a full page while more items lie beyond this one, otherwise the remainder. With
		// 10 items and pageSize 8, page 0 gives 8 (10 > 8) and page 1 gives 10 - 8 = 2. With
		// exactly 16 items, page 1 still gives 16 - 8 = 8.
		return allcategorydata.size()>(curIndex+1)*pageSize ?pageSize:(allcategorydata.size()-curIndex*pageSize);
	}

	@Override
	public Object getItem(int position) {
		return allcategorydata.get(curIndex*pageSize+position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's index in the whole list, not within the page.
		return curIndex*pageSize+position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.categriditem, parent,false);
			viewHolder=new ViewHolder();
			viewHolder.tv=(TextView) convertView.findViewById(R.id.g_name);
			viewHolder.iv= (ImageView) convertView.findViewById(R.id.g_image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Turns the page-local position into an index into the whole list, as getItem does. On
		// page 1 with pageSize 8, position 0 reads item 8.
		position=position+curIndex*pageSize;
			viewHolder.tv.setText(allcategorydata.get(position).getName());
		ImageLoaderUtil.getInstance(context).displayImage(allcategorydata.get(position).getA_img(), viewHolder.iv);
		return convertView;
	}
	class ViewHolder { 
		public TextView tv; 
		public ImageView  iv; 
	} 

}
