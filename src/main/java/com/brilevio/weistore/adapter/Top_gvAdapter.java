/*
 * Shows a grid of text labels, one Top_gvBean name per cell. addData appends to the list held
 * here, cleanData empties it, and both redraw the grid.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilevio.weistore.bean.Top_gvBean;
import com.lanrilio.weimall.R;

import java.util.ArrayList;

public class Top_gvAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * addData adds the caller's elements into this list, so later additions to or removals from
	 * the caller's list do not change the cells.
	 */
	private ArrayList<Top_gvBean> data = new ArrayList<Top_gvBean>();

	private Context context;

	private Handler handler = new Handler();

	public Top_gvAdapter(Context context) {

		this.context = context;

		inflater = LayoutInflater.from(context);

	}

	/**
	 * Appends, so calling it twice with the same list shows each name twice; call cleanData first
	 * to replace the contents.
	 */
	public void addData(ArrayList<Top_gvBean> data) {

		this.data.addAll(data);

		this.notifyDataSetChanged();

	}

	public void cleanData() {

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
	public View getView(int position, View convertView, ViewGroup parent) {

		Viewholder holder = null;

		// Inflates top_gv_item only when no recycled cell is given; otherwise the holder stored as
		// the tag supplies the TextView.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.top_gv_item, null);

			holder = new Viewholder();

			holder.text1 = (TextView) convertView

			.findViewById(R.id.top_gv_item);

			convertView.setTag(holder);

		} else {

			holder = (Viewholder) convertView.getTag();

		}

		Top_gvBean bean = data.get(position);

		// The text is set on every bind, which overwrites whatever a recycled cell showed before.
		holder.text1.setText(bean.getName());

		return convertView;

	}

	class Viewholder {

		TextView text1;

	}

}
