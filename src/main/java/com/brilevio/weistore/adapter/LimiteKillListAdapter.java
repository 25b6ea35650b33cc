/*
 * Lists limited-time sale goods, each row built from a map of string fields and laid out by
 * spike_status. Status "1" shows a running countdown from now_time to promote_end_date1 and a buy
 * button. Status "2" shows the start date, and status "3" shows the ended state with a grey
 * button. setlist swaps in a new list and refreshes. Each row's button opens
 * DianPuPinTuanXiangQing with the goods id, status and now_time.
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
import com.brilevio.weistore.activity.home.LimitedKillActivity;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.TimeUtils;
import com.brilevio.weistore.view.TimeTextViewXSMS2;
import com.lanrilio.weimall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class LimiteKillListAdapter extends BaseAdapter {
	LayoutInflater lf = null;
	LimitedKillActivity activity = null;
	
	Context context;

	/**
	 * The list is kept by reference, and setlist later replaces it as a whole.
	 */
	public LimiteKillListAdapter(LimitedKillActivity activity,Context context, ArrayList<HashMap<String, String>> getDownLoad) {
		lf = LayoutInflater.from(activity);
		this.activity = activity;
		this.getDownLoad = getDownLoad;
		this.context = context;
	}
	ArrayList<HashMap<String, String>> getDownLoad = null;

	public void setlist(ArrayList<HashMap<String, String>> getDownLoad){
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
		return getDownLoad.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_luckydrawlist,
					null);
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
					.findViewById(R.id.ms_time);
			viewHolder.ms_shengyu_time = (TextView) convertView
					.findViewById(R.id.ms_shengyu_time);
			viewHolder.ms_jieshu_time = (TextView) convertView
					.findViewById(R.id.ms_jieshu_time);
			viewHolder.ma_yijieshu = (TextView) convertView
					.findViewById(R.id.ma_yijieshu);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		

		viewHolder.ms_name.setText(getDownLoad.get(position)
				.get("goods_name"));
		viewHolder.ms_jiage.setText(getDownLoad.get(position)
				.get("team_price"));

		ImageLoaderUtil.getInstance(activity).displayImage(getDownLoad.get(position).get("goods_img"), viewHolder.ms_image);
		// Only "1", "2" and "3" change the visibilities and the button; any other status leaves
		// whatever state the reused view last had.
		if (getDownLoad.get(position).get("spike_status").toString()
				.equals("1")) {
			viewHolder.ms_time.setVisibility(View.VISIBLE);
			viewHolder.ms_shengyu_time.setVisibility(View.VISIBLE);
			viewHolder.ms_jieshu_time.setVisibility(View.VISIBLE);
			viewHolder.ma_time_start.setVisibility(View.GONE);
			viewHolder.ma_yijieshu.setVisibility(View.GONE);

			viewHolder.ms_qianggou_btn
					.setBackgroundResource(R.drawable.btn_red_shape);
			viewHolder.ms_qianggou_btn.setText("立即抢购");
			try {
				// The date fields are Unix seconds: the start is multiplied by 1000, and the end
				// and now values get "000" appended, which is the same scaling (e.g. 1500 becomes
				// 1500000 ms).
				long startTime = Long.parseLong(getDownLoad.get(position)
						.get("promote_start_date1"));
				int endTime = Integer.parseInt(getDownLoad.get(position)
						.get("promote_end_date1"));
				int curtime = Integer.parseInt(getDownLoad.get(position)
						.get("now_time"));
				long team_start = startTime * 1000;

				long team_end = Long.parseLong(String.valueOf(endTime)
						+ "000");
				String team_curtime = String.valueOf(curtime) + "000";
			
				TimeUtils.getTime(String.valueOf(team_start));
		
				// End and current times are turned into text by TimeUtils.getTime and parsed back
				// with this pattern, so parsing works only if getTime produces exactly this
				// layout.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
				Date endDate = format.parse(TimeUtils.getTime(String.valueOf(team_end)));
		
	
				Date sysDate = format.parse(TimeUtils.getTime(team_curtime));

				// Splits the remaining milliseconds into parts; e.g. diff 90061000 gives 1 day
				// (86400000), and the remaining 3661000 gives 1 hour, 1 minute and 1 second.
				long diff = endDate.getTime() - sysDate.getTime();
				long days = diff / (1000 * 60 * 60 * 24);
				long hours = (diff - days * (1000 * 60 * 60 * 24))
						/ (1000 * 60 * 60);
				long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60))
						/ (1000 * 60);
				long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
				// run() is called only when isRun() reports false, so rebinding a row whose timer
				// is already running just sets new times.
				viewHolder.ms_time.setTimes(new long[] { days, hours, minutes,
						seconds },activity);
				if (!viewHolder.ms_time.isRun()) {
					viewHolder.ms_time.run();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (getDownLoad.get(position).get("spike_status").toString()
				.equals("2")) {
			viewHolder.ms_time.setVisibility(View.GONE);
			viewHolder.ms_shengyu_time.setVisibility(View.GONE);
			viewHolder.ms_jieshu_time.setVisibility(View.GONE);
			viewHolder.ma_time_start.setVisibility(View.VISIBLE);
			viewHolder.ma_yijieshu.setVisibility(View.GONE);
			// start_date is shown as the map holds it, with no conversion.
			viewHolder.ma_time_start.setText("开始时间："
					+ getDownLoad.get(position).get("start_date"));

			viewHolder.ms_qianggou_btn
					.setBackgroundResource(R.drawable.btn_orange_shape);
			viewHolder.ms_qianggou_btn.setText("即将开始");
		} else if (getDownLoad.get(position).get("spike_status").toString()
				.equals("3")) {
			viewHolder.ms_time.setVisibility(View.GONE);
			viewHolder.ms_shengyu_time.setVisibility(View.GONE);
			viewHolder.ms_jieshu_time.setVisibility(View.GONE);
			viewHolder.ma_time_start.setVisibility(View.GONE);
			viewHolder.ma_yijieshu.setVisibility(View.VISIBLE);
			viewHolder.ms_qianggou_btn
					.setBackgroundResource(R.drawable.btn_gray_shape);
			viewHolder.ms_qianggou_btn.setText("已售罄");
		}

		try {
			JsonUtils.strToJson(getDownLoad.get(position).get("info"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reassigned on every bind so a recycled button opens the goods at its current position;
		// the extras are the map's raw strings, which are null when a key is missing.
		viewHolder.ms_qianggou_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, DianPuPinTuanXiangQing.class);
				intent.putExtra("GID",getDownLoad.get(position).get("goods_id"));
				intent.putExtra("spike_status", getDownLoad.get(position).get("spike_status"));
				intent.putExtra("now_time", getDownLoad.get(position).get("now_time"));
				activity.startActivity(intent);
				
			}
		});


		return convertView;

	}

	public class ViewHolder {
		private ImageView ms_image = null;
		private TextView ms_name = null;
		private TextView ms_jiage = null;
		private TextView ms_qianggou_btn = null;
		TimeTextViewXSMS2 ms_time = null;
		private TextView ma_time_start = null;
		private TextView ms_shengyu_time = null;
		private TextView ms_jieshu_time = null;
		private TextView ma_yijieshu = null;
		
	}

}
