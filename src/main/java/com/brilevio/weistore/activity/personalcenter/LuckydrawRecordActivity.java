/*
 * Shows the signed-in user's lucky-draw records in one list, filtered by one of four tabs.
 * onCreate wires the tabs, sizes the cursor image to a quarter of the screen and loads the
 * unfiltered list. Each tab click sets currIndex, recolors the labels, moves the cursor and calls
 * getdata with that tab's status code. getdata posts the user id and status, turns each returned
 * order into a map of strings and hands the maps to a new list adapter, or shows the empty-state
 * text instead.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.LuckyDrawListAdapter;
import com.brilevio.weistore.adapter.LuckyDrawRecordrListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckydrawRecordActivity extends FragmentActivity{

	
	//抽奖记录分类的RadioButton
	@ViewInject(R.id.my_prize_all)
	private RadioButton my_prize_all;
	@ViewInject(R.id.my_prize_ing)
	private RadioButton my_prize_ing;
	@ViewInject(R.id.my_prize_willstart)
	private RadioButton my_prize_willstart;
	@ViewInject(R.id.my_prize_over)
	private RadioButton my_prize_over;
	//ViewPager控件
	@ViewInject(R.id.vp_manage_index)
	private ViewPager manage_viewPager;
	//RadioButton数组集合
	private ArrayList<RadioButton> radioButtonsList;
	
	//返回按钮
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	//标题
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	
	@ViewInject(R.id.jiangrecordlist)
	private ListView jianglist;
	
	@ViewInject(R.id.none)
	private TextView none;
	
	private LoadingDialog dialog;
	//日志标签
	private final String TAG = "FragmentManage";
	
	/**
	 * Selected tab, 0 to 3, written by txListener and read by tabimage and setTextColor; starting
	 * at 0 makes the first load, colors and cursor match the first tab.
	 */
	private int currIndex = 0;//当前页卡编号
	@ViewInject(R.id.cursor)
	private ImageView imageView;
	
	@ViewInject(R.id.manage_bottom_tabs)
	RadioGroup group;
	
	/**
	 * Rows for the list; getdata replaces it with a new list on each call, so an adapter already
	 * set keeps its own rows while a request runs.
	 */
	private ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	private List<List<Map<String, String>>> listdata = new ArrayList<List<Map<String,String>>>();
	
	private LuckyDrawListAdapter adapter;
	HashMap<String, String> hashMap;
	
	String status = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.luckydrawrecord);
		// Injection must run before any annotated field is used, including tv_tittle on the next
		// line.
		ViewUtils.inject(this);
		tv_tittle.setText("抽奖记录");
		
		//初始化RadioButton数组
		radioButtonsList = new ArrayList<RadioButton>();
		// The order here fixes tab positions: position 0 to 3 must match the txListener index
		// given to the same button in initTextView.
		radioButtonsList.add(my_prize_all);
		radioButtonsList.add(my_prize_ing);
		radioButtonsList.add(my_prize_willstart);
		radioButtonsList.add(my_prize_over);
		
		Log.v(TAG, "初始化ViewPager");
		
		Log.v(TAG, "初始化radioButton点击事件");
		//初始化RadioButton点击事件
		initTextView();
		
		Log.v(TAG, "初始化标签游标图片");
		//初始化标签游标图片
		initImageView();
		
		// Must exist before getdata, which shows it at once.
		dialog = new LoadingDialog(this);
		getdata("");
		// currIndex is still 0, so this colors the first label red and places the cursor at offset
		// 0.
		tabimage();
	}
	
	@OnClick({R.id.ll_back})
	public void clickMethod(View v) {
		switch(v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}
	
	/**
	 * 初始化RadioButton点击事件
	 * 
	 */
	public void initTextView() {
		//各分类标签的点击事件
		my_prize_all.setOnClickListener(new txListener(0));
		my_prize_ing.setOnClickListener(new txListener(1));
		my_prize_willstart.setOnClickListener(new txListener(2));
		my_prize_over.setOnClickListener(new txListener(3));
	}
	
	/**
	 * 初始化标签游标图片
	 * 
	 */
	public void initImageView() {
		//获取屏幕宽度
		int screenWidth = RemindUtils.getScreenWidth(this);
		//设置标签图标的宽度
		imageView.getLayoutParams().width = screenWidth/radioButtonsList.size();
	}
	/**
	 * 头标点击事件
	 * 
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;
		public txListener(int i) {
			index = i;
		}
		/**
		 * currIndex is set first because setTextColor and tabimage both read it; tabimage uses a
		 * tab width of screen width / 4, so on a 1080-px screen tab 2 puts the cursor at 540 px,
		 * and fill-after keeps it there.
		 */
		@Override
		public void onClick(View v) {
			//文字变色
			currIndex = index;
			//将当前按钮设置为红色
			setTextColor(currIndex);
			//游标移动动画
			tabimage();
			
			//按标签选择要查询的状态
			if(index==0){
				// Tab 0 sends the same empty status as the first load in onCreate; tabs 1, 2 and 3
				// send 100, 101 and 102.
				status = "";
			}
			else if(index==1){
				status = "100";
			}
			else if(index==2){
				status = "101";
			}
			else if(index==3){
				status = "102";
			}
			// The request is sent even when the already selected tab is clicked again.
			getdata(status);
		}
	};
	
	/**
	 * 标签游标动画
	 * 
	 */
	private void tabimage() {
		//每个标签的宽度
		 int tabWidth = RemindUtils.getScreenWidth(this)/4;
		 //将游标平移到当前标签位置
		 Animation animation = new TranslateAnimation(currIndex*tabWidth, currIndex*tabWidth, 0, 0);
		 
		 //设置当前Text颜色变色
		 setTextColor(currIndex);
		 
		 //设置位置状态
		 animation.setFillAfter(true);
		 //持续时间
		 animation.setDuration(300);
		 //开始动画
		 imageView.startAnimation(animation);
	}

	/**
	 * 给当前标签文字变成红色 其余文字变成黑色
	 */
	public void setTextColor(int position){
		// Only the label at position turns red; a position outside 0 to 3 leaves all four black.
		for(int i=0;i<radioButtonsList.size();i++){
			if(i==position)
				radioButtonsList.get(i).setTextColor(getResources().getColor(R.color.red));
			else
				radioButtonsList.get(i).setTextColor(getResources().getColor(R.color.normal_text_black));
		}
	}
	
	/**
	 * type is sent unchanged as composite_status.
	 */
	private void getdata(final String type){
		getDownLoad = new ArrayList<HashMap<String, String>>();
		dialog.show();
		String url = Path.LuckyDrawRecord;
		RequestParams params = new RequestParams();
		// Both values go in the POST body.
		params.addBodyParameter("user_id",MyApplication.getAccount_user_id());
		params.addBodyParameter("composite_status",type);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network failure the list keeps whatever adapter it had.
				dialog.dismiss();
				Toast.makeText(LuckydrawRecordActivity.this,"获取服务器数据失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialog.dismiss();
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					// Each branch below switches both views, so exactly one of the list and the
					// empty text is visible afterwards.
					if(js.getInt("error")==0){
						none.setVisibility(View.GONE);
						jianglist.setVisibility(View.VISIBLE);
						if(js.getJSONArray("orders").length()>0){
							JSONArray ja = js.getJSONArray("orders");
							for(int i=0;i<ja.length();i++){
								JSONObject jn = ja.getJSONObject(i);
								
								hashMap = new HashMap<String, String>();
								
								// get(...).toString() turns a JSON null into the text "null"; a
								// missing key throws, the catch ends the loop, and the adapter is
								// not replaced.
								hashMap.put("order_id", jn.get("order_id").toString());
								hashMap.put("order_sn", jn.get("order_sn").toString());
								
								hashMap.put("suppliers_name", jn.get("suppliers_name").toString());
								hashMap.put("supp_logo", jn.get("supp_logo").toString());
								hashMap.put("luckdraw_id", jn.get("luckdraw_id").toString());
								hashMap.put("is_luckdraw", jn.get("is_luckdraw").toString());
								hashMap.put("title", jn.get("title").toString());
								hashMap.put("luck_status", jn.get("luck_status").toString());
								hashMap.put("start", jn.get("start").toString());
								JSONArray goodsarray = jn.getJSONArray("goods_list");
								// Only the first goods entry is kept; with an empty goods_list the
								// map has no goods_name or goods_thumb key.
								if(goodsarray.length()>0){
									JSONObject jg = goodsarray.getJSONObject(0);
									hashMap.put("goods_name", jg.get("goods_name").toString());
									hashMap.put("goods_thumb", jg.get("goods_thumb").toString());
								}
								
								getDownLoad.add(hashMap);
							}
							
							// A new adapter is built for each successful load over that call's own
							// list.
							LuckyDrawRecordrListAdapter adapter = new LuckyDrawRecordrListAdapter(LuckydrawRecordActivity.this, getDownLoad);
							jianglist.setAdapter(adapter);
						}else{
							none.setVisibility(View.VISIBLE);
							jianglist.setVisibility(View.GONE);
						}
					}
					else if(js.getInt("error")==1){
						// error 1 shows the empty text; any other error value leaves both views as
						// they were.
						none.setVisibility(View.VISIBLE);
						jianglist.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					
				}
			}

		});
	}
}
