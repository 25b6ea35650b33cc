/*
 * Shows the lucky-draw list under four status tabs, fetching rows from the server for the chosen
 * tab and showing either the list or an empty-state view. A tab click stores its index in
 * currIndex, recolours the tabs, places the cursor image under that tab and reloads with a status
 * string equal to the index. Each request shows the shared LoadingDialog, and the xUtils callback
 * dismisses it before pushing parsed rows into the adapter. The CallBackValue1 hook
 * SendMessageValue reloads using the last chosen status.
 */
package com.brilevio.weistore.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.LuckyDrawListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.TimeTextViewXSMS2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 幸运大抽奖列表界面
 * 
 *
 */
public class LuckyDrawActivity extends FragmentActivity implements TimeTextViewXSMS2.CallBackValue1{
	
	private LoadingDialog dialog;
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	@ViewInject(R.id.none)
	private TextView none;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.vp_manage_index)
	private ViewPager manage_viewPager;
	@ViewInject(R.id.jianglist)
	private ListView jianglist;
	private final String TAG = "FragmentManage";
	/** 4个标签卡 **/
	@ViewInject(R.id.my_prize_all)
	private RadioButton my_prize_all;
	@ViewInject(R.id.my_prize_ing)
	private RadioButton my_prize_ing;
	@ViewInject(R.id.my_prize_willstart)
	private RadioButton my_prize_willstart;
	@ViewInject(R.id.my_prize_over)
	private RadioButton my_prize_over;

	/**
	 * Selected tab index, 0 to 3, matching the positions in radioButtonsList; tabimage and
	 * setTextColor both read it.
	 */
	private int currIndex = 0;
	@ViewInject(R.id.cursor)
	private ImageView imageView;
	private ArrayList<RadioButton> radioButtonsList;
	@ViewInject(R.id.manage_bottom_tabs)
	RadioGroup group;
	private LuckyDrawListAdapter adapter;
	/**
	 * Rows of the latest response; getdata replaces it with a fresh empty list before each
	 * request, so the adapter keeps showing the previous rows until setlist hands it the new ones.
	 */
	private ArrayList<HashMap<String,String>> getDownLoad =new ArrayList<HashMap<String,String>>();
	/**
	 * Status of the last clicked tab; it stays empty until a tab is clicked, so SendMessageValue
	 * before any click repeats the unfiltered request made in onCreate.
	 */
	String status="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.luckydraw); 
		// Fills every @ViewInject field and binds the @OnClick method; all view fields are null
		// before this call, so it must come before any use of them.
		ViewUtils.inject(this);
		tv_tittle.setText("幸运大抽奖");
		// The add order fixes the tab indices, so it must match the index each txListener is built
		// with in initTextView and the index setTextColor highlights.
		radioButtonsList = new ArrayList<RadioButton>();
		radioButtonsList.add(my_prize_all);// 0
		radioButtonsList.add(my_prize_ing);// 1
		radioButtonsList.add(my_prize_willstart);// 2
		radioButtonsList.add(my_prize_over);// 3
		Log.v(TAG, "初始化ViewPager");

		Log.v(TAG, "初始化radioButton点击事件");
		initTextView(); // 用下标来改变标签卡里字的颜色

		Log.v(TAG, "初始化标签游标图片");
		initImageView(); // 带着游标走的表现
		// The dialog must exist before getdata shows it; the adapter that onSuccess calls setlist
		// on is created a few lines below.
		dialog=new LoadingDialog(LuckyDrawActivity.this);
		getdata("");
		tabimage(); // 移动游标
		adapter=new LuckyDrawListAdapter(LuckyDrawActivity.this, LuckyDrawActivity.this, getDownLoad);
		jianglist.setAdapter(adapter);
	}
	@OnClick({R.id.ll_back})
	public void clickMethod(View view){
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 给四个标签btn加点击事件
	 */
	public void initTextView() {
		my_prize_all.setOnClickListener(new txListener(0));
		my_prize_ing.setOnClickListener(new txListener(1));
		my_prize_willstart.setOnClickListener(new txListener(2));
		my_prize_over.setOnClickListener(new txListener(3));
	}

	/**
	 * Sizes the cursor to one tab width, e.g. a 1080 px screen over 4 tabs gives 270 px;
	 * radioButtonsList must already be filled, since an empty list would divide by zero.
	 */
	public void initImageView() {
		int widthScreen = RemindUtils.getScreenWidth(this);
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = widthScreen / radioButtonsList.size();
	}

	/**
	 * Start and end X are both bmpW * currIndex, so the cursor is placed at the tab's offset
	 * rather than sliding, e.g. tab 2 on a 1080 px screen sits at 540 px; setFillAfter keeps it
	 * there after the 300 ms run.
	 */
	private void tabimage() {
		// 屏幕宽度的四分之一
		int bmpW = RemindUtils.getScreenWidth(this) / 4;
		// 实例化一个位移动画
		TranslateAnimation aination = new TranslateAnimation(bmpW * currIndex,
				bmpW * currIndex, 0, 0);

		setTextColor(currIndex);

		aination.setFillAfter(true);// 设置保持动画状态
		aination.setDuration(300);// 设置动画的时长
		imageView.startAnimation(aination);// 用ImageView播放动画
	}

	/**
	 * 给标签设置颜色
	 * 
	 * 
	 */
	public void setTextColor(int currIndex) {
		// Only the button whose index equals currIndex turns red; every other button is reset, so
		// a previous selection does not stay highlighted.
		for (int i = 0; i < radioButtonsList.size(); i++) {
			if (i == currIndex) {
				radioButtonsList.get(i).setTextColor(
						getResources().getColor(R.color.red));
			} else {
				radioButtonsList.get(i).setTextColor(
						getResources().getColor(R.color.normal_text_black));
			}
		}

	}
	/**
	 * Each instance keeps the fixed tab index it was built with in initTextView.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			currIndex = index;
			setTextColor(currIndex);
			tabimage();
			// Index 0 to 3 maps to the same digit as a string, e.g. tab 2 requests
			// Path.LuckyDrawList + "2"; any other index would reuse the previous status.
			if(index==0){
				status="0";
			}else if(index==1){
				status="1";
			}else if (index==2) {
				status="2";
			}else if (index==3) {
				status="3";
			}
			getdata(status);
		}
	}

	private void getdata(String status) {
		
		getDownLoad=new ArrayList<HashMap<String,String>>();
		dialog.show();
		// An empty status, as on the first load, leaves the base path unchanged.
		String url=Path.LuckyDrawList+status;
		
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET,
				url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						Toast.makeText(LuckyDrawActivity.this, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();

					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						String json = arg0.result;
						// A parse failure or missing key is swallowed, leaving the dialog
						// dismissed and both views as they were.
						try {
							JSONObject js = new JSONObject(json);
							// An error value of 1 marks a good reply; any other value, or an empty
							// content array, hides the list and shows the none view.
							if(js.getInt("error")==1){
								none.setVisibility(View.GONE);
								jianglist.setVisibility(View.VISIBLE);
								if (js.getJSONArray("content").length() > 0) {
									getDownLoad =JsonUtils.jsonAryToListMap(js.getJSONArray("content"));
									adapter.setlist(getDownLoad);
								}else {
									none.setVisibility(View.VISIBLE);
									jianglist.setVisibility(View.GONE);
								}
							}else{
                                none.setVisibility(View.VISIBLE);
                                jianglist.setVisibility(View.GONE);
							}
						} catch (Exception e) {

						}
					}

				});
	}
	/**
	 * Reloads with the stored status, so the refreshed rows match the tab last clicked.
	 */
	@Override
	public void SendMessageValue(int value) {
		getdata(status);
	}

}
