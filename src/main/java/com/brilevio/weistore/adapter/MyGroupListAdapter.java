/*
 * Fills mytuan_item rows for the user's group buys from two parallel lists. listdata supplies
 * goods name, thumbnail and price and also sets the row count, while getDownLoad supplies team
 * status, team size and the square flag for the same position. Each of the three buttons forwards
 * its click, with the row position, to one shared OnCustomListener, which must tell them apart by
 * the view it receives. setlist replaces both lists together before refreshing, keeping them
 * aligned.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.utils.ClickTools;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.HashMap;
import java.util.List;

public class MyGroupListAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	/**
	 * 拼团中listdata
	 */
	List<HashMap<String, String>> listdata;
	/**
	 * 拼团中数据
	 */
	List<HashMap<String, String>> getDownLoad;
	Context context;
	
	/**
	 * Both lists are kept as given; entry i of getDownLoad must describe the same group as entry i
	 * of listdata.
	 */
	public MyGroupListAdapter(Context context, List<HashMap<String, String>> listdata,
			List<HashMap<String, String>> getDownLoad) {
		this.context = context;
		this.listdata = listdata;
		this.getDownLoad = getDownLoad;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Pass both lists at once so the row count and the per-row team data change in step.
	 */
	public void setlist(List<HashMap<String,String>> listdata, List<HashMap<String,String>> getDownLoad) {
		this.listdata = listdata;
		this.getDownLoad = getDownLoad;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The count comes from listdata alone, so getDownLoad needs at least as many entries or
		// getView throws IndexOutOfBoundsException.
		return listdata.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listdata.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		ViewHolder viewHolder = null;
		
		// Inflates the row and caches its image, texts and three buttons only when no recycled
		// view is given.
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.mytuan_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.goodspic =(ImageView)convertView.findViewById(R.id.goodspic);
			viewHolder.gname = (TextView) convertView
					.findViewById(R.id.goodsname);
			viewHolder.tprice = (TextView) convertView
					.findViewById(R.id.tuanprice);
			viewHolder.btnfabu = (Button) convertView.findViewById(R.id.fabubtn);
			viewHolder.btntuandetail = (Button) convertView.findViewById(R.id.tuandetailbtn);
			viewHolder.btnorderdetail = (Button) convertView.findViewById(R.id.orderdetailbtn);
			viewHolder.tuan_status=(TextView)convertView.findViewById(R.id.tuan_status);
			viewHolder.tuan_teamnum=(TextView)convertView.findViewById(R.id.tuan_teamnum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// team_status must be present in getDownLoad, since toString is called on it.
		viewHolder.tuan_status.setText(getDownLoad.get(position).get("team_status").toString());
		viewHolder.gname.setText(listdata.get(position).get("goods_name"));
		ImageLoaderUtil.getInstance(context).displayImage(listdata.get(position).get("goods_thumb"),viewHolder.goodspic);
		// A goods_price of "39.9" is shown as "￥39.9".
		viewHolder.tprice.setText("￥"+listdata.get(position).get("goods_price"));
		// A team_num of "3" becomes "/3人团"; team_num must be present.
		viewHolder.tuan_teamnum.setText("/"+getDownLoad.get(position).get("team_num").toString()+"人团");

		// Each button gets the same touch feedback from ClickTools and a click handler rebuilt on
		// every bind, so the captured position is that of the row now shown.
		viewHolder.btnfabu.setOnTouchListener(ClickTools.TouchBackground);
		viewHolder.btnfabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicks are dropped while no listener is registered.
				if (MyGroupListAdapter.this.listener != null) {
					MyGroupListAdapter.this.listener.onCustomerListener(arg0, position);
				}
			}
		});
		viewHolder.btntuandetail.setOnTouchListener(ClickTools.TouchBackground);
		viewHolder.btntuandetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyGroupListAdapter.this.listener != null) {
					MyGroupListAdapter.this.listener.onCustomerListener(arg0, position);
				}
			}
		});
		viewHolder.btnorderdetail.setOnTouchListener(ClickTools.TouchBackground);
		viewHolder.btnorderdetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyGroupListAdapter.this.listener != null) {
					MyGroupListAdapter.this.listener.onCustomerListener(arg0, position);
				}
			}
		});
		// Only a square value of "1" shows the publish button; any other value hides it without
		// keeping its space, and both branches run so a recycled row never keeps the old
		// visibility.
		if (getDownLoad.get(position).get("square").toString().equals("1")) {
			viewHolder.btnfabu.setVisibility(View.VISIBLE);
		}else {
			viewHolder.btnfabu.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Shared by all three buttons of every row; null until setOnCustomListener is called.
	 */
	protected OnCustomListener listener;
	public static class ViewHolder {
		public ImageView goodspic;// 商品图片
		TextView gname, tprice;//商品名，商品团价
		Button btnfabu,btntuandetail,btnorderdetail;//发布按钮，查看团详情，查看订单按钮
		TextView tuan_status,tuan_teamnum;//团状态，共几人团
	}
	
	/**
	 * Receives the clicked button and the position of its row.
	 */
	public interface OnCustomListener{
		public void onCustomerListener(View v, int position);
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}
}
