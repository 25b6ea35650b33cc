/*
 * Shows a commission list filtered by three tabs: all, settled and unsettled. onCreate injects the
 * views, registers the tabs in radioButtonsList, sizes the cursor image and sends the first
 * request. Each tab click stores its index in currIndex, moves the cursor, recolours the tabs,
 * picks the checked value and calls getdata again. getdata sends an asynchronous GET with checked
 * and the user id in the URL. Its success callback shows either the list or the empty-data text
 * and hands the rows to the shared adapter, while the withdraw link opens the wallet screen.
 */
package com.brilevio.weistore.personalCenter.myDistribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.personalcenter.MyWalletActivity;
import com.brilevio.weistore.adapter.MyDistributionBrokerageDetailsAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.view.LoadingDialog;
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

/** 佣金明细 */
public class BrokerageDetails extends Activity 
{
	private final String TAG = "FragmentManage";
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;//返回 
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;//标题 
	@ViewInject(R.id.tv_withdraw)
	private TextView tv_withdraw;//提现
	@ViewInject(R.id.cursor)
	private ImageView imageView;//标签游标图片
	@ViewInject(R.id.rb_all_brokerage)
	private RadioButton rb_all_brokerage;//全部佣金
	@ViewInject(R.id.rb_unsettle_accounts)
	private RadioButton rb_unsettle_accounts;//未结算
	@ViewInject(R.id.rb_settled_accounts)
	private RadioButton rb_settled_accounts;//已结算
	@ViewInject(R.id.list)
	private ListView list;
	@ViewInject(R.id.none)
	private TextView none;//暂无数据
	
	private MyDistributionBrokerageDetailsAdapter adapter;
	/**
	 * The order here fixes the tab indices: 0 is all, 1 is settled and 2 is unsettled, matching
	 * the txListener indices and the cursor offsets. The list size also divides the screen width
	 * for the cursor.
	 */
	private ArrayList<RadioButton> radioButtonsList;//button队列
	private int currIndex = 0; // 标签游标图片当前下标
	private LoadingDialog dialog;
	/**
	 * Rows of the current response: the same object is cleared at the start of each getdata call,
	 * is replaced by a new list when data arrives, and is then passed to the adapter.
	 */
	private ArrayList<HashMap<String, String>> getDownLoad =new ArrayList<HashMap<String,String>>();
	/**
	 * Substituted for #checked# in the request URL. It stays empty until a tab is clicked, then
	 * holds the text "null", "1" or "2" for tabs 0, 1 and 2.
	 */
	private String checked = "";//传入checked值，向服务器获取相应数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brokerage_details);
		ViewUtils.inject(this);
		tv_tittle.setText("佣金明细");
		
		radioButtonsList = new ArrayList<RadioButton>();// button队列
		radioButtonsList.add(rb_all_brokerage);
		radioButtonsList.add(rb_settled_accounts);
		radioButtonsList.add(rb_unsettle_accounts);
		
		Log.v(TAG, "初始化ViewPager");
		Log.v(TAG, "初始化radioButton点击事件");
		initTextView();
		Log.v(TAG, "初始化标签游标图片");
		initImageView();
		
		// The dialog must exist before getdata(), which shows it at once.
		dialog = new LoadingDialog(this);
		currIndex = 0;
		setTextColor(0);
		getdata();
		// onSuccess calls adapter.setlist, so the response must be handled after this line runs,
		// even though the request is already sent one line above.
		adapter = new MyDistributionBrokerageDetailsAdapter(this, getDownLoad);
    	list.setAdapter(adapter);
	}

	public void initTextView() 
	{
		rb_all_brokerage.setOnClickListener(new txListener(0));
		rb_settled_accounts.setOnClickListener(new txListener(1));
		rb_unsettle_accounts.setOnClickListener(new txListener(2));
	}
	 
	public void initImageView() 
	{
		// 获取屏幕的宽度
		int width = RemindUtils.getScreenWidth(this);
		LayoutParams lp = imageView.getLayoutParams();
		// Each tab gets an equal share of the screen; with three tabs on a 1080-pixel screen the
		// cursor is 360 pixels wide.
		lp.width = width / radioButtonsList.size();
	}
	
	// 记录标签移动
	private void tabimage() 
	{
		// 获取宽度
		int moveWidth = rb_all_brokerage.getWidth();
		// Start and end X are equal, so the cursor jumps to the tab's offset instead of sliding;
		// with tabs 360 wide, index 2 puts it at 720. The offset uses rb_all_brokerage's width, so
		// the position is right only while all tabs share one width.
		Animation animation = new TranslateAnimation(moveWidth * currIndex,moveWidth * currIndex, 0, 0);
		setTextColor(currIndex);
		animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
		animation.setDuration(300);// 动画持续时间0.3秒
		imageView.startAnimation(animation);// 是用ImageView来显示动画
	}

	public void setTextColor(int i) 
	{
		for (int j = 0; j < radioButtonsList.size(); j++) 
		{
			if (j == i) 
			{
				// Only the tab at index i turns red; every other tab gets the normal black colour.
				radioButtonsList.get(j).setTextColor(getResources().getColor(R.color.red));
			} 
			else 
			{
				radioButtonsList.get(j).setTextColor(getResources().getColor(R.color.normal_text_black));
			}
		}
	}

	// 头标点击监听
	public class txListener implements View.OnClickListener {
		/**
		 * Fixed tab index, 0 to 2, given by initTextView.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View arg0) {
			currIndex = index;// 携带所在页卡的下标
			setTextColor(currIndex);// 当前页卡编号
			tabimage();
			//根据index判断选择哪个标签
			if(index==0)
			{
				checked="null";
			}
			else if(index==1)
			{
				checked="1";
			}
			else if(index==2)
			{
				checked="2";
			}
			// Every click refetches, even on the tab already selected, and the rows are cleared
			// before the new response arrives.
			getdata();// 加载数据
		}
	};
	
	@OnClick({R.id.ll_back,R.id.tv_withdraw})
	public void clickMethod(View view)
	{
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
			
		case R.id.tv_withdraw:
			Intent intent = new Intent(getApplicationContext(),MyWalletActivity.class);
			// The wallet screen receives mark as the int 1.
			intent.putExtra("mark", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
	private void getdata()
	{
		// This clears the list object the adapter last received before any response arrives. The
		// error-1 branch later passes this emptied list back to the adapter.
		getDownLoad.clear();
		dialog.show();
		// Fills #checked# and #user_id# in the URL template by plain string replacement.
		String url = Path.myDistributionBrokerageDetails.replace("#checked#",checked).replace("#user_id#",MyApplication.Account_user_id);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()
		{
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) 
			{
				dialog.dismiss();
				String json = arg0.result;
				System.out.println(json);
				try 
				{
					JSONObject js=new JSONObject(json);
					// Error 0 brings rows in moneyList and error 1 shows the no-data text. Any
					// other code leaves both views as they were but still sends the cleared list
					// to the adapter, and parse errors are swallowed after the dialog is
					// dismissed.
					if (js.getInt("error") == 0)
					{
						none.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						getDownLoad= JsonUtils.jsonAryToListMap(js.getJSONArray("moneyList"));
					} else if(js.getInt("error") == 1)
					{
						none.setVisibility(View.VISIBLE);
						list.setVisibility(View.GONE);
					}
					adapter.setlist(getDownLoad);	
					
				} catch (Exception e) 
				{
				}
				
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) 
			{
				// On failure only the dialog is dismissed and a toast shown; setlist is not
				// called.
				dialog.dismiss();
				Toast.makeText(BrokerageDetails.this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
				
			}
		});
		
		
		
	}
}
