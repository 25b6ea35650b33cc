/*
 * Shows the goods rows of one order in a list, one row per string map with thumbnail, name,
 * attributes, price or a points label, and quantity. The order id, order status and source code
 * are fixed for the adapter's lifetime, while setlist replaces the rows. When the status matches
 * one exact completed value, each row shows either a button to the review screen or an
 * already-reviewed marker, depending on whether its "comment" value is empty. Tapping the goods
 * area opens the order detail screen for the order, and the review button passes that row's goods
 * fields in a Bundle.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.activity.personalcenter.AppraiseOrder;
import com.brilevio.weistore.activity.personalcenter.MyOrderDetailActivity;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.RemindUtils;
import com.lanrilio.weimall.R;

import java.util.HashMap;
import java.util.List;

public class MyOrderListChildAdapter extends BaseAdapter {
	/**
	 * Holds the looked-up child views of one item view, so a recycled view is rebound without
	 * calling findViewById again; getView stores it as the view's tag.
	 */
	public static class ViewHolder {
		public ImageView image_goods_thumb;
		TextView tv_goods_name, tv_goods_attr,
				tv_refund_money, tv_goods_number, tv_application_drawback,
				tv_application_drawbacked;
		LinearLayout ll_goods_details;

	}

	/**
	 * The rows, each keyed by field names such as goods_thumb, goods_name, goods_number and
	 * comment; getView calls toString on goods_name and goods_number, so a row missing either key
	 * throws NullPointerException.
	 */
	List<HashMap<String, String>> getDownLoad;
	Context context;
	LayoutInflater layoutInflater;
	/**
	 * Shared by every row; sent as extra "id" to the detail screen and as "order_id" to the review
	 * screen.
	 */
	String order_id;
	/**
	 * Compared with equals in getView, so it must not be null.
	 */
	String order_status;
	protected OnCustomListener listener;
	/**
	 * Only the value "exchange_goods" changes anything, replacing every row's price with a fixed
	 * label; null is allowed because it is checked first.
	 */
	String code ; 
	public MyOrderListChildAdapter(Context context,
			List<HashMap<String, String>> getDownLoad, String order_id,
			String order_status,String code) {
		this.context = context;
		this.getDownLoad = getDownLoad;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.order_id = order_id;
		this.order_status = order_status;
		this.code = code;
	}

	/**
	 * Keeps the given list reference rather than a copy, and notifyDataSetChanged makes the list
	 * view call getView again for the new rows.
	 */
	public void setlist(List<HashMap<String, String>> getDownLoad) {
		this.getDownLoad = getDownLoad;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getDownLoad.size();
	}

	@Override
	public Object getItem(int position) {
		return getDownLoad.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids follow the row's place in the list, not the goods item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			Log.e("我的订单-全部-适配器", "----------");

			convertView = layoutInflater.inflate(
					R.layout.item_my_order_list_child, null);

			holder = new ViewHolder();
			holder.image_goods_thumb = (ImageView) convertView
					.findViewById(R.id.image_goods_thumb);
			holder.tv_goods_name = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			holder.tv_goods_attr = (TextView) convertView
					.findViewById(R.id.tv_goods_attr);
			holder.tv_refund_money = (TextView) convertView
					.findViewById(R.id.tv_refund_money);
			holder.tv_goods_number = (TextView) convertView
					.findViewById(R.id.tv_goods_number);
			holder.tv_application_drawback = (TextView) convertView
					.findViewById(R.id.tv_application_drawback);
			holder.tv_application_drawbacked = (TextView) convertView
			.findViewById(R.id.tv_application_drawbacked);
			holder.ll_goods_details = (LinearLayout) convertView
					.findViewById(R.id.ll_goods_details);

			// Storing the holder as the tag is what lets the else branch below recover it from a
			// recycled view.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		ImageLoaderUtil.getInstance(context).displayImage(
				getDownLoad.get(position).get("goods_thumb"),
				holder.image_goods_thumb);
		holder.tv_goods_name.setText(getDownLoad.get(position).get("goods_name")
				.toString());

		holder.tv_goods_attr.setText(getDownLoad.get(position).get("goods_attr"));
		if(code!=null && code.equals("exchange_goods")){
			//跳转过来的-------积分兑换
			holder.tv_refund_money.setText("积分兑换");

		}else{
			// String concatenation turns a missing goods_price into the text "￥null" rather than
			// failing.
			holder.tv_refund_money
			.setText("￥" + getDownLoad.get(position).get("goods_price"));

		}
		holder.tv_goods_number.setText("数量："
				+ getDownLoad.get(position).get("goods_number").toString());
		// For example, a matching status with comment "" shows the review button, any non-empty
		// comment shows the reviewed marker, and any other status hides both; every branch sets
		// both views because a recycled row may still show the previous row's state. Inside this
		// branch a missing "comment" key throws NullPointerException.
		if (order_status.equals("已确认,已付款,已签收")) {
			if (getDownLoad.get(position).get("comment").equals("")) {
				holder.tv_application_drawback.setVisibility(View.VISIBLE);
				holder.tv_application_drawbacked.setVisibility(View.GONE);
			}else{
				holder.tv_application_drawback.setVisibility(View.GONE);
				holder.tv_application_drawbacked.setVisibility(View.VISIBLE);
			}
			
			
			Log.e("我的订单-全部-适配器", "---------------2--------------");

		} else {
			holder.tv_application_drawback.setVisibility(View.GONE);
			holder.tv_application_drawbacked.setVisibility(View.GONE);
		}
		// The listeners are rebuilt on each bind so that the final position they capture belongs
		// to the row now shown, not the row the recycled view first displayed.
		holder.ll_goods_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyOrderDetailActivity.class);
				intent.putExtra("id", order_id);
				context.startActivity(intent);
			}
		});
		
		holder.tv_application_drawback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AppraiseOrder.class);
				Bundle bundle = new Bundle();
				// The keys match the row's own field names, and refund_money is read from a row
				// key of that name, not from goods_price.
				bundle.putString("order_id", order_id);
				bundle.putString("goods_id",getDownLoad.get(position).get("goods_id") );
				bundle.putString("goods_thumb",getDownLoad.get(position).get("goods_thumb") );
				bundle.putString("goods_name",getDownLoad.get(position).get("goods_name") );
				bundle.putString("goods_attr",getDownLoad.get(position).get("goods_attr") );
				bundle.putString("refund_money",getDownLoad.get(position).get("refund_money") );
				bundle.putString("goods_number",getDownLoad.get(position).get("goods_number") );
				Log.e("去评价--传值：", "goods_id--->"+getDownLoad.get(position).get("goods_id") +"order_id-->"+order_id+"goods_thumb--->"+getDownLoad.get(position).get("goods_thumb")
						+ "goods_name--->"+getDownLoad.get(position).get("goods_name")+"goods_attr--->"+getDownLoad.get(position).get("goods_attr")
						+ "refund_money--->"+getDownLoad.get(position).get("refund_money")+"goods_number--->"+getDownLoad.get(position).get("goods_number"));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		holder.tv_application_drawbacked.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The third argument is passed to RemindUtils as the toast's duration.
				RemindUtils.toast(context, "您已经评价过了！", 2000);
			}
		});
		return convertView;
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	public interface OnCustomListener {
		public void onCustomerListener(View view, int position);
	}

}
