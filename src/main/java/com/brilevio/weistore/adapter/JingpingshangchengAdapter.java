/*
 * Shows goods from ShangChengBean entries, each row with a thumbnail and four text fields. addData
 * appends a batch and claeanData empties the list, and both refresh the view. getView fills the
 * texts, shows ic_launcher as a placeholder, then hands the thumbnail URL, the handler and the
 * ImageView to Http.getBitmap.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.bean.ShangChengBean;
import com.brilevio.weistore.uri.Http;
import com.lanrilio.weimall.R;

import java.util.ArrayList;

public class JingpingshangchengAdapter extends BaseAdapter {
	private ArrayList<ShangChengBean> data = new ArrayList<ShangChengBean>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Created with the no-argument constructor, so it is bound to the thread that builds the
	 * adapter; the same handler goes to every image load.
	 */
	private Handler handler = new Handler();

	public JingpingshangchengAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends rather than replaces, so pages can be added one after another; entries that repeat
	 * are kept twice.
	 */
	public void addData(ArrayList<ShangChengBean> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}

	public void claeanData() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Viewholder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jingpingshangcheng_item,
					null);
			holder = new Viewholder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.jingpingshangcheng_item__imager);
			holder.text1 = (TextView) convertView
					.findViewById(R.id.jingpingshangcheng_item__text1);
			holder.text2 = (TextView) convertView
					.findViewById(R.id.jingpingshangcheng_item__text2);
			holder.text3 = (TextView) convertView
					.findViewById(R.id.jingpingshangcheng_item__text3);
			holder.text4 = (TextView) convertView
					.findViewById(R.id.jingpingshangcheng_item__text4);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		ShangChengBean goodsBean = data.get(position);
		// The view is tagged with this row's URL and reset to the placeholder before loading, so a
		// recycled ImageView does not keep showing the previous row's picture while the new one
		// loads.
		holder.img.setTag(goodsBean.getGoods_thumb());
		holder.img.setImageResource(R.drawable.ic_launcher);
		holder.text1.setText(goodsBean.getGoods_name());
		holder.text2.setText(goodsBean.getGoods_brief());
		// Market and shop prices are shown as the bean's strings, with no formatting here.
		holder.text3.setText(goodsBean.getMarket_price());
		holder.text4.setText(goodsBean.getShop_price());
		Http.getBitmap(goodsBean.getGoods_thumb(), handler, holder.img);
		return convertView;
	}

	class Viewholder {
		ImageView img;
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
	}
}
