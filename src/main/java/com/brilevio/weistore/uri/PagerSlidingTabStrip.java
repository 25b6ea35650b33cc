/*
 * Tab strip for a ViewPager. setViewPager builds one clickable TextView per page inside a
 * horizontal LinearLayout. The strip draws the underline, indicator and dividers itself in onDraw.
 * The inner PageListener keeps currentPosition and currentPositionOffset in step with the pager,
 * scrolls the strip so the active tab stays in view, redraws, and then forwards each event to the
 * optional delegate. The pager must already have its adapter when setViewPager is called. Style
 * setters may run before or after that, since new tabs read the fields and the setters restyle or
 * redraw existing ones.
 */
package com.brilevio.weistore.uri;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 顶部标签栏：标签文字取自适配器的 getPageTitle，当前页下方画指示线，点击标签切换到该页。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final PageListener pageListener = new PageListener();
	private ViewPager.OnPageChangeListener delegatePageListener;
	private ViewPager pager;

	private int tabCount;
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private int lastScrollX = 0;

	private final Paint rectPaint;
	private final Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private boolean shouldExpand = false;

	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int scrollOffset;
	private int textSize;
	private int textColor = 0xFF666666;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill-viewport stretches the tab container to at least the strip's width, which the
		// weighted tabs of shouldExpand need. setWillNotDraw(false) lets onDraw run for this
		// ViewGroup.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Default sizes are given in dp or sp and stored in pixels; for example, at density 3 the
		// indicator is 24px and scrollOffset is 156px.
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
	}

	/**
	 * 绑定 ViewPager（须已设置适配器），按适配器的页数和标题生成标签
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// The strip adds its own listener, so listeners added directly on the pager still work;
		// setOnPageChangeListener gives events only after the strip has updated.
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	private void notifyDataSetChanged() {
		// Every tab is rebuilt from scratch, so this can run again after the adapter's count or
		// titles change; tabCount caches the count for drawing and styling.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		updateTabStyles();
		currentPosition = pager.getCurrentItem();
		// This is posted because tab positions are known only after the new tabs are laid out;
		// scrolling right away would read left edges of 0.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab captures its own index, so a click selects that page and the page
				// events that follow move the indicator.
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// With shouldExpand, width 0 and weight 1 split the container evenly; otherwise each
			// tab takes its text width plus tabPadding on both sides.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// textSize holds pixels, so it is applied with COMPLEX_UNIT_PX.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// The target is the tab's left edge plus the part of its width the pager has already
		// scrolled through.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Every position except the first tab at rest is kept scrollOffset pixels from the left
		// edge, so the previous tab stays partly visible. For example, a tab at left 300 with
		// offset 0 and scrollOffset 156 gives 144, while tab 0 at offset 0 gives 0.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		// lastScrollX skips repeated scrollTo calls when the pager reports the same position many
		// times.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without tabs nothing is drawn, which also keeps getChildAt below from returning null.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// 底部横线
		rectPaint.setColor(underlineColor);
		// Drawing order matters: the underline goes first across the whole container, then the
		// indicator on top of it, then the dividers.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 当前页指示线，滑动时向下一个标签过渡
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// While dragging toward the next page, both indicator edges are blended linearly. For
		// example, current tab 0 to 200, next tab 200 to 350 and offset 0.25 give 50 to 237.5. The
		// last tab has no next tab, so there is no blending.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 标签间分隔线
		dividerPaint.setColor(dividerColor);
		// One divider goes on the right edge of each tab except the last, inset dividerPadding
		// from the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// positionOffset runs from 0 to 1 toward page position+1, and times the tab's width it
			// gives pixels; for example, 0.5 on a 200px tab scrolls 100px past that tab's start.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When the pager settles, the strip snaps to the current tab with no partial offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			// The offset is reset so the indicator sits fully under the selected tab even if no
			// scroll event follows.
			currentPositionOffset = 0f;
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Existing tabs are restyled at once, and tabs created later read the same field.
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		// Colors and heights are read on every onDraw, so a redraw is enough.
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		this.underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setTextColorResource(int resId) {
		this.textColor = getResources().getColor(resId);
		updateTabStyles();
	}

	/**
	 * The value is in pixels, not sp.
	 */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}
}
