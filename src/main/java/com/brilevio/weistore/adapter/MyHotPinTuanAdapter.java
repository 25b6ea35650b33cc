/*
 * Binds a list of goods maps to the rows of the hot group-buy list shown by HotListActivity. Each
 * bind fills in the image, name, team size, prices and three tag texts, with the market price
 * struck through. It picks a hollow or red favorite icon pair from the row's "collect" value.
 * Tapping the start-group button or the image opens DianPuPinTuanXiangQing for that goods. Tapping
 * the favorite icon checks for a login, then either asks the activity to add the favorite or shows
 * a hint.
 */
package com.brilevio.weistore.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.home.HotListActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyHotPinTuanAdapter extends BaseAdapter {
	LayoutInflater lf = null;
	/**
	 * Replaced in the constructor by the caller's own list, so getCount, getItem and every bind
	 * read that same list.
	 */
	ArrayList<HashMap<String, String>> getData = new ArrayList<HashMap<String, String>>();
	JSONObject jsonOject;
	String strResult;
	String error = null;
	String message = null;
	String userID;
	/**
	 * Used to inflate rows, as the image loader's context, to start the detail screen, and as the
	 * target of the addCollectGoods callback.
	 */
	HotListActivity activity;

	public MyHotPinTuanAdapter(HotListActivity context,
			ArrayList<HashMap<String, String>> getData) {
		this.lf = LayoutInflater.from(context);
		this.activity = context;
		this.getData = getData;
	}

	@Override
	public int getCount() {
		return getData.size();
	}

	@Override
	public Object getItem(int position) {
		return getData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds a row's child views, found once when the row is inflated and stored as its tag, so a
	 * reused row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		private ImageView home_hotzhuanqu_image = null;
		private TextView shoucang_logo = null;
		private TextView home_hotzhuanqu_shuoming = null;
		private TextView home_hotzhuanqu_name = null;
		private TextView home_hotzhuanqu_renshu = null;
		private TextView home_hotzhuanqu_tuanjia = null;
		private TextView home_hotzhuanqu_danjia = null;
		private TextView btn_now_start_group = null;
		private TextView sp_explain1 = null;
		private TextView sp_explain2 = null;
		private TextView sp_explain3 = null;

		RelativeLayout re_sc;
		ImageView huan_image;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		userID = MyApplication.getAccount_user_id();
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.hot_list_item, null);
			viewHolder.home_hotzhuanqu_image = (ImageView) convertView
					.findViewById(R.id.home_hotzhuanqu_image);
			// 收藏
			viewHolder.shoucang_logo = (TextView) convertView
					.findViewById(R.id.shoucang_logo);
			viewHolder.home_hotzhuanqu_name = (TextView) convertView
					.findViewById(R.id.home_hotzhuanqu_name);
			viewHolder.sp_explain1 = (TextView) convertView
					.findViewById(R.id.sp_explain1);
			viewHolder.sp_explain2 = (TextView) convertView
					.findViewById(R.id.sp_explain2);
			viewHolder.sp_explain3 = (TextView) convertView
					.findViewById(R.id.sp_explain3);
			viewHolder.home_hotzhuanqu_danjia = (TextView) convertView.findViewById(R.id.home_hotzhuanqu_danjia);
			viewHolder.home_hotzhuanqu_shuoming = (TextView) convertView.findViewById(R.id.home_hotzhuanqu_shuoming);
			viewHolder.home_hotzhuanqu_renshu = (TextView) convertView.findViewById(R.id.home_hotzhuanqu_renshu);
			viewHolder.home_hotzhuanqu_tuanjia = (TextView) convertView.findViewById(R.id.home_hotzhuanqu_tuanjia);
			viewHolder.btn_now_start_group = (TextView) convertView.findViewById(R.id.btn_now_start_group);
			viewHolder.huan_image = (ImageView) convertView.findViewById(R.id.huan_image);

			// Paint.setFlags replaces the paint's whole flag set, which leaves strike-through as
			// the only flag, and the same call runs again on every bind below.
			viewHolder.home_hotzhuanqu_danjia.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			// Hidden once when the row is inflated, and nothing in getView shows it again, so it
			// stays hidden when the row is reused.
			viewHolder.home_hotzhuanqu_shuoming.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every map must hold "collect" as a decimal integer string, since a null or non-numeric
		// value makes parseInt throw out of getView. Only 0 and 1 choose icons; a value such as 2
		// leaves whatever icons the reused row last had.
		final String collect = getData.get(position).get("collect");
		int col = Integer.parseInt(collect);
		Log.e("收藏===collect=======", "" + collect);
		if (col == 0) {
			viewHolder.shoucang_logo.setBackgroundResource(R.drawable.shoucang_kong);// 空
			viewHolder.huan_image.setBackgroundResource(R.drawable.circlegrey);// 灰色的环
			viewHolder.shoucang_logo.postInvalidate();
		} else if (col == 1) {
			viewHolder.shoucang_logo.setBackgroundResource(R.drawable.shoucang_red);// 实心
			viewHolder.huan_image.setBackgroundResource(R.drawable.circlered);// 红色的环
			viewHolder.shoucang_logo.postInvalidate();
		}
		// The map must have a "little_img" entry, because toString on a missing one throws before
		// any text is bound.
		ImageLoaderUtil.getInstance(activity).displayImage(
				getData.get(position).get("little_img").toString(),
				viewHolder.home_hotzhuanqu_image);

		// A key missing from the map gives null, which the TextView shows as empty text.
		viewHolder.home_hotzhuanqu_name.setText(getData.get(position).get(
				"goods_name"));
		viewHolder.home_hotzhuanqu_renshu.setText(getData.get(position).get(
				"team_num"));
		viewHolder.home_hotzhuanqu_tuanjia.setText(getData.get(position).get(
				"shop_price"));
		viewHolder.home_hotzhuanqu_danjia.setText(getData.get(position).get(
				"market_price"));
		viewHolder.sp_explain1.setText(getData.get(position).get("ts_a"));
		viewHolder.sp_explain2.setText(getData.get(position).get("ts_b"));
		viewHolder.sp_explain3.setText(getData.get(position).get("ts_c"));

		viewHolder.home_hotzhuanqu_danjia.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		try {
			jsonOject = JsonUtils
					.strToJson(getData.get(position).get("info"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 立即开团按钮
		viewHolder.btn_now_start_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new listener is set on each bind and replaces the old one on a reused row, so
				// position is the row now shown. The detail screen gets goods_id as GID, buy_num
				// as a string and mark as the int 1.
				Intent intent = new Intent(activity,
						DianPuPinTuanXiangQing.class);
				intent.putExtra("GID", getData.get(position).get("goods_id"));
				intent.putExtra("mark", 1);
				intent.putExtra("buy_num", getData.get(position)
						.get("buy_num"));
				activity.startActivity(intent);
			}
		});
		// 点击图片
		viewHolder.home_hotzhuanqu_image
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Uses the same extras as the start-group button, so tapping the picture
						// or the button opens the same detail screen.
						Intent intent = new Intent(activity,
								DianPuPinTuanXiangQing.class);
						intent.putExtra("GID", getData.get(position).get(
								"goods_id"));
						intent.putExtra("mark", 1);
						intent.putExtra("buy_num", getData.get(position).get(
								"buy_num"));
						activity.startActivity(intent);
					}
				});
		// 收藏

		final TextView imageView = viewHolder.shoucang_logo;
		// Captured as finals so the click listener repaints the views of this bind.
		final ImageView SC_iamge = viewHolder.huan_image;

		viewHolder.shoucang_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "collect" is read again from the map at click time rather than taken from the
				// value used when the row was drawn.
				String goods_id = getData.get(position).get("goods_id");
				String collect = getData.get(position).get("collect");

				System.out.println("点击goods_id===="
						+ getData.get(position).get("collect"));
				Log.e("-0------收藏 点击------------", goods_id + "");

				// Login is checked first: with an empty account id only a login prompt appears,
				// whatever "collect" holds.
				if (MyApplication.Account_user_id.equals("")) {
					Toast.makeText(activity, "请先登陆", 1000).show();
				} else if (getData.get(position).get("collect").equals("0")) {
					// 收藏
					activity.addCollectGoods(goods_id);
					// Only these two views are repainted here, while getView draws the icons from
					// the map's "collect" value each time it binds.
					imageView.setBackgroundResource(R.drawable.shoucang_red);
					SC_iamge.setBackgroundResource(R.drawable.circlered);
				}

				else {
					// An item already favorited is not removed here; a toast points the user to
					// the personal center instead.
					if (collect.equals("1")) {
						Toast.makeText(activity, "请去个人中心取消商品收藏", 3000)
								.show();
					}
				}
			}
		});

		return convertView;
	}
}
