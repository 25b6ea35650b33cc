/*
 * Shows the winners of a draw, with each row's name, order number, phone and round avatar taken
 * from one map. Rows are recycled through a view holder. The list is replaced by reference with
 * setlist. Unregistering a null observer is ignored instead of passed on.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.database.DataSetObserver;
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

/**
 * 抽奖码-中奖用户列表
 * 
 * 
 */
public class LuckyDrawdetaillistAdapter extends BaseAdapter {

	LayoutInflater lf = null;// 得到LayoutInflater 的实例

	/**
	 * The empty list set here is replaced by the constructor's argument, so it only applies before
	 * construction finishes.
	 */
	ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();// 适配器的数据源
	Context context;

	public LuckyDrawdetaillistAdapter(Context context,
			ArrayList<HashMap<String, String>> getDownLoad) {
		lf = LayoutInflater.from(context);
		this.getDownLoad = getDownLoad;
		this.context = context;
	}

	public void setlist(ArrayList<HashMap<String, String>> getDownLoad) {
		this.getDownLoad = getDownLoad;
		this.notifyDataSetChanged();
	}

	/**
	 * 保持记录的条数
	 */
	public int getCount() {
		return getDownLoad.size();
	}

	/**
	 * 获得某一位置的数据
	 */
	public Object getItem(int position) {
		return getDownLoad.get(position);
	}

	/**
	 * 获得唯一标识
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 绘制Item的函数
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = this.lf.inflate(R.layout.item_luckydrawdetaillist,
					null);
			viewHolder.zj_name = (TextView) convertView
					.findViewById(R.id.zj_name);
			viewHolder.zj_ordernum = (TextView) convertView
					.findViewById(R.id.zj_ordernum);
			viewHolder.zj_phone = (TextView) convertView
					.findViewById(R.id.zj_phone);
			viewHolder.headimage = (ImageView) convertView
					.findViewById(R.id.headimage);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.zj_name.setText(getDownLoad.get(position).get("uname"));
		viewHolder.zj_ordernum.setText(getDownLoad.get(position).get(
				"order_sn"));
		viewHolder.zj_phone.setText(getDownLoad.get(position).get("mobile"));
		ImageLoaderUtil.getInstance(context).displayImage_circle(
				getDownLoad.get(position).get("headimgurl"),
				viewHolder.headimage);
		return convertView;
	}

	private static class ViewHolder {
		ImageView headimage;

		private TextView zj_name = null;
		private TextView zj_ordernum = null;
		private TextView zj_phone = null;
	}

	/**
	 * DataSetObservable throws IllegalArgumentException for a null observer, so null is filtered
	 * out before calling super.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
