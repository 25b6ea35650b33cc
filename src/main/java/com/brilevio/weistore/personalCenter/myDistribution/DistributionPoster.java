/*
 * Loads a shareable poster into a WebView and lets the user regenerate it with or without a
 * slogan. Each onResume creates a fresh loading dialog, configures the WebView and requests the
 * default poster. A tap on generate sends the slogan text, URL-encoded, to a second endpoint. Both
 * requests expect a JSON body whose content field is a URL, which the WebView then loads. Two
 * flags track the yes and no slogan boxes, and only flag_no decides whether text is sent.
 */
package com.brilevio.weistore.personalCenter.myDistribution;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

/** 分销海报 */
public class DistributionPoster extends Activity {

	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;// 标题
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;// 返回
	@ViewInject(R.id.tv_slogan)
	private TextView tv_slogan;// 标语
	@ViewInject(R.id.tv_generate_poster)
	private TextView tv_generate_poster;// 生成海报
	@ViewInject(R.id.tv_slogan_yes)
	private TextView tv_slogan_yes;// 添加标语
	@ViewInject(R.id.tv_slogan_no)
	private TextView tv_slogan_no;// 不要标语
	@ViewInject(R.id.ll_slogan_yes)
	private LinearLayout ll_slogan_yes;// 添加标语单选框
	@ViewInject(R.id.ll_slogan_no)
	private LinearLayout ll_slogan_no;// 不要标语单选框
	@ViewInject(R.id.webView_poster)
	private WebView webView_poster;// H5

	private LoadingDialog dialog;
	private String slogan;
	/**
	 * Tracks the ticked image on the add-slogan box; it is not read when the request is built.
	 */
	private boolean flag_yes = true;
	/**
	 * When true, getDataPoster sends an empty slogan.
	 */
	private boolean flag_no = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.distribution_poster);
		ViewUtils.inject(this);
		tv_tittle.setText("推荐码");
		
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// A new dialog on every resume, so later show and dismiss calls use the latest one. init
		// must run before getdata so the page loads with these settings.
		dialog = new LoadingDialog(this);
		
		//设置WebView
		init();
		//获取海报
		getdata();
	}
	
	private void init() {
		WebSettings webSettings = webView_poster.getSettings();
		// 设置WebView属性
		webSettings.setUseWideViewPort(true);
		// A wide viewport with overview mode fits the page width to the screen, and zooming is
		// turned off entirely.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	private void getdata() 
	{
		Log.e("加载数据-分销海报", "----------1-----------");
		dialog.show();
		String url = Path.distributionPoster.replace("#user_id#",
				MyApplication.Account_user_id);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						Toast.makeText(DistributionPoster.this, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
						Log.e("加载数据-分销海报", "-------------2--------");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						String response = arg0.result;
						Log.e("加载数据-分销海报", "---------------------" + response);
						System.out.println(response);

						try {
						// fastjson returns null for a missing content field, and that null is
						// passed on to loadUrl. A body that is not JSON lands in the catch and
						// shows the failure toast.
						String content = JSON.parseObject(response).getString(
								"content");
						Log.d("解析-content:", content + "");
						webView_poster.loadUrl(content);
						} catch (Exception e) {
							Toast.makeText(DistributionPoster.this, "获取服务器数据失败",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	@OnClick({ R.id.ll_back, R.id.ll_slogan_yes, R.id.ll_slogan_no,
			R.id.tv_generate_poster })
	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.ll_slogan_yes:

			// Turning yes off leaves the no box as it is. Turning yes on also unticks no and
			// resets flag_no, so a slogan will be sent again.
			if (flag_yes)// true
			{    //关闭
				tv_slogan_yes.setBackgroundResource(R.drawable.poster_no);
				flag_yes = false;
			} else { //开启
				tv_slogan_yes.setBackgroundResource(R.drawable.poster_yes);
				flag_yes = true;
				tv_slogan_no.setBackgroundResource(R.drawable.poster_no);
				flag_no = false;
			}
			break;

		case R.id.ll_slogan_no:

			// Toggles the no box alone; the yes image and flag_yes stay as they are, while flag_no
			// now controls the next request.
			if (flag_no)
			{
				tv_slogan_no.setBackgroundResource(R.drawable.poster_no);
				flag_no = false;
			} else {
				tv_slogan_no.setBackgroundResource(R.drawable.poster_yes);
				flag_no = true;
			}
			break;

		case R.id.tv_generate_poster:
			    // Only flag_yes changes here, not the yes box image, so the next tap on that box
			    // takes the switch-off branch; flag_no stays as chosen.
			    flag_yes = true;
				getDataPoster();
			break;

		default:
			break;
		}

	}
     /**获取海报*/
	private void getDataPoster() 
	{
		Log.e("加载数据-分销海报", "----------1---1---------------");
		dialog.show();
		// The slogan comes from tv_slogan with surrounding whitespace trimmed, or is empty when "no
		// slogan" is ticked. An empty result replaces #text# with nothing.
		slogan = flag_no ? "" : tv_slogan.getText().toString().trim();
		String url = Path.generatePoster.replace("#user_id#",
				MyApplication.Account_user_id).replace("#text#", Uri.encode(slogan));
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						Toast.makeText(DistributionPoster.this, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
						Log.e("加载数据-分销海报", "--------1-----2---------------");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						String response = arg0.result;
						Log.e("加载数据-分销海报", "----------------------------"
								+ response);
						System.out.println(response);

						try {
						String content = JSON.parseObject(response).getString(
								"content");
						Log.d("解析-content:", content + "");
						// The generated poster replaces whatever the WebView showed; on a parse
						// failure the previous page stays.
						webView_poster.loadUrl(content);
						} catch (Exception e) {
							Toast.makeText(DistributionPoster.this, "获取服务器数据失败",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

}
