/*
 * Lists category names, and only the row at selectedPosition gets the red text and the cursor
 * view.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilevio.weistore.bean.CatecoryBean;
import com.lanrilio.weimall.R;

import java.util.List;

/**
 * 分类页左侧一级分类列表，选中项红字并显示游标
 */
public class MyAdapter extends BaseAdapter {

	private Context context;
	private List<CatecoryBean> data;
	/**
	 * Starts at 0, so the first row is highlighted before any selection.
	 */
	private int selectedPosition = 0;

	public MyAdapter(Context context, List<CatecoryBean> data) {
		this.context = context;
		this.data = data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder caches both child views in the row tag, so a reused row skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_toptab, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.topitem);
			holder.cursor = convertView.findViewById(R.id.cursor_red);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set colour and visibility, because a reused row may still carry the other
		// state.
		if (selectedPosition == position) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.red));
			holder.cursor.setVisibility(View.VISIBLE);
		} else {
			holder.textView.setTextColor(context.getResources().getColor(R.color.text_normal_black));
			holder.cursor.setVisibility(View.GONE);
		}
		holder.textView.setText(data.get(position).getName());
		return convertView;
	}

	/**
	 * 只记录选中位置，调用方再刷新列表
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Per-row cache of the text view and the cursor view.
	 */
	static class ViewHolder {
		TextView textView;
		View cursor;
	}
}
