/*
 * Shows the signed-in user's coupons in three lists (usable, overdue, used) and lets the user bind
 * a new coupon by its serial number. onCreate reads the starting tab from the "mark" intent extra,
 * colours the tab buttons, sizes and places the cursor image, maps the tab to a status string and
 * calls getMyCoupon. Each tab click goes through txListener and repeats that same path. The fields
 * mark and status carry the selected tab between the click handler, tabimage and the URL built in
 * getMyCoupon. Server replies arrive in xUtils callbacks, which dismiss the loading dialog and
 * update the views.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.MyCouponAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.ScrollviewListView;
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

/**
 * 我的优惠券界面
 * 
 */
public class MyCouponActivity extends FragmentActivity {
	private final String TAG = "FragmentManage";
	// 界面控件
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;

	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;

	@ViewInject(R.id.vp_manage_index)
	private ViewPager manage_viewPager;

	@ViewInject(R.id.tv_coupon_type)
	TextView tv_coupon_type;

	@ViewInject(R.id.tv_overdue)
	TextView tv_overdue;

	@ViewInject(R.id.tv_used)
	TextView tv_used;

	@ViewInject(R.id.my_coupon_all)
	private RadioButton my_coupon_all;
	@ViewInject(R.id.my_coupon_nonactivated)
	private RadioButton my_coupon_nonactivated;
	@ViewInject(R.id.my_coupon_past_due)
	private RadioButton my_coupon_past_due;
	@ViewInject(R.id.et_bind_no)
	private EditText et_bind_no;

	@ViewInject(R.id.tv_bind)
	private TextView tv_bind;

	// 存储软键盘输入的信息
	private String bind;

	// 标签
	@ViewInject(R.id.cursor)
	private ImageView imageView;

	private MyCouponAdapter adapter;

	/**
	 * Insertion order defines the tab index 0..2 that setTextColor matches against mark, and its
	 * size sets the cursor width.
	 */
	private ArrayList<RadioButton> radioButtonsList;

	/**
	 * Index of the selected tab; onCreate, the tab listeners and onPageSelected all write it, and
	 * tabimage multiplies it into a pixel offset.
	 */
	private int mark;

	@ViewInject(R.id.childlist1)
	private ScrollviewListView lv1;

	@ViewInject(R.id.childlist2)
	private ScrollviewListView lv2;

	@ViewInject(R.id.childlist3)
	private ScrollviewListView lv3;

	Context context;

	private LoadingDialog loadingDialog;

	/**
	 * Each of these three lists is replaced with a new empty list at the start of every
	 * getMyCoupon call and filled only when the reply carries the matching array.
	 */
	private List<HashMap<String, String>> okdata;

	private List<HashMap<String, String>> overduedata;

	private List<HashMap<String, String>> useddata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_coupon);
		ViewUtils.inject(this);
		tv_tittle.setText("我的优惠券");
		context = this;
		loadingDialog = new LoadingDialog(context);
		// With no "mark" extra the screen opens on tab 1, which maps to status "not_start" below.
		mark = getIntent().getIntExtra("mark", 1);
		radioButtonsList = new ArrayList<RadioButton>();
		radioButtonsList.add(my_coupon_all);
		radioButtonsList.add(my_coupon_nonactivated);
		radioButtonsList.add(my_coupon_past_due);

		// Needs radioButtonsList filled first, because it indexes that list.
		setTextColor(mark);
		Log.v(TAG, "初始化ViewPager");

		Log.v(TAG, "初始化radioButton点击事件");
		initTextView();

		// 初始化标签游标图片
		Log.v(TAG, "初始化标签游标图片");

		initImageView();

		// This must run before getMyCoupon, which puts status into the URL. A mark outside 0..2
		// leaves status at its initial "", the same as tab 0.
		if (mark == 0) {
			status = "";
		} else if (mark == 1) {
			status = "not_start";
		} else if (mark == 2) {
			status = "overdue";
		}
		tabimage();
		getMyCoupon();

	}

	@OnClick({ R.id.ll_back, R.id.tv_bind })
	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_bind:
			// Trimming makes input of only spaces count as empty, so it gets the reminder toast
			// instead of a request.
			bind = et_bind_no.getText().toString().trim();
			if (TextUtils.isEmpty(bind)) {
				RemindUtils.toast(context, "请输入优惠券序列号", 2000);
			} else {
				getBindCoupon();
			}
			break;
		default:
			break;
		}
	}

	public void getBindCoupon() {
		// The trimmed serial kept in the bind field goes into the request, so clickMethod must set
		// it before calling here.
		String url = Path.myCouponBind(MyApplication.getAccount_user_id(), bind);
		MyApplication.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				loadingDialog.dismiss();
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				loadingDialog.dismiss();
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					String content = js.getString("content");
					// Error codes 1 to 7 all show the server's content text; any other code shows
					// nothing and the coupon lists are not reloaded. A reply with no "content" key
					// throws here and is only logged by the catch.
					if (js.getInt("error") == 1) {
						RemindUtils.toast(context, content, 2000);
					}else if (js.getInt("error") == 2) {
						RemindUtils.toast(context, content, 2000);
					}else if (js.getInt("error") == 3) {
						RemindUtils.toast(context, content, 2000);
					}else if (js.getInt("error") == 4) {
						RemindUtils.toast(context, content, 2000);
					}else if (js.getInt("error") == 5) {
						RemindUtils.toast(context, content, 2000);
					}else if (js.getInt("error") == 6) {
						RemindUtils.toast(context, content, 2000);
					}else if (js.getInt("error") == 7) {
						RemindUtils.toast(context, content, 2000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	public void initTextView() {
		my_coupon_all.setOnClickListener(new txListener(0));
		my_coupon_nonactivated.setOnClickListener(new txListener(1));
		my_coupon_past_due.setOnClickListener(new txListener(2));
	}

	// 初始化标签，设置游标图片宽度
	public void initImageView() {
		int screenWidth = RemindUtils.getScreenWidth(this);
		// Example: a 1080 px wide screen and three buttons give a 360 px cursor, one tab wide.
		int commWidth = screenWidth / radioButtonsList.size();
		imageView.getLayoutParams().width = commWidth;
	}

	private void tabimage() {// 设置切换卡时的动画效果
		int screenW = RemindUtils.getScreenWidth(this);// 得到屏幕的宽度
		int lineW = screenW / 3;// 设置滚动条的宽度为屏幕的1/3
		// Start and end x are equal, so the cursor jumps to the tab instead of sliding, and
		// setFillAfter keeps it there. With lineW 360 and mark 2, it sits at x = 720.
		Animation ta = new TranslateAnimation(mark * lineW, mark * lineW, 0, 0);
		setTextColor(mark);
		ta.setFillAfter(true);
		ta.setDuration(300);
		imageView.startAnimation(ta);
	}

	public void setTextColor(int index) {
		for (int i = 0; i < radioButtonsList.size(); i++) {
			if (i == index) {
				radioButtonsList.get(i).setTextColor(getResources().getColor(R.color.red));
			} else {
				radioButtonsList.get(i).setTextColor(getResources().getColor(R.color.normal_text_black));
			}
		}
	}

	// 实现ViewPager界面切换的事件监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Because mark is set to mark2 before the animation is built, both x values equal mark2
		 * times the first button's width, giving the same jump as tabimage.
		 */
		public void onPageSelected(int mark2) {
			mark = mark2;
			int one = my_coupon_all.getWidth();
			Animation animation = new TranslateAnimation(mark * one, one * mark2, 0, 0);

			setTextColor(mark);

			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);

		}
	}

	public void getMyCoupon() {
		okdata = new ArrayList<>();
		overduedata = new ArrayList<>();
		useddata = new ArrayList<>();
		// Each reload also clears the serial number field.
		et_bind_no.setText("");
		loadingDialog.show();
		// Path.myCoupon is a template with #user_id# and #status# placeholders; for tab 0 the
		// status is the empty string.
		String url = Path.myCoupon.replace("#user_id#", MyApplication.getAccount_user_id()).replace("#status#", status);

		MyApplication.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				loadingDialog.dismiss();
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				loadingDialog.dismiss();
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					// Error 0 means success. Each of "ok", "overdue" and "used" that is missing
					// hides its list and header. The third adapter argument, 1, 2 or 3, tells
					// MyCouponAdapter which kind of list it is showing.
					if (js.getInt("error") == 0) {
						js = js.getJSONObject("content");
						if (js.has("ok")) {
							okdata = JsonUtils.jsonAryToListMap(js.getJSONArray("ok"));
							MyCouponAdapter okAdapter = new MyCouponAdapter(context, okdata, 1);
							lv1.setAdapter(okAdapter);
							lv1.setVisibility(View.VISIBLE);
							tv_coupon_type.setVisibility(View.VISIBLE);
						} else {
							lv1.setVisibility(View.GONE);
							tv_coupon_type.setVisibility(View.GONE);
						}
						if (js.has("overdue")) {
							overduedata = JsonUtils.jsonAryToListMap(js.getJSONArray("overdue"));
							MyCouponAdapter overAdapter = new MyCouponAdapter(context, overduedata, 2);
							lv2.setAdapter(overAdapter);
							lv2.setVisibility(View.VISIBLE);
							tv_overdue.setVisibility(View.VISIBLE);
						} else {
							lv2.setVisibility(View.GONE);
							tv_overdue.setVisibility(View.GONE);
						}
						if (js.has("used")) {
							useddata = JsonUtils.jsonAryToListMap(js.getJSONArray("used"));
							MyCouponAdapter usedAdapter = new MyCouponAdapter(context, useddata, 3);
							lv3.setAdapter(usedAdapter);
							tv_used.setVisibility(View.VISIBLE);
							lv3.setVisibility(View.VISIBLE);
						} else {
							tv_used.setVisibility(View.GONE);
							lv3.setVisibility(View.GONE);
						}

					} else {
						// On a non-zero error only the three headers are hidden; the lists keep
						// whatever adapter and visibility they had before.
						tv_coupon_type.setVisibility(View.GONE);
						tv_overdue.setVisibility(View.GONE);
						tv_used.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	public class txListener implements View.OnClickListener {
		/**
		 * The initializer reads mark, but the constructor overwrites it at once, so each button
		 * keeps the fixed index it was created with.
		 */
		private int index = mark;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mark = index;
			setTextColor(mark);
			tabimage();
			if (index == 0) {
				// Same tab-to-status mapping as in onCreate; it must run before getMyCoupon, which
				// reads status into the URL.
				status = "";
			} else if (index == 1) {
				status = "not_start";
			} else if (index == 2) {
				status = "overdue";
			}
			getMyCoupon();
		}

	}

	/**
	 * Shared by onCreate, txListener and getMyCoupon; its initial empty value matches tab 0.
	 */
	String status = "";
	private List<List<HashMap<String, String>>> listdata = new ArrayList<>();
}
