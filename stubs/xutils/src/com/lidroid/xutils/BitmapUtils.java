// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served here: the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows an image from a URL in an ImageView, handing on to Universal Image Loader once it is initialised. */
public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	public void display(View view, String url) {
		if (view instanceof ImageView && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, (ImageView) view);
		}
	}
}
