/*
 * Clips everything the view draws, background included, to the largest circle centred in its
 * bounds; for a 100×60 view that is radius 30 at (50, 30).
 */
package com.brilevio.weistore.customUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：背景和图片都只画在控件中间的圆内。
 */
public class CircularImage extends ImageView {

	private final Path mPath = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				Path.Direction.CW);
		// Restoring to the saved count drops the clip, so later drawing on the shared canvas is
		// not cut to the circle.
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
