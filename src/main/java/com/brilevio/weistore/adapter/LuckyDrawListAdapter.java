/*
 * Shows the lucky-draw code campaigns as list rows and sends taps to the goods page or the draw
 * result page. Each item is a string map whose "sort_order" picks one of three looks: "1" for
 * running (with a countdown), "2" for about to start, and "3" for drawn. For running items,
 * getView turns the seconds in "promote_end_date1" and "now_time" into a day/hour/minute/second
 * split and gives it to the row's countdown view. The list is held by reference, and setlist swaps
 * it and redraws.
 */
package com.brilevio.weistore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.home.LuckyDrawActivity;
import com.brilevio.weistore.activity.home.LuckyDrawDetailActivity;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.TimeUtils;
import com.brilevio.weistore.view.TimeTextViewXSMS2;
import com.lanrilio.weimall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 抽奖码活动列表
 * 
 * 
 */
@SuppressLint("SimpleDateFormat")
public class LuckyDrawListAdapter extends BaseAdapter {

	LayoutInflater lf = null;// 得到LayoutInflater 的实例
	LuckyDrawActivity activity = null;
	ArrayList<HashMap<String, String>> getDownLoad = null;
	Context context;

	/**
	 * The inflater is built from the activity, and intents name it as their source, but they are
	 * started through the separate context argument.
	 */
	public LuckyDrawListAdapter(LuckyDrawActivity activity, Context context,
			ArrayList<HashMap<String, String>> getDownLoad) {
		lf = LayoutInflater.from(activity);
		this.activity = activity;
		this.getDownLoad = getDownLoad;
		this.context = context;
	}

	/**
	 * Replaces the backing list without copying it, and notifyDataSetChanged makes the list view
	 * call getCount and getView again.
	 */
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
		return getDownLoad.size();
	}

	/**
	 * 绘制Item的函数
	 */
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			// A new row is built only when the list view has no recycled view, and its child views
			// are looked up once into the holder.
			convertView = this.lf.inflate(R.layout.item_luckydrawlist, null);
			viewHolder.ms_image = (ImageView) convertView
					.findViewById(R.id.ms_image);
			viewHolder.ms_name = (TextView) convertView
					.findViewById(R.id.ms_name);
			viewHolder.ms_jiage = (TextView) convertView
					.findViewById(R.id.ms_jiage);
			viewHolder.ms_qianggou_btn = (TextView) convertView
					.findViewById(R.id.ms_qianggou_btn);
			viewHolder.ma_time_start = (TextView) convertView
					.findViewById(R.id.ma_time_start);

			viewHolder.ms_time = (TimeTextViewXSMS2) convertView
					.findViewById(R.id.ms_time);// 显示倒计时

			viewHolder.ms_shengyu_time = (TextView) convertView
					.findViewById(R.id.ms_shengyu_time);
			viewHolder.ms_jieshu_time = (TextView) convertView
					.findViewById(R.id.ms_jieshu_time);
			viewHolder.activity_name = (TextView) convertView
					.findViewById(R.id.activity_name);
			viewHolder.ma_yijieshu = (TextView) convertView
					.findViewById(R.id.ma_yijieshu);

			// The holder rides on the view's tag, so recycled rows at the else branch get their
			// views back without another findViewById.
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Text and image are set on every call, because a recycled row still holds the previous
		// item's content.
		viewHolder.ms_name.setText(getDownLoad.get(position).get("goods_name"));
		viewHolder.activity_name.setText(getDownLoad.get(position).get(
				"goods_brief"));// 活动标题
		viewHolder.ms_jiage
				.setText(getDownLoad.get(position).get("team_price"));
		ImageLoaderUtil.getInstance(activity).displayImage(
				getDownLoad.get(position).get("goods_img"), viewHolder.ms_image);
		// 正在进行中
		if (getDownLoad.get(position).get("sort_order").toString()
				.equals("1")) {
			// Each branch sets the visibility of all five time and status views. If sort_order is
			// a value other than 1, 2 or 3, no branch runs, and a recycled row keeps the look of
			// the item it last showed.
			viewHolder.ms_time.setVisibility(View.VISIBLE);// 倒计时
			viewHolder.ms_shengyu_time.setVisibility(View.VISIBLE);// 剩余时间
			viewHolder.ms_jieshu_time.setVisibility(View.VISIBLE);// 距结束
			viewHolder.ma_time_start.setVisibility(View.GONE);
			viewHolder.ma_yijieshu.setVisibility(View.GONE);

			viewHolder.ms_qianggou_btn.setBackgroundResource(R.drawable.btn_red_shape);
			viewHolder.ms_qianggou_btn.setText("马上抢");

			// ---------------倒计时------------------//
			try {
				// 开始时间
				long startTime = Long.parseLong(getDownLoad.get(position).get(
						"promote_start_date1"));
				// End and now are parsed as int seconds. A missing key or a value above
				// Integer.MAX_VALUE throws NumberFormatException, which the catch below prints and
				// skips.
				int endTime = Integer.parseInt(getDownLoad.get(position).get(
						"promote_end_date1"));
				int curtime = Integer.parseInt(getDownLoad.get(position).get(
						"now_time"));

				long team_start = startTime * 1000;// 开始时间
				// Appending "000" to the seconds text multiplies it by 1000, for example 1500
				// becomes 1500000 ms, matching startTime * 1000 above.
				long team_end = Long.parseLong(endTime + "000");// 结束时间
				String team_curtime = curtime + "000";
				TimeUtils.getTime(team_start + "");
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Both times are formatted by TimeUtils and read back with the "yyyy-MM-dd
				// HH:mm:ss" pattern. Text in any other form throws ParseException, which is caught
				// below.
				Date end = df.parse(TimeUtils.getTime(team_end + ""));
				Date now = df.parse(TimeUtils.getTime(team_curtime + ""));
				long diff = end.getTime() - now.getTime();
				// Splits the remaining milliseconds into parts, e.g. 90061000 ms gives 1 day, 1
				// hour, 1 minute, 1 second. If now is past the end, diff is negative and so are the
				// parts, e.g. -1000 gives 0, 0, 0, -1.
				long day = diff / (24 * 60 * 60 * 1000);
				// Each part subtracts the larger units already counted, so hour stays within 0 to
				// 23 and min and s within 0 to 59 when diff is not negative.
				long hour = (diff / (60 * 60 * 1000) - day * 24);
				long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
				long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
				System.out.println(day + "天" + hour + "小时" + min + "分" + s
						+ "秒");

				// The countdown view gets the four parts in day, hour, minute, second order, along
				// with the activity.
				viewHolder.ms_time.setTimes(new long[] { day, hour, min, s },
						activity);
				// A recycled row may already have a running countdown, so run() is called only
				// when isRun() reports it is stopped.
				if (!viewHolder.ms_time.isRun()) {
					viewHolder.ms_time.run();
				}

			} catch (Exception e) {
				// On any failure the countdown keeps whatever values it had before, including
				// those of a recycled row.
				e.printStackTrace();
			}
			// ---------------------------------------//
		} else if (getDownLoad.get(position).get("sort_order").toString()
				.equals("2")) {
			// 即将开始
			viewHolder.ms_time.setVisibility(View.GONE);// 倒计时
			viewHolder.ms_shengyu_time.setVisibility(View.GONE);// 剩余时间
			viewHolder.ms_jieshu_time.setVisibility(View.GONE);// 距结束
			viewHolder.ma_time_start.setVisibility(View.VISIBLE);
			viewHolder.ma_yijieshu.setVisibility(View.GONE);

			viewHolder.ma_time_start.setText("开始时间："
					+ getDownLoad.get(position).get("start_date"));
			viewHolder.ms_qianggou_btn.setBackgroundResource(R.drawable.btn_orange_shape);
			viewHolder.ms_qianggou_btn.setText("即将开始");

		} else if (getDownLoad.get(position).get("sort_order").toString()
				.equals("3")) {
			// 已开奖，但是有可能自己中奖，可能没中奖
			viewHolder.ms_time.setVisibility(View.GONE);// 倒计时
			viewHolder.ms_shengyu_time.setVisibility(View.GONE);// 剩余时间
			viewHolder.ms_jieshu_time.setVisibility(View.GONE);// 距结束
			viewHolder.ma_time_start.setVisibility(View.GONE);
			viewHolder.ma_yijieshu.setVisibility(View.VISIBLE);

			viewHolder.ms_qianggou_btn.setBackgroundResource(R.drawable.btn_gray_shape);
			viewHolder.ms_qianggou_btn.setText("已开奖");
		}

		try {
			JsonUtils.strToJson(getDownLoad.get(position).get(
					"info"));// 规则

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener is set again on every getView so that it captures this call's position.
		viewHolder.ms_qianggou_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Drawn items ("3") open the draw result page with the item id. Every other
				// sort_order opens the goods page with goods id, draw id, sort_order and mark 1.
				if (getDownLoad.get(position).get("sort_order").toString()
						.equals("3")) {
					Intent intent = new Intent(activity,
							LuckyDrawDetailActivity.class);
					intent.putExtra("lucky_drawid", getDownLoad.get(position)
							.get("id"));
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(activity,
							DianPuPinTuanXiangQing.class);
					intent.putExtra("GID", getDownLoad.get(position).get(
							"goods_id"));
					intent.putExtra("drawid",
							getDownLoad.get(position).get("id"));
					intent.putExtra("sort_order",
							getDownLoad.get(position).get("sort_order"));
					intent.putExtra("mark", 1);// 从抽奖码和抽奖码记录页面进入
					context.startActivity(intent);
				}

			}
		});

		// A tap anywhere else on the row opens the goods page whatever the sort_order is. Taps on
		// the button are handled by its own listener above.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,

				DianPuPinTuanXiangQing.class);
				intent.putExtra("GID", getDownLoad.get(position)
						.get("goods_id"));
				intent.putExtra("drawid", getDownLoad.get(position).get("id"));
				intent.putExtra("sort_order",
						getDownLoad.get(position).get("sort_order"));
				intent.putExtra("mark", 1);// 从抽奖码和抽奖码记录页面进入
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds the child views of one inflated row. It is filled once when the row is inflated, and
	 * reused through the view tag.
	 */
	public class ViewHolder {
		private ImageView ms_image = null;
		private TextView ms_name = null;
		private TextView ms_jiage = null;
		private TextView ms_qianggou_btn = null;
		TimeTextViewXSMS2 ms_time = null;
		private TextView ma_time_start = null;// 开始时间

		private TextView ms_shengyu_time = null;
		private TextView ms_jieshu_time = null;
		private TextView ma_yijieshu = null;// 已结束

		private TextView activity_name = null;// 活动标题
	}
}
