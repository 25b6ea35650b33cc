/*
 * Round-image displayer for Universal Image Loader that always uses a white stroke of the given
 * pixel width.
 */
package com.brilevio.weistore.utils;

import android.graphics.Color;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 圆形头像显示器
 */
public class Displayer extends CircleBitmapDisplayer {

	/**
	 * @param strokeWidth
	 *            白色描边宽度（像素），0 为不描边
	 */
	public Displayer(int strokeWidth) {
		super(Color.WHITE, strokeWidth);
	}
}
