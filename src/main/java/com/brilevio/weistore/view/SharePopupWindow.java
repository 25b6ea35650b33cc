/*
 * Builds a full-width, wrap-height popup from the share layout over a translucent dark background.
 * It exposes the two option rows as public fields so callers can attach their own click handlers,
 * and its cancel button dismisses it.
 */
package com.brilevio.weistore.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanrilio.weimall.R;

public class SharePopupWindow extends PopupWindow {
	private View mMenuView; 
	public RelativeLayout weixinhy;
	public RelativeLayout weixinpyq;
	
	@SuppressWarnings("deprecation")
	public SharePopupWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.sharedialog, null);
		weixinhy = (RelativeLayout) mMenuView
				.findViewById(R.id.wx_haoyou);
		weixinpyq = (RelativeLayout) mMenuView
				.findViewById(R.id.wx_penyouquan);
		// The cancel button is the only view wired here; the two share rows do nothing until the
		// caller sets listeners on them.
		Button  cancle=(Button) mMenuView.findViewById(R.id.canclebtn);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(android.app.ActionBar.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(android.app.ActionBar.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
