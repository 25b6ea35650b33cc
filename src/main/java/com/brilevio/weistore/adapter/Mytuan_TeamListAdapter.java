/*
 * Lists the members of a group buy, one string map per row, showing avatar, uname and date. The
 * first row is shown as the leader who opened the group, and every later row as a member who
 * joined it.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.HashMap;
import java.util.List;

public class Mytuan_TeamListAdapter extends BaseAdapter {
	List<HashMap<String, String>> teamdata;
	Context context;
	LayoutInflater inflater;
	int last_item;

	public Mytuan_TeamListAdapter(Context context,
			List<HashMap<String, String>> teamdata) {
		super();
		this.context = context;
		this.teamdata = teamdata;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return teamdata.size();
	}

	@Override
	public Object getItem(int position) {
		return teamdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_teamlist, null);
			holder = new ViewHolder();
			holder.headicon = (ImageView) convertView
					.findViewById(R.id.item_headicon);
			holder.team_username = (TextView) convertView
					.findViewById(R.id.team_username);
			holder.item_time = (TextView) convertView
					.findViewById(R.id.item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoaderUtil.getInstance(context).displayImage_circle_moren(
				teamdata.get(position).get("headimgurl"), holder.headicon);

		String tuanname = teamdata.get(position).get("uname").toString();
		String time = teamdata.get(position).get("date").toString();
		// item_bg is looked up on every bind, not at inflation, and then kept in the holder.
		holder.item_bg = (RelativeLayout) convertView
				.findViewById(R.id.item_bg);
		// Position 0 is the leader: uname U and date T become 团长U and T开团 over the linecolor
		// background. Every other row gets T参团 on white.
		if (position == 0) {
			tuanname = "团长" + tuanname;
			time = time + "开团";
			holder.item_bg.setBackgroundColor(context.getResources().getColor(
					R.color.linecolor));
		} else {
			time = time + "参团";
			// White is set explicitly so a recycled view that showed row 0 loses its linecolor
			// background.
			holder.item_bg.setBackgroundColor(Color.WHITE);
		}
		holder.team_username.setText(tuanname);
		holder.item_time.setText(time);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView headicon;
		TextView team_username;
		TextView item_time;
		RelativeLayout item_bg;
	}
}
