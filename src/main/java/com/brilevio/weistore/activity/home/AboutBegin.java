/*
 * Fragment that shows a fixed "starting soon" card. It inflates the limit-sale item layout and
 * fills it with a set date string, a start-time label and a status badge.
 */
package com.brilevio.weistore.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrilio.weimall.R;

public class AboutBegin extends Fragment{
	private TextView tv_activity_time;
	private TextView trade_name;
	private TextView tv_rush_purchase;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Passing null as the root means the layout's own root layout parameters are not applied
		// until the fragment's container adds the view.
		View viewText = inflater.inflate(R.layout.limitkill_item, null);
		tv_activity_time = (TextView) viewText.findViewById(R.id.tv_activity_time);
		tv_activity_time.setText("2016-8-8");

		trade_name = (TextView) viewText.findViewById(R.id.trade_name);
		trade_name.setText("开始时间：");

		tv_rush_purchase = (TextView) viewText.findViewById(R.id.tv_rush_purchase);
		tv_rush_purchase.setText("即将开始");
		// White text on a yellow-orange background, RGB 255,204,34.
		tv_rush_purchase.setTextColor(Color.rgb(255, 255, 255));
		tv_rush_purchase.setBackgroundColor(Color.rgb(255, 204, 34));
		return viewText;
	}
}
