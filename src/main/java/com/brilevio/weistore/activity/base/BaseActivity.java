/*
 * Base for activities that pass their layout id to the constructor. onCreate fixes the setup
 * order: no title bar, content view, loading dialog, view injection, then initTitle and initview,
 * which subclasses override. initTitle wires the back row to finish() and looks up the title view.
 */
package com.brilevio.weistore.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lanrilio.weimall.R;

public class BaseActivity extends Activity {
	/**
	 * Stays 0 unless a subclass passes a real layout id to the constructor, which setContentView
	 * needs.
	 */
	protected int mLayoutId = 0;
	public BaseActivity(int layoutId) {
		this.mLayoutId = layoutId;
	}
	protected Context context;
	protected LinearLayout ll_back;// 返回
	protected TextView tv_tittle;// 标题
	// 进度提示框
	protected LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mLayoutId);
		context = this;
		// 初始化提示框
		loadingDialog = new LoadingDialog(context);
		// Injection needs the content view set first, and it runs before initTitle and initview so
		// subclass fields are ready there.
		ViewUtils.inject(this);
		initTitle();
		initview();
	}
	/**
	 * 子类自定义初始化需要实现的方法
	 */
	protected void initview(){
		
	}
	protected void initTitle() {
		// Every layout used with this class needs an ll_back view; without it the listener call
		// throws NullPointerException.
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});

		tv_tittle = (TextView) findViewById(R.id.tv_tittle);
	}

}
