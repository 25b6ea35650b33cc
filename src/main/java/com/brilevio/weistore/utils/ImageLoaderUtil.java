/*
 * Wraps the Universal Image Loader singleton with three preset display options. One is a general
 * preset in RGB_565 with loading and no-picture placeholders; the other two are avatar presets in
 * ARGB_8888 that differ only in their placeholder. getInstance stores the context and creates the
 * object once, and the constructor initializes the loader. The display methods therefore depend on
 * getInstance having run first.
 */
package com.brilevio.weistore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanrilio.weimall.R;

@SuppressWarnings("deprecation")
public class ImageLoaderUtil {


	private static DisplayImageOptions options = null;
	private static DisplayImageOptions options2 = null;
	private static DisplayImageOptions options3 = null;
	private static ImageLoader imageLoader = null;
	/**
	 * Set on every getInstance call but read only by the constructor, so only the context from the
	 * first call configures the loader.
	 */
	static Context context;



	public static ImageLoaderUtil getInstance(Context c) {
		context = c;
		// Later calls reuse the existing instance; their context is stored but no longer affects
		// configuration.
		if (iamgUtil == null)
			iamgUtil = new ImageLoaderUtil();
		return iamgUtil;

	}

	public static ImageLoaderUtil iamgUtil = null;

	@SuppressWarnings("deprecation")
	public ImageLoaderUtil() {
		// ImageLoader is a process-wide singleton configured with default settings built from the
		// stored context.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory for
		// general images. These images have no alpha channel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.no_picture) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.no_picture) // 设置图片加载/解码过程中错误时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		// Every placeholder case shows personal_avatar, so a missing or broken avatar URL still
		// displays the default avatar.
		options2 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.personal_avatar) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.personal_avatar) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.personal_avatar) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new Displayer(0))// 设置成圆角图片
				.build(); // 构建完成

		// Same as options2 except that my_head_circle is used for loading, an empty URI and
		// failure.
		options3 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.my_head_circle) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.my_head_circle) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.my_head_circle) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new Displayer(0))// 设置成圆角图片
				.build(); // 构建完成

	}



	/**
	 * Relies on the static imageLoader and options, which stay null until the constructor has run.
	 */
	public void displayImage(String imageurl, ImageView view) {
		imageLoader.displayImage(imageurl, view, options);
	}

	public void displayImage_circle(String imageurl, ImageView view) {
		imageLoader.displayImage(imageurl, view, options2);
	}

	public void displayImage_circle_moren(String imageurl, ImageView view) {
		imageLoader.displayImage(imageurl, view, options3);
	}

}
