/*
 * Fills a grid of category cells from CatecoryBean items, showing each one's name and an image
 * loaded from getA_img. Cell views are recycled, with their children cached in a ViewHolder kept
 * as the view tag.
 */
package com.brilevio.weistore.adapter;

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

public class CategridViewAdapter extends BaseAdapter {
	Context context;
	List<CatecoryBean> gList;
	LayoutInflater layoutInflater;

	public CategridViewAdapter(Context context, List<CatecoryBean> gList) {
		this.context = context;
		this.gList = gList;
		// Uses the context's inflater service to create the cell views.
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return gList.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return gList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// Inflates and looks up the children only for new cells; recycled cells reuse the cached
		// holder.
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.categriditem, null);
			viewHolder=new ViewHolder();
			viewHolder.image=(ImageView) convertView.findViewById(R.id.g_image);
			viewHolder.gname=(TextView) convertView.findViewById(R.id.g_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		viewHolder.gname.setText(gList.get(position).getName());

		// The image is requested on every bind, so a recycled cell is switched to the current
		// item's picture.
		ImageLoaderUtil.getInstance(context).displayImage(gList.get(position).getA_img(), viewHolder.image);

		return convertView;
	}
	public static class ViewHolder{
		public ImageView image;
		TextView gname;
	}
}
