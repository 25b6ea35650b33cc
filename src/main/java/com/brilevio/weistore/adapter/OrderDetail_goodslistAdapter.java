/*
 * Shows the goods of one order, one string map per row, with thumbnail, name, price, quantity and
 * attributes. The constructor's code decides whether prices read as a points exchange. A mark of 1
 * reveals a group section whose button opens MyGroupDetailActivity for team_sign. Tapping any row
 * opens DianPuPinTuanXiangQing for that row's goods_id.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.personalcenter.MyGroupDetailActivity;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ClickTools;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetail_goodslistAdapter extends BaseAdapter {
	Context context;
	LayoutInflater layoutInflater;
	ArrayList<HashMap<String, String>> goodsdata;
	/**
	 * 1 shows the group section on every row. Any other value hides it.
	 */
	int mark;
	/**
	 * Group identifier, sent as the teamid extra from the group button.
	 */
	String team_sign;
	/**
	 * Order type. exchange_goods turns each price into the points label. It must not be null,
	 * since equals is called on it.
	 */
	String code;

	public OrderDetail_goodslistAdapter(Context context,
			ArrayList<HashMap<String, String>> goodsdata, int mark,
			String team_sign, String code) {
		super();
		this.context = context;
		this.goodsdata = goodsdata;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mark = mark;
		this.team_sign = team_sign;
		this.code = code;
	}

	@Override
	public int getCount() {
		return goodsdata.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.goodlist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.order_d_pic);
			viewHolder.gname = (TextView) convertView
					.findViewById(R.id.order_d_goods_name);
			viewHolder.order_d_money = (TextView) convertView
					.findViewById(R.id.order_d_money);
			viewHolder.order_dgoods_number = (TextView) convertView
					.findViewById(R.id.order_dgoods_number);
			viewHolder.order_pz = (TextView) convertView
					.findViewById(R.id.order_pz);
			viewHolder.tuanre = (RelativeLayout) convertView
					.findViewById(R.id.tuanre);
			viewHolder.tuanbtn = (Button) convertView
					.findViewById(R.id.tuandebtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.gname.setText(goodsdata.get(position).get("goods_name"));

		// A thumb that contains http anywhere is used as given. Otherwise it is joined to
		// Path.Image_base, so a thumb p loads Path.Image_base + p.
		if (goodsdata.get(position).get("goods_thumb").toString()
				.contains("http")) {
			ImageLoaderUtil.getInstance(context).displayImage(
					goodsdata.get(position).get("goods_thumb"),
					viewHolder.image);
		} else {
			ImageLoaderUtil.getInstance(context).displayImage(
					Path.Image_base
							+ goodsdata.get(position).get("goods_thumb"),
					viewHolder.image);
		}

		// An empty code and any code other than exchange_goods show the same text: goods_price
		// 9.90 becomes ￥9.90.
		if (!code.equals("")) {
			if (code.equals("exchange_goods")) {
				viewHolder.order_d_money.setText("积分兑换");
			} else {
				viewHolder.order_d_money.setText("￥"
						+ goodsdata.get(position).get("goods_price"));
			}
		} else {
			viewHolder.order_d_money.setText("￥"
					+ goodsdata.get(position).get("goods_price"));
		}
		viewHolder.order_dgoods_number.setText("数量："
				+ goodsdata.get(position).get("goods_number"));
		// goods_attr is parsed as HTML, so markup in it renders as styling rather than showing as
		// raw tags.
		viewHolder.order_pz.setText(Html.fromHtml(goodsdata.get(position).get(
				"goods_attr")));
		if (mark == 1) {
			viewHolder.tuanre.setVisibility(View.VISIBLE);
			// All rows share one team_sign, so every group button opens the same group.
			viewHolder.tuanbtn.setOnTouchListener(ClickTools.TouchBackground);
			viewHolder.tuanbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							MyGroupDetailActivity.class);
					intent.putExtra("teamid", team_sign);
					context.startActivity(intent);
				}
			});
		} else {
			viewHolder.tuanre.setVisibility(View.GONE);
		}

		// The row listener is replaced on each bind so the captured position is the row now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				intent = new Intent(context, DianPuPinTuanXiangQing.class);
				intent.putExtra("GID", goodsdata.get(position).get("goods_id")
						.toString());
				// The detail screen receives GID as a string and mark as the int 1.
				intent.putExtra("mark", 1);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		public ImageView image;
		TextView order_d_money;
		TextView order_dgoods_number;
		TextView gname;
		TextView order_pz;
		RelativeLayout tuanre;
		Button tuanbtn;
	}
}
