/*
 * Flow layout. setTags replaces all children with one TagView per Tag, each carrying its Tag, and
 * one shared click listener passes both to OnTagClickListener. Measure and layout share place(),
 * which walks visible children left to right, wraps when the next child would cross the right
 * padding, and returns the total height. The measure pass also measures the children and records
 * widestLine for the wrap-content width.
 */
package com.brilevio.weistore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 标签流式布局：每个Tag一个TagView，一行放不下就换行；点击标签回调OnTagClickListener。
 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	private final int mSpacing;
	private int widestLine;
	private OnTagClickListener mOnTagClickListener;

	private final OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mOnTagClickListener != null) {
				// By the time this runs, the ToggleButton has already flipped its checked state;
				// the Tag's checked field is not changed here.
				mOnTagClickListener.onTagClick((TagView) v, (Tag) v.getTag());
			}
		}
	};

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Gap between tags and between rows, 8dp in pixels.
		mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setTags(List<Tag> tags) {
		removeAllViews();
		for (Tag tag : tags) {
			TagView tagView = new TagView(getContext());
			tagView.setText(tag.getTitle());
			// ToggleButton replaces its text with textOn or textOff whenever the checked state
			// changes, so both are set to the title to keep the default labels from showing.
			tagView.setTextOn(tag.getTitle());
			tagView.setTextOff(tag.getTitle());
			tagView.setChecked(tag.isChecked());
			tagView.setTag(tag);
			tagView.setOnClickListener(mClickListener);
			addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unbounded width puts everything on a single row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
		int height = place(maxWidth, false, widthMeasureSpec);
		// For example, widths 120 and 120 in a 300px AT_MOST spec with spacing 16 end the row at
		// 256, so the view is 256 wide rather than 300.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? maxWidth : Math.min(maxWidth, widestLine);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout reuses the sizes from the measure pass, and the spec argument is unused when
		// layout is true.
		place(r - l, true, 0);
	}

	/** 从左到右排开子项，放不下就换行；返回总高度。 */
	private int place(int maxWidth, boolean layout, int widthMeasureSpec) {
		int right = maxWidth - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		widestLine = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (!layout) {
				child.measure(getChildMeasureSpec(widthMeasureSpec,
						getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
			int w = child.getMeasuredWidth();
			// Wraps only when the row already holds a child, so a child wider than the row sits
			// alone. For example, with max 300, widths 120, 120 and 100 and spacing 16, the third
			// child would start at 272 and end at 372, so it moves down by the row height plus 16.
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + child.getMeasuredHeight());
			}
			x += w;
			// Recorded before spacing is added, so trailing gaps do not widen the view.
			widestLine = Math.max(widestLine, x + getPaddingRight());
			x += mSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		return y + lineHeight + getPaddingBottom();
	}
}
