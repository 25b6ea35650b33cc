/*
 * Shows an intro page chosen by the integer extra "mark". With 0, or with no extra, the title
 * reads 开团介绍 and a text view shows a string resource. Any other value sets the title to 拼团介绍,
 * hides the text and loads a server image in the WebView.
 */
package com.brilevio.weistore.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilevio.weistore.activity.base.BaseActivity;
import com.brilevio.weistore.uri.Path;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanrilio.weimall.R;

//webview加载

public class WebActivity extends BaseActivity {
    @ViewInject(R.id.webview)
	WebView webview;


    @ViewInject(R.id.textjs)
    TextView textjs;
    int mark;
	public WebActivity(){
		super(R.layout.webview);
	}
	/**
	 * Runs inside BaseActivity.onCreate, before the mark field below is assigned, so it reads the
	 * extra itself.
	 */
	@Override
	protected void initTitle() {
		super.initTitle();
		if (getIntent().getIntExtra("mark", 0)==0){
            tv_tittle.setText("开团介绍");
        }else{
            tv_tittle.setText("拼团介绍");
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mark = getIntent().getIntExtra("mark", 0);
        // A missing extra defaults to 0 and takes the text branch.
        if(mark ==0){
            textjs.setVisibility(View.VISIBLE);
            textjs.setText(getResources().getString(R.string.kaituanjieshao));
        }else{
            textjs.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
            init();
        }

	}
	/**
	 * The wide viewport and overview mode scale the loaded page down to the view width; zoom is
	 * turned off so the scale stays fixed.
	 */
	private void init() {
		WebSettings ws = webview.getSettings();
		ws.setUseWideViewPort(true);// 设定使用高清版
		ws.setLoadWithOverviewMode(true);// 这个属性用于设定当webview加载网页大于webview的可显示范围时，是否适屏
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 使页面自适应屏幕
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		ws.setDomStorageEnabled(true);

		webview.loadUrl(Path.Image_base + "themes/haohainew/images/share-tuan.png");

	}
}
