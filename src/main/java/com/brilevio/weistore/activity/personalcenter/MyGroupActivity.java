/*
 * Shows the signed-in user's group-buy orders as a list filtered by four status tabs, where each
 * row can open the group detail, open the order detail, or publish a post. Tab clicks and the
 * launch extra set the shared status field and call getdata, which fetches the rows for that
 * status and user and hands them to the adapter. getDownLoad and listdata are kept index-aligned,
 * so the position the adapter reports picks the server row used for ids. Publishing sends the text
 * with the row's order id and, on success, reloads the list with the stored status.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import com.brilevio.weistore.adapter.MyGroupListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.CustomDialog;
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
import java.util.List;

import org.json.JSONObject;

public class MyGroupActivity extends FragmentActivity{
	private final String TAG = "FragmentManage";

	@ViewInject(R.id.my_group_all) private RadioButton my_group_all;
	@ViewInject(R.id.my_group_ing) private RadioButton my_group_ing;
	@ViewInject(R.id.my_group_done) private RadioButton my_group_done;
	@ViewInject(R.id.my_group_failed) private RadioButton my_group_failed;
	// 底部标签图片
	@ViewInject(R.id.cursor) private ImageView imageView;
	// 标签的索引
	private int currIndex = 0;
	@ViewInject(R.id.ll_back) private LinearLayout ll_back;

	// 标题
	@ViewInject(R.id.tv_tittle) private TextView tv_tittle;

	// Fragment页面
	@ViewInject(R.id.vp_manage_index) private ViewPager manage_viewPager;

	@ViewInject(R.id.manage_bottom_tabs) RadioGroup group;

	private ArrayList<RadioButton> radioButtonsList;

	private LoadingDialog dialog;
	/**
	 * Raw server rows, one per group order, read by key for team_sign, order_id and goods_list;
	 * getdata replaces this reference with a new list, and the click handlers read the field at
	 * click time, so they see the latest rows.
	 */
	private ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();

	@ViewInject(R.id.mytuanlist) private ListView tuanlist;
	/**
	 * Holds the first goods item of each row in getDownLoad, at the same index, for the adapter to
	 * display.
	 */
	private List<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
	private MyGroupListAdapter adapter;
	@ViewInject(R.id.none) private TextView none;
	/**
	 * Status code of the tab last requested ("" for all, "100", "120", "999"); kept so that a
	 * successful publish reloads the same filter.
	 */
	String status = "";
	CustomDialog cuDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_center);
		ViewUtils.inject(this);
		tv_tittle.setText("我的团");
		radioButtonsList = new ArrayList<RadioButton>();
		radioButtonsList.add(my_group_all);
		radioButtonsList.add(my_group_ing);
		radioButtonsList.add(my_group_done);
		radioButtonsList.add(my_group_failed);
		Log.v(TAG, "初始化ViewPager");

		Log.v(TAG, "初始化radioButton点击事件");
		initTextView();

		Log.v(TAG, "初始化标签游标图片");
		initImageView();
		
		dialog = new LoadingDialog(this);
		
		
		// A mark of 1 opens on the second tab with status "100"; any other value, including a
		// missing extra (default 0), opens the unfiltered tab.
		int mark = getIntent().getIntExtra("mark", 0);
		if (mark == 1) {
			currIndex = 1;
			setTextColor(1);
			status = "100";
			getdata(status);
		} else {
			currIndex = 0;
			setTextColor(0);
			getdata("");
		}
		// Places the cursor under the tab chosen just above.
		tabimage();
		
		adapter = new MyGroupListAdapter(this, listdata, getDownLoad);
		tuanlist.setAdapter(adapter);
		// Row buttons report their view id and row position; the position indexes getDownLoad to
		// pull team_sign or order_id for the next screen.
		adapter.setOnCustomListener(new MyGroupListAdapter.OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				case R.id.tuandetailbtn:
					Intent intent = new Intent(MyGroupActivity.this, MyGroupDetailActivity.class);
					intent.putExtra("teamid", getDownLoad.get(position).get("team_sign"));
					startActivity(intent);
					break;
				case R.id.orderdetailbtn:
					Intent intent2 = new Intent(MyGroupActivity.this, MyOrderDetailActivity.class);
					intent2.putExtra("id", getDownLoad.get(position).get("order_id"));
					startActivity(intent2);
					break;
				case R.id.fabubtn:
					show_Dialog(position);
					break;

				}
			}
		});
	}
	
	private void show_Dialog(final int index)
	{
		cuDialog = new CustomDialog(this);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("发布");
		builder.setMessage(null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cuDialog.dismiss();
				// The typed text is read from CustomDialog's static content field; an empty entry
				// only shows a toast and sends nothing.
				if(CustomDialog.content.getText().toString().equals("")){
					RemindUtils.toast(MyGroupActivity.this, "请输入发布内容！", 1000);
				}else{
					fabu(CustomDialog.content.getText().toString(), getDownLoad.get(index).get("order_id"));
				}
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cuDialog.dismiss();
			}
		});

		cuDialog = builder.create();
		cuDialog.show();
	}
	
	/**
	 * The content (URL-encoded), order id and user id are put into the URL placeholders. On error 0
	 * the current tab is reloaded with the stored status.
	 */
	private void fabu(String content, String id)
	{
		dialog.show();
		String url = Path.Square_fabu.replace("#a#", Uri.encode(content)).replace("#b#", id).replace("#fff#", MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String json = responseInfo.result;
				try {
					JSONObject object = new JSONObject(json);
					// Any non-zero error code shows the failure toast, and a body that does not
					// parse as JSON with an integer error field is ignored without a message.
					if(object.getInt("error") == 0){
						RemindUtils.toast(MyGroupActivity.this, "发布成功！", 1000);
						getdata(status);
					}else{
						RemindUtils.toast(MyGroupActivity.this, "发布失败！", 1000);
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Toast.makeText(MyGroupActivity.this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	

	@OnClick({ R.id.ll_back })
	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}

	/**
	 * 初始化RadioButton点击事件
	 */
	public void initTextView() {
		my_group_all.setOnClickListener(new txListener(0));
		my_group_ing.setOnClickListener(new txListener(1));
		my_group_done.setOnClickListener(new txListener(2));
		my_group_failed.setOnClickListener(new txListener(3));
	}

	/**
	 * 初始化标签游标图片
	 */
	public void initImageView() {
		// 获取屏幕宽度
		int width = RemindUtils.getScreenWidth(this);
		// With four tabs the cursor is a quarter of the screen wide, for example 270 px on a 1080
		// px screen.
		imageView.getLayoutParams().width = width / radioButtonsList.size();
	}

	private void tabimage() {
		// Start and end x are equal, so the animation places the cursor rather than sliding it; on
		// a 1080 px screen, tab 2 puts it at 540 px, and setFillAfter keeps it there after the 300
		// ms run.
		int one = RemindUtils.getScreenWidth(this) / 4;// 每页占一个
		Animation animation = new TranslateAnimation(currIndex * one, currIndex * one, 0, 0);
		setTextColor(currIndex);
		animation.setFillAfter(true);
		animation.setDuration(300);
		imageView.startAnimation(animation);

	}

	/**
	 * 改变标签颜色，选中的标签显示为红色
	 * 
	 * @param position
	 */
	public void setTextColor(int position) {
		// Position must follow the order of radioButtonsList (all, in progress, done, failed);
		// only that button turns red.
		for (int i = 0; i < radioButtonsList.size(); i++) {
			if (i == position) {
				radioButtonsList.get(i).setTextColor(getResources().getColor(R.color.red));
			} else {
				radioButtonsList.get(i).setTextColor(getResources().getColor(R.color.normal_text_black));
			}
		}
	}

	/**
	 * 底部TextView点击监听
	 */
	public class txListener implements View.OnClickListener {

		/**
		 * Tab position 0 to 3, fixed at construction; it both moves the cursor and picks the
		 * status code below.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			currIndex = index;
			setTextColor(currIndex);
			tabimage();
			
			// Positions map to status codes 0 → "", 1 → "100", 2 → "120", 3 → "999"; the code is
			// stored in the field so later reloads reuse it.
			if (index == 0) {
				status = "";
			}else if (index == 1) {
				status = "100";
			}else if (index == 2) {
				status = "120";
			}else if (index == 3) {
				status = "999";
			}
			getdata(status);
		}
	};

	
	private void getdata(final String status){
		// Empties both lists before the request so rows from the previous tab are not mixed with
		// the new ones; listdata is refilled in place while getDownLoad is replaced on success.
		getDownLoad.clear();
		listdata.clear();
		dialog.show();
		// The #status# placeholder takes the code (empty for all) and #user# takes the signed-in
		// user id.
		String url = Path.MyGroup.replace("#status#", status).replace("#user#", MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String json = responseInfo.result;
				try {
					JSONObject js = new JSONObject(json);
					if(js.getInt("error") == 0){
						none.setVisibility(View.GONE);
						tuanlist.setVisibility(View.VISIBLE);
						getDownLoad = JsonUtils.jsonAryToListMap(js.getJSONArray("content"));
						for (int i = 0; i < getDownLoad.size(); i++) {
							// goods_list holds a JSON array as a string; only its first element is
							// kept, giving exactly one display item per row.
							List<HashMap<String, String>> data = JsonUtils.jsonAryToListMap(JsonUtils.strToJsonAry(getDownLoad.get(i).get("goods_list")));
							listdata.add(data.get(0));
						}
						
						adapter.setlist(listdata, getDownLoad);
					}else if(js.getInt("error") == 1){
							none.setVisibility(View.VISIBLE);
							tuanlist.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Toast.makeText(MyGroupActivity.this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
