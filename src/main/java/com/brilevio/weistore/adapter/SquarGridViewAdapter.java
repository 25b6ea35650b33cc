/*
 * Fills a grid with one picture per UrlBean, loading each thumbnail through ImageLoaderUtil from
 * Path.Image_base joined with the bean's thumb url.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brilevio.weistore.bean.UrlBean;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.List;

public class SquarGridViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; the cell count follows this list's current size.
	 */
	private List<UrlBean> picdata;
	private LayoutInflater inflater;

	public SquarGridViewAdapter(Context context, List<UrlBean> picdata) {
		this.context = context;
		this.picdata = picdata;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return picdata.size();
	}

	@Override
	public Object getItem(int position) {
		return picdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		viewHolder holder = null;
		// Views are looked up once per inflated cell; recycled cells reuse the holder stored as
		// the tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.sq_imageview, null);

			holder = new viewHolder();
			holder.sq_itempic = (ImageView) convertView
					.findViewById(R.id.sq_itempic);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		// The address is plain concatenation, so a relative thumb url such as "a/b.jpg" is
		// appended directly after Path.Image_base. A null thumb url throws NullPointerException on
		// toString.
		ImageLoaderUtil.getInstance(context).displayImage(Path.Image_base+picdata.get(position).getThumb_url().toString(), holder.sq_itempic);
		return convertView;
	}

	class viewHolder {
		ImageView sq_itempic;
	}

}
