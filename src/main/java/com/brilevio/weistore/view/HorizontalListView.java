/*
 * Horizontal adapter view that inflates every item whenever the data changes and places the items
 * side by side itself. A data change sets mDataChanged and requests layout, and onMeasure then
 * rebuilds all children. Drags shift mCurrentX and flings start mScroller. Each onLayout reads the
 * scroller, clamps mCurrentX to the range 0 to mMaxX, places the children shifted left by it, and
 * posts another layout while a fling is still running.
 */
package com.brilevio.weistore.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：子项从左到右排开，手指拖动或快速滑动横向滚动，点击子项回调OnItemClickListener。
 * 列表项不多，适配器变化时一次建好全部子项。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true so the first measure builds the children.
	 */
	private boolean mDataChanged = true;
	private int mCurrentX;
	private int mMaxX;
	private Scroller mScroller;
	private GestureDetector mGesture;
	private final Rect mRect = new Rect();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	/**
	 * Each run requests a new layout, which advances a fling by one step; onLayout keeps posting
	 * it until the scroller finishes.
	 */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true lets the detector see the rest of the gesture, and a new touch
				// stops any running fling.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps a scrolling parent from taking over the drag once horizontal scrolling
				// starts.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, revealing items to the right;
				// the range is enforced later in onLayout.
				mCurrentX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has a negative velocityX but must
				// increase mCurrentX; the scroller bounds the result between 0 and mMaxX.
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(mRect);
					if (mRect.contains((int) e.getX(), (int) e.getY())) {
						// The child index equals the adapter position because every item is
						// created in order, with none skipped.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts at the left end with any fling stopped.
		mCurrentX = 0;
		mScroller.forceFinished(true);
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			// Every item gets a fresh view with convertView null, so the cost grows with the item
			// count.
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
			mDataChanged = false;
		}
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// Width is measured with no bound, so wrap-content children keep their natural width;
			// height follows this view's spec minus vertical padding.
			child.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, params.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int wanted = maxHeight + getPaddingTop() + getPaddingBottom();
		// For example, a tallest child of 80 with padding 10 top and bottom wants 100: AT_MOST 60
		// yields 60, UNSPECIFIED yields 100, and EXACTLY keeps the given size.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = wanted;
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, wanted);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Reads the fling's current position before clamping and placing.
		if (mScroller.computeScrollOffset()) {
			mCurrentX = mScroller.getCurrX();
		}
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// For example, child widths 100, 120 and 80 in a 200px view with no padding give 100;
		// content narrower than the view gives 0.
		mMaxX = Math.max(0, total + getPaddingLeft() + getPaddingRight() - getWidth());
		if (mCurrentX < 0 || mCurrentX > mMaxX) {
			// Out-of-range positions are clamped and any fling ends, so scrolling stops at either
			// end.
			mCurrentX = Math.max(0, Math.min(mCurrentX, mMaxX));
			mScroller.forceFinished(true);
		}
		int x = getPaddingLeft() - mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		if (!mScroller.isFinished()) {
			post(mScrollStep);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGesture.onTouchEvent(ev);
		// Always returns true so this view receives the whole gesture, and the detector sees each
		// event before the children do.
		super.dispatchTouchEvent(ev);
		return true;
	}
}
