/*
 * A main-looper Handler drives the paging: each SCROLL_WHAT message moves one page and reschedules
 * itself, so the loop runs until stopAutoScroll removes the pending message. dispatchTouchEvent
 * records downX on each press. At either end it either hands the gesture to the parent or jumps to
 * the other end after the pager has handled the release.
 */
package com.brilevio.weistore.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页，最后一页之后回到第一页。
 * slideBorderMode决定手指在第一页右滑、最后一页左滑时的处理：不处理、循环到另一端、交给父控件。
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int SLIDE_BORDER_MODE_NONE = 0;
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private static final int SCROLL_WHAT = 0;

	private long interval = 1500;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private float downX;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT) {
				scrollOnce();
				// The message is rescheduled after each step, so a changed interval takes effect
				// from the next message.
				sendEmptyMessageDelayed(SCROLL_WHAT, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		// Pending messages are cleared first, so repeated starts never run two loops at once.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
	}

	public void stopAutoScroll() {
		handler.removeMessages(SCROLL_WHAT);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With no adapter or only one page nothing moves, but the loop keeps rescheduling.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// For example, with 3 pages, next from page 2 is 3, so the pager jumps to page 0 without
		// animation; any other step animates.
		if (next >= adapter.getCount()) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		PagerAdapter adapter = getAdapter();
		int cycleTo = -1;
		// Border handling applies only in CYCLE or TO_PARENT mode with at least two pages, and dx
		// is measured from the last ACTION_DOWN.
		if (slideBorderMode != SLIDE_BORDER_MODE_NONE && adapter != null && adapter.getCount() > 1) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
			} else {
				int current = getCurrentItem();
				int last = adapter.getCount() - 1;
				float dx = ev.getX() - downX;
				// dx > 0 means the finger moved right, trying to go before page 0; dx < 0 on the
				// last page tries to go past it.
				if ((current == 0 && dx > 0) || (current == last && dx < 0)) {
					if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
						// The event is not passed to the pager at all, so the parent can intercept
						// and handle the swipe.
						getParent().requestDisallowInterceptTouchEvent(false);
						return false;
					}
					if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
						// This applies only on release; for example, with 4 pages, lifting after a
						// rightward drag on page 0 targets page 3.
						cycleTo = current == 0 ? last : 0;
					}
				}
			}
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (cycleTo >= 0) {
			// The jump happens after super has handled the UP, so it overrides the pager's own
			// settle.
			setCurrentItem(cycleTo, false);
		}
		return handled;
	}
}
