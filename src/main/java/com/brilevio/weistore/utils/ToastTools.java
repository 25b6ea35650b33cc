/*
 * Shows a custom toast built from R.layout.toast, with a text message and a circular image. It is
 * reached through a lazily created shared instance. The last Toast created is kept in a field so
 * that ToastCancel can dismiss it later.
 */
package com.brilevio.weistore.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrilio.weimall.R;

/** 自定义Toast */
public class ToastTools {

	private Toast toast = null;
	public static ToastTools mToast;

	private ToastTools() {

	}

	/**
	 * The instance is created on the first call and reused by every later call.
	 */
	public static ToastTools getToast() {
		if (mToast == null) {
			mToast = new ToastTools();
		}
		return mToast;
	}

	/**
	 * 自定义消息提醒
	 */
	public void ToastShow(Context context, ViewGroup mViewGroup, String msg, String img, int distance) {
		// Toast提醒
		View view = LayoutInflater.from(context).inflate(R.layout.toast, mViewGroup);
		TextView toastTV = (TextView) view.findViewById(R.id.textToast);
		ImageView imageToast = (ImageView) view.findViewById(R.id.imageToast);
		toastTV.setText(msg);

		// The image is loaded into imageToast through ImageLoaderUtil's circle display variant,
		// from the img address given.
		ImageLoaderUtil.getInstance(context).displayImage_circle_moren(img,
				imageToast);

		// Each call creates a new Toast and overwrites the field, so ToastCancel only reaches the
		// most recent one. The toast is placed from the top with an x offset of -250 and a y
		// offset of distance + 10. For example, distance 100 gives a y offset of 110.
		toast = new Toast(context);
		// 设置显示位置
		toast.setGravity(Gravity.TOP, -250, distance + 10);
		// 显示的时长
		toast.setDuration(3000);
		toast.setView(view);
		toast.show();
	}

	/**
	 * 取消消息提醒
	 */
	public void ToastCancel() {
		if (toast != null) {
			toast.cancel();
		}

	}

}
