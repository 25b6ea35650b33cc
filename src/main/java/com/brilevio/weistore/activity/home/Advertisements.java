/*
 * Builds a banner that scrolls itself. initView inflates one page and one dot for each entry in
 * data, hands the pages and data to AdvertisementAdapter, and keeps the dots in step with the
 * selected page. Scrolling cycles at the ends and runs only while the banner is attached to a
 * window.
 */
package com.brilevio.weistore.activity.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brilevio.weistore.adapter.AdvertisementAdapter;
import com.brilevio.weistore.view.AutoScrollViewPager;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页广告轮播：每条广告一页（图片 ivAdvertise），下方圆点标出当前页，每隔 timeDuration 毫秒自动翻页。
 */
public class Advertisements {

	private Context context;
	private boolean fitXY;// 图片拉伸铺满，否则居中
	private LayoutInflater inflater;
	private int timeDuration;// 自动翻页间隔（毫秒）

	private AutoScrollViewPager vpAdvertise;
	/**
	 * Filled by initView and indexed by page position in selectDot.
	 */
	private List<View> dots = new ArrayList<View>();

	public Advertisements(Context context, boolean fitXY, LayoutInflater inflater, int timeDuration) {
		this.context = context;
		this.fitXY = fitXY;
		this.inflater = inflater;
		this.timeDuration = timeDuration;
	}

	/**
	 * @param data 每条广告：image, app_type, app_type_id
	 * @return 广告栏
	 */
	public View initView(List<HashMap<String, String>> data) {
		View view = inflater.inflate(R.layout.advertisement_board, null);
		vpAdvertise = (AutoScrollViewPager) view.findViewById(R.id.vpAdvertise);
		LinearLayout ll_point_group = (LinearLayout) view.findViewById(R.id.ll_point_group);

		List<View> views = new ArrayList<View>();
		for (int i = 0; i < data.size(); i++) {
			views.add(inflater.inflate(fitXY ? R.layout.advertisement_item_fitxy
					: R.layout.advertisement_item_fitcenter, null));
			// Inflated against the parent for its layout params but attached by hand, so each dot
			// is added once and also kept for selectDot.
			View dot = inflater.inflate(R.layout.advertisement_board_dot, ll_point_group, false);
			ll_point_group.addView(dot);
			dots.add(dot);
		}
		vpAdvertise.setAdapter(new AdvertisementAdapter(context, views, data));
		vpAdvertise.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// The listener only reacts to later page changes, so page 0 is marked here.
		selectDot(0);

		vpAdvertise.setInterval(timeDuration);
		vpAdvertise.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
		// 显示时自动翻页，移出界面后停止
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				vpAdvertise.startAutoScroll();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				vpAdvertise.stopAutoScroll();
			}
		});
		return view;
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			// Exactly one dot gets the selected background. A position with no matching dot leaves
			// them all normal.
			dots.get(i).setBackgroundResource(i == position ? R.drawable.dot_selected : R.drawable.dot_normal);
		}
	}
}
