/*
 * Shows search results, one SousuoBean per row. Each row shows the name, brief, market price and
 * shop price as text, plus a thumbnail requested through Http.getBitmap. Results accumulate
 * through addData until cleanData empties the list.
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

import com.brilevio.weistore.bean.SousuoBean;
import com.brilevio.weistore.uri.Http;
import com.lanrilio.weimall.R;

import java.util.ArrayList;

public class SousuoAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<SousuoBean> data = new ArrayList<SousuoBean>();

	private Context context;

	/**
	 * Created along with the adapter, so it is bound to the looper of the thread that built it;
	 * getView hands it to Http.getBitmap.
	 */
	private Handler handler = new Handler();

	/**
	 * The inflater used by getView is assigned only in this method, so it has to be called before
	 * the list asks for rows.
	 */
	public void SousuoAdapter(Context context) {

		this.context = context;

		inflater = LayoutInflater.from(context);

	}

	/**
	 * Appends rather than replaces: two pages of 10 results give 20 rows.
	 */
	public void addData(ArrayList<SousuoBean> data) {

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

		ViewHolder holder = null;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.jingpingshangcheng_item,
					null);

			holder = new ViewHolder();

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

			holder = (ViewHolder) convertView.getTag();

		}

		SousuoBean Bean = data.get(position);

		// The tag and the launcher icon are reset on every bind, so a recycled row stops showing
		// the previous result's picture before Http.getBitmap is called with the new thumbnail
		// address.
		holder.img.setTag(Bean.getGoods_brief());

		holder.img.setImageResource(R.drawable.ic_launcher);

		holder.text1.setText(Bean.getGoods_name());

		holder.text2.setText(Bean.getGoods_brief());

		holder.text3.setText(Bean.getMarket_price());

		holder.text4.setText(Bean.getShop_price());

		Http.getBitmap(Bean.getGoods_thumb(), handler, holder.img);

		return convertView;

	}

	class ViewHolder {

		ImageView img;

		TextView text1;

		TextView text2;

		TextView text3;

		TextView text4;

	}

}
