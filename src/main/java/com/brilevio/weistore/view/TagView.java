/*
 * ToggleButton styled in code with a state-list background of rounded frames and a state-list text
 * color, both keyed on state_checked. The theme's minimum size is removed and small dp padding is
 * set, so each tag wraps its text.
 */
package com.brilevio.weistore.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

/**
 * TagListView中的标签格子：选中时红框红字，未选中时灰框黑字。
 */
public class TagView extends ToggleButton {

	private static final int RED = 0xFFE4393C;
	private static final int GRAY = 0xFFCCCCCC;
	private static final int BLACK = 0xFF333333;

	public TagView(Context context) {
		super(context);
		init();
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		StateListDrawable background = new StateListDrawable();
		// The checked entry must come before the empty state set, which matches every state and
		// would otherwise always win; the color list follows the same order.
		background.addState(new int[] { android.R.attr.state_checked }, frame(RED, density));
		background.addState(new int[0], frame(GRAY, density));
		setBackground(background);
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} },
				new int[] { RED, BLACK }));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		// Both the TextView and View minimums are cleared, so tags can be smaller than a default
		// button.
		setMinWidth(0);
		setMinimumWidth(0);
		setMinHeight(0);
		setMinimumHeight(0);
		int h = (int) (12 * density);
		int v = (int) (6 * density);
		setPadding(h, v, h, v);
	}

	private static GradientDrawable frame(int color, float density) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0xFFFFFFFF);
		// The stroke is density pixels but at least 1, for example 1px at density 0.75 and 3px at
		// density 3, over a white fill with 3dp corners.
		drawable.setStroke((int) Math.max(1, density), color);
		drawable.setCornerRadius(3 * density);
		return drawable;
	}
}
