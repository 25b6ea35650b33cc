/*
 * Gives views press feedback through three touch listeners and offers a click debounce check.
 * TouchLight and TouchDark tint the background with a color-matrix filter on ACTION_DOWN and clear
 * it on ACTION_UP, ACTION_OUTSIDE or ACTION_CANCEL. TouchBackground swaps the background for a
 * pressed color and later puts the old one back. All three record each press in the shared static
 * list and, on release, find entries by view identity to undo the change.
 */
package com.brilevio.weistore.utils;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClickTools {

	/**
	 * A 4x5 row-major ColorMatrix that keeps each channel's scale at 1 and adds 50 to red, green
	 * and blue, leaving alpha as is. A red value of 100 becomes 150, and 230 is clamped to 255.
	 */
	public static final float[] BT_SELECTED_LIGHT = new float[] { 1.0f, 0, 0,
			0, 50, 0, 1.0f, 0, 0, 50, 0, 0, 1.0f, 0, 50, 0, 0, 0, 1.0f, 0, };
	/**
	 * Same matrix with an offset of -50, which darkens the background; a channel value of 30
	 * becomes -20 and is clamped to 0.
	 */
	public static final float[] BT_SELECTED_DARK = new float[] { 1.0f, 0, 0, 0,
			-50, 0, 1.0f, 0, 0, -50, 0, 0, 1.0f, 0, -50, 0, 0, 0, 1.0f, 0, };

	// 点击时View加亮
	public static final View.OnTouchListener TouchLight = new View.OnTouchListener() {

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Views without a background are ignored for every action, so nothing is recorded and
			// nothing is restored.
			if (v.getBackground() != null) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Padding is saved because assigning a background drawable can replace the
					// view's padding with the drawable's own. Restoring it right afterwards keeps
					// the layout from shifting.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("paddingleft", v.getPaddingLeft());
					map.put("paddingright", v.getPaddingRight());
					map.put("paddingtop", v.getPaddingTop());
					map.put("paddingbottom", v.getPaddingBottom());
					map.put("view", v);

					list.add(map);
					v.getBackground().setColorFilter(
							new ColorMatrixColorFilter(BT_SELECTED_LIGHT));
					v.setBackgroundDrawable(v.getBackground());
					v.setPadding(
							Integer.parseInt(map.get("paddingleft").toString()),
							Integer.parseInt(map.get("paddingtop").toString()),
							Integer.parseInt(map.get("paddingright")
									.toString()),
							Integer.parseInt(map.get("paddingbottom")
									.toString()));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// All entries are scanned because repeated ACTION_DOWN events without a
					// release can leave several entries for one view. Each match clears the
					// filter, reapplies the padding recorded at press time and is removed.
					for (int i = 0; i < list.size(); i++) {
						if (v == list.get(i).get("view")) {
							v.getBackground().clearColorFilter();
							v.setBackgroundDrawable(v.getBackground());
							v.setPadding(
									Integer.parseInt(list.get(i)
											.get("paddingleft").toString()),
									Integer.parseInt(list.get(i)
											.get("paddingtop").toString()),
									Integer.parseInt(list.get(i)
											.get("paddingright").toString()),
									Integer.parseInt(list.get(i)
											.get("paddingbottom").toString()));
							list.remove(i);
							if (i != 0) {
								i--;
							}
						}
					}
				}
			}
			// Returning false leaves the event unconsumed, so the view's own click and long-click
			// handling still run.
			return false;
		}
	};

	// 点击时View加阴影
	public static final View.OnTouchListener TouchDark = new View.OnTouchListener() {

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Follows the TouchLight flow step for step but tints with BT_SELECTED_DARK. Both
			// listeners write to the same list and match entries only by view, not by which
			// listener recorded them.
			if (v.getBackground() != null) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("paddingleft", v.getPaddingLeft());
					map.put("paddingright", v.getPaddingRight());
					map.put("paddingtop", v.getPaddingTop());
					map.put("paddingbottom", v.getPaddingBottom());
					map.put("view", v);

					list.add(map);
					v.getBackground().setColorFilter(
							new ColorMatrixColorFilter(BT_SELECTED_DARK));
					v.setBackgroundDrawable(v.getBackground());
					v.setPadding(
							Integer.parseInt(map.get("paddingleft").toString()),
							Integer.parseInt(map.get("paddingtop").toString()),
							Integer.parseInt(map.get("paddingright")
									.toString()),
							Integer.parseInt(map.get("paddingbottom")
									.toString()));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					for (int i = 0; i < list.size(); i++) {
						if (v == list.get(i).get("view")) {
							v.getBackground().clearColorFilter();
							v.setBackgroundDrawable(v.getBackground());
							v.setPadding(
									Integer.parseInt(list.get(i)
											.get("paddingleft").toString()),
									Integer.parseInt(list.get(i)
											.get("paddingtop").toString()),
									Integer.parseInt(list.get(i)
											.get("paddingright").toString()),
									Integer.parseInt(list.get(i)
											.get("paddingbottom").toString()));
							list.remove(i);
							if (i != 0) {
								i--;
							}
						}
					}
				}
			}
			return false;
		}
	};

	/**
	 * Shared by all three listeners: padding entries and background entries sit side by side, and
	 * each holds the view under the key "view". Static initialization completes before any onTouch
	 * can run, so the listeners declared above can use it.
	 */
	private static List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * 点击改变View背景色
	 */
	public static final View.OnTouchListener TouchBackground = new View.OnTouchListener() {

		// Unlike the tint listeners, this one has no background check, so a view without a
		// background is recorded with a null drawable.
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("drawable", v.getBackground());
				map.put("view", v);
				list.add(map);
				v.setBackgroundResource(R.color.click_color);
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_OUTSIDE
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				for (int i = 0; i < list.size(); i++) {
					if (v == list.get(i).get("view")) {
						// A null saved drawable means the view had no background, so the
						// transparent color resource is set instead.
						if (list.get(i).get("drawable") != null) {
							v.setBackgroundDrawable((Drawable) list.get(i)
									.get("drawable"));
						} else {
							v.setBackgroundResource(R.color.transparent);
						}
						list.remove(i);
						if (i != 0) {
							i--;
						}
					}
				}
			}
			return false;
		}
	};

	// 判断是否连续点击
	private static long lastClickTime;

	/**
	 * Returns true when fewer than 500 ms have passed since the last call that returned false.
	 * Only accepted calls move lastClickTime, so the window counts from the last accepted click.
	 * For example, with an accepted click at 1000 ms, a call at 1300 returns true, and a call at
	 * 1600 returns false and becomes the new reference.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
