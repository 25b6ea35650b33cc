/*
 * Plain dialog that shows the loading_dialog layout on a transparent window background, with no
 * title, and stays open on outside taps.
 */
package com.brilevio.weistore.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.lanrilio.weimall.R;

/**
 * 加载中的小对话框：一个进度圈和“加载中...”，点击外部不会关闭。
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}
}
