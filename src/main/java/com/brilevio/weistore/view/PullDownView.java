/*
 * Vertical layout with a header above a ListView; the header starts at height 0 and grows as the
 * user drags down. onInterceptTouchEvent takes a downward drag only when the list is at its top,
 * no refresh is running and a listener is set. onTouchEvent then sizes the header, and on release
 * either holds it open and calls onRefresh or collapses it. Callers must call RefreshComplete
 * after a refresh and notifyDidMore after loading more, because those flags block further requests
 * until cleared.
 */
package com.brilevio.weistore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrilio.weimall.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带下拉刷新和加载更多的列表：列表在顶部时下拉过头部高度后松开回调onRefresh；
 * 加了底部“更多”时，点击它或（开启自动加载后）滚到底部回调onMore。
 */
public class PullDownView extends LinearLayout {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private View mHeader;
	private View mArrow;
	private View mHeaderProgress;
	private TextView mTips;
	private TextView mLastUpdated;
	private int mHeaderHeight;
	private ListView mListView;
	private View mFooter;
	private View mFooterLoading;
	private TextView mFooterText;
	private boolean mFooterAdded;
	private boolean mAutoFetchMore;
	private int mAutoFetchIndex = 1;
	private boolean mRefreshing;
	private boolean mLoadingMore;
	private float mStartY;
	private int mTouchSlop;
	private OnPullDownListener mListener;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeader = inflater.inflate(R.layout.pull_down_head, this, false);
		mArrow = mHeader.findViewById(R.id.head_arrowImageView);
		mHeaderProgress = mHeader.findViewById(R.id.head_progressBar);
		mTips = (TextView) mHeader.findViewById(R.id.head_tipsTextView);
		mLastUpdated = (TextView) mHeader.findViewById(R.id.head_lastUpdatedTextView);
		// The header is measured once with no limits to learn its natural height, which is both
		// the refresh threshold and the height held during a refresh.
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		// Added with height 0, so it stays hidden until dragged.
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mListView = new ListView(context);
		// Height 0 with weight 1 lets the list take the space left after the header.
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		// The footer is inflated here but shown only after addFootView.
		mFooter = inflater.inflate(R.layout.pulldown_footer, mListView, false);
		mFooterLoading = mFooter.findViewById(R.id.pulldown_footer_loading);
		mFooterText = (TextView) mFooter.findViewById(R.id.pulldown_footer_text);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMore();
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// For example, with index 1, a totalItemCount of 20 (footer included), first 15
				// and 5 visible gives 20 > 19, so loading starts; fetchMore's flag blocks repeat
				// calls while scrolling continues.
				if (mAutoFetchMore && mFooterAdded && visibleItemCount > 0
						&& firstVisibleItem + visibleItemCount > totalItemCount - mAutoFetchIndex) {
					fetchMore();
				}
			}
		});
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	/** 刷新完成：收起头部。 */
	public void RefreshComplete() {
		mRefreshing = false;
		setHeaderHeight(0);
		mArrow.setVisibility(View.VISIBLE);
		mArrow.setRotation(0);
		mHeaderProgress.setVisibility(View.GONE);
		mTips.setText("下拉刷新");
		// Records when the refresh finished, formatted as month-day hour:minute.
		mLastUpdated.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		mLastUpdated.setVisibility(View.VISIBLE);
	}

	/** 加载更多完成：底部回到“更多”。 */
	public void notifyDidMore() {
		mLoadingMore = false;
		mFooterLoading.setVisibility(View.GONE);
		mFooterText.setText("更多");
	}

	public void addFootView() {
		if (!mFooterAdded) {
			// The footer is added as not selectable, and the flag keeps it from being added twice.
			mListView.addFooterView(mFooter, null, false);
			mFooterAdded = true;
		}
	}

	public void removeFootView() {
		if (mFooterAdded) {
			mListView.removeFooterView(mFooter);
			mFooterAdded = false;
		}
	}

	/**
	 * @param enable 滚到底部时是否自动加载更多
	 * @param index  离列表末尾还剩几项可见时开始加载（1：最后一项可见时）
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetchMore = enable;
		// Values below 1 are raised to 1.
		mAutoFetchIndex = Math.max(1, index);
	}

	private void fetchMore() {
		// Ignored while a load is running, until notifyDidMore, or when no listener is set.
		if (mLoadingMore || mListener == null) {
			return;
		}
		mLoadingMore = true;
		mFooterLoading.setVisibility(View.VISIBLE);
		mFooterText.setText("加载中...");
		mListener.onMore();
	}

	private boolean isListAtTop() {
		// A hidden or empty list counts as being at the top, so pulling still works.
		if (mListView.getVisibility() != View.VISIBLE || mListView.getChildCount() == 0) {
			return true;
		}
		// The list is at the top only when the first item is visible and not scrolled up behind
		// the list's top padding.
		return mListView.getFirstVisiblePosition() == 0
				&& mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = height;
		// The LayoutParams are changed in place, so requestLayout is needed for the new height to
		// apply.
		mHeader.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mStartY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Takes over only after moving down more than the touch slop from the DOWN point;
			// upward moves and moves while the list is scrolled stay with the list.
			return !mRefreshing && mListener != null && ev.getY() - mStartY > mTouchSlop
					&& isListAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header is held during a refresh, so touches are declined until RefreshComplete.
		if (mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The header follows half the drag distance, clamped at 0; for example, a 240px drag
			// gives 120px, which reaches a 100px header and shows the release prompt.
			int height = Math.max(0, (int) (ev.getY() - mStartY) / 2);
			setHeaderHeight(height);
			boolean release = height >= mHeaderHeight;
			mArrow.setRotation(release ? 180 : 0);
			mTips.setText(release ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A refresh needs the header pulled to at least its natural height; shorter pulls just
			// collapse it.
			if (mHeader.getLayoutParams().height >= mHeaderHeight && mListener != null) {
				mRefreshing = true;
				setHeaderHeight(mHeaderHeight);
				mArrow.setVisibility(View.GONE);
				mHeaderProgress.setVisibility(View.VISIBLE);
				mTips.setText("正在刷新...");
				mListener.onRefresh();
			} else {
				setHeaderHeight(0);
			}
			return true;
		default:
			return true;
		}
	}
}
