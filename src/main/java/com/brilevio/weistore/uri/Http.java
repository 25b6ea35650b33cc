/*
 * Loads one image per call on a new thread and posts the result through the caller's handler,
 * which must run on the main thread for setImageBitmap.
 */
package com.brilevio.weistore.uri;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载
 */
public class Http {

	/**
	 * 后台线程下载图片，再经 handler 设置到 ImageView；ImageView 的 tag 已不是该地址时（列表复用）不设置
	 */
	public static void getBitmap(final String url, final Handler handler,
			final ImageView imageView) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					// Connect gives up after 5 s and each read after 10 s; failures are only
					// logged and the view keeps its old image.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(10000);
					InputStream is = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();
					// null means the bytes could not be decoded as an image, so nothing is posted.
					if (bitmap == null) {
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
