/*
 * Makes a list take the full height of all its rows instead of scrolling on its own, so it can sit
 * inside a scrolling parent.
 */
package com.brilevio.weistore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollviewListView extends ListView {

	public ScrollviewListView(Context context) {
		super(context);
	}

	public ScrollviewListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollviewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//无法伸缩的listView，专用于在scrollView中的listView
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec this large lets the list report the summed height of its rows; the shift
		// by two keeps the size clear of the spec's two mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
		System.out.println("expandSpec = "+expandSpec);
        super.onMeasure(widthMeasureSpec, expandSpec); 
	}
}
