/*
 * Fragment that reuses the limitkill_item layout and fills it with fixed text. It sets a
 * remaining-time label, a fixed duration string, and a red purchase button with white text. No
 * data is loaded and no click handler is attached, so every instance looks the same.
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

public class underway extends Fragment {

	
	private TextView trade_name, tv_activity_time;
	private TextView tv_rush_purchase;

	public underway() {
		
		
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the layout_* attributes on the inflated root are not applied.
		View view = inflater.inflate(R.layout.limitkill_item, null);
		tv_activity_time = (TextView)view.findViewById(R.id.tv_activity_time);
		tv_activity_time.setText("5天23小时");
		trade_name = (TextView)view.findViewById(R.id.trade_name);
		trade_name.setText("剩余时间：");
		tv_rush_purchase = (TextView)view.findViewById(R.id.tv_rush_purchase);
		tv_rush_purchase.setText("马上抢");
		// rgb(255, 255, 255) is opaque white, which contrasts with the red background set next.
		tv_rush_purchase.setTextColor(Color.rgb(255, 255, 255));
		tv_rush_purchase.setBackgroundColor(Color.RED);
		return view;

	}
}
