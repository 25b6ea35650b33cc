/*
 * Lists the current user's allies at one of three levels in a paged pull-to-refresh list, with
 * three radio-button tabs and a cursor image under the chosen tab. The starting tab comes from the
 * "currIndex_" extra. Tab clicks, the pull callbacks and getdata() share currIndex, level,
 * currentPage and getDownLoad. Each tab switch or refresh replaces getDownLoad with a new list and
 * resets currentPage to 1 before calling getdata(), which fetches one page and appends it. Tapping
 * a row opens MyAllyDistributionOrder with that row's "user_id" passed as "uid".
 */
package com.brilevio.weistore.personalCenter.myDistribution;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.MyAllyAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.PullDownView;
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
 * 我的盟友
 *
 */
public class MyAlly extends Activity {

	ListView list;
	private MyAllyAdapter adapter;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	private final String TAG = "FragmentManage";

	/**
	 * Rows being shown. On a reset it is replaced, not cleared, because getdata() compares list
	 * identity to drop replies to older requests.
	 */
	private ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	/**
	 * Server level "1" to "3", mapped from tab index 0 to 2.
	 */
	private String level = "1";

	@ViewInject(R.id.rb_ally_first)
	private RadioButton rb_ally_first;
	@ViewInject(R.id.rb_ally_second)
	private RadioButton rb_ally_second;
	@ViewInject(R.id.rb_ally_third)
	private RadioButton rb_ally_third;
	private LoadingDialog dialog;
	@ViewInject(R.id.none)
	private TextView none;
	/**
	 * Next page to request. It starts at 1 and only advances after a successful page that is not
	 * the last one.
	 */
	int currentPage = 1;
	/**
	 * Page count from follows_total at 20 rows per page.
	 */
	int totalpage;
	@ViewInject(R.id.cursor)
	private ImageView imageView;// 动画图片
	private int currIndex; // 当前页卡编号

	private ArrayList<RadioButton> radioButtonsList;

	@ViewInject(R.id.list_my)
	private PullDownView pullDownView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.my_ally);
		ViewUtils.inject(this);
		tv_tittle.setText("我的盟友");
		// Falls back to tab 0 when the extra is absent.
		currIndex = getIntent().getIntExtra("currIndex_", 0);
		Log.e("盟友--接受currIndex：",currIndex+"");
		radioButtonsList = new ArrayList<RadioButton>();
		radioButtonsList.add(rb_ally_first);
		radioButtonsList.add(rb_ally_second);
		radioButtonsList.add(rb_ally_third);
		setTextColor(currIndex);
		initTextView();
		Log.v(TAG, "初始化标签游标图片");
		initImageView();
		dialog = new LoadingDialog(this);
		// An index outside 0..2 keeps the initial level "1".
		if (currIndex == 0) {
			level = "1";
		} else if (currIndex == 1) {
			level = "2";
		} else if (currIndex == 2) {
			level = "3";
		}
		tabimage();
		initpullview();
		getdata();
	}

	private void initpullview() {
		list = pullDownView.getListView();

		// 设置分割线颜色
		list.setDivider(new ColorDrawable(getResources().getColor(
				R.color.gray_background)));
		// 设置分割线的高度为10
		list.setDividerHeight(10);

		list.setHorizontalScrollBarEnabled(false);
		list.setVerticalScrollBarEnabled(false);

		list.setOnItemClickListener(listener);

		// 构造PullDownView的adapter
		adapter = new MyAllyAdapter(MyAlly.this, getDownLoad);
		list.setAdapter(adapter);
		// 需要进行刷新数据的监听
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				// The adapter keeps showing the old rows until the reply calls setlist() with this
				// new list.
				getDownLoad = new ArrayList<HashMap<String, String>>();
				currentPage = 1;
				getdata();
			}

			@Override
			public void onMore() {
				// Requests the page that the last successful reply already advanced currentPage
				// to.
				getdata();
			}

		});
	}

	/**
	 * Reads the row from the adapter view, not from getDownLoad.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> listView, View view,
				int position, long id) {
			Intent intent = new Intent(MyAlly.this,
					MyAllyDistributionOrder.class);
			// The row shown at this position: after a refresh starts, getDownLoad is already a
			// new list while the adapter still shows the old one.
			@SuppressWarnings("unchecked")
			String uid = ((HashMap<String, String>) listView.getItemAtPosition(position)).get("user_id");
			intent.putExtra("uid", uid);
			startActivity(intent);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化标签项
	 */
	public void initTextView() {
		rb_ally_first.setOnClickListener(new txListener(0));
		rb_ally_second.setOnClickListener(new txListener(1));
		rb_ally_third.setOnClickListener(new txListener(2));
	}

	/**
	 * 初始化标签下滑动游标
	 */
	public void initImageView() {
		int bmpW = RemindUtils.getScreenWidth(this);
		// With three tabs the cursor is one third of the screen wide.
		imageView.getLayoutParams().width = bmpW / radioButtonsList.size();
	}

	/**
	 * 头标点击监听
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int currIndex) {
			index = currIndex;
		}

		@Override
		public void onClick(View v) {
			// 点击条目后图片平移
			currIndex = index;
			setTextColor(currIndex);
			tabimage();
			if (index == 0) {
				level = "1";
			} else if (index == 1) {
				level = "2";
			} else if (index == 2) {
				level = "3";
			}
			// A new list and a new adapter clear the old tab's rows at once. Removing the footer
			// hides load-more until the reply decides whether more pages exist.
			getDownLoad = new ArrayList<HashMap<String, String>>();
			currentPage = 1;
			pullDownView.removeFootView();
			adapter = new MyAllyAdapter(MyAlly.this, getDownLoad);
			list.setAdapter(adapter);
			getdata();
		}
	}

	/** 标签上动态的图片效果 */
	private void tabimage() {
		// Tab width, e.g. 1080 / 3 = 360. For tab 2 the cursor sits at x = 720. Start and end X
		// are equal, so the animation only holds it at that offset.
		int one = RemindUtils.getScreenWidth(this) / radioButtonsList.size();
		// 每一个标签的宽度
		Animation animation = new TranslateAnimation(
				(currIndex) * one,
				(currIndex) * one, 0, 0);// 平移动画
		setTextColor(currIndex);
		animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
		animation.setDuration(300);// 动画持续时间
		imageView.startAnimation(animation);// 是用ImageView来显示动画
	}

	/**
	 * Highlights the tab at position in red and the others in black. A position outside 0..2
	 * leaves every tab black.
	 */
	public void setTextColor(int position) {
		for (int i = 0; i < radioButtonsList.size(); i++) {
			if (i == position) {
				radioButtonsList.get(i).setTextColor(
						getResources().getColor(R.color.red));
			} else {
				radioButtonsList.get(i).setTextColor(
						getResources().getColor(R.color.normal_text_black));
			}
		}
	}

	// 事件监听
	@OnClick({ R.id.ll_back})
	public void clickMethod(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	// 获取数据
	private void getdata() {
		dialog.show();
		// The page is appended with "&", so the template is expected to already carry a query
		// string.
		String url = Path.myDistributionMyAlly.replace("#level#", level)
				.replace("#user_id#", MyApplication.Account_user_id)
				+ "&page=" + currentPage;
		// A reply whose list was replaced meanwhile (tab switch or refresh) is dropped.
		final ArrayList<HashMap<String, String>> asked = getDownLoad;
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						dialog.dismiss();
						Toast.makeText(MyAlly.this, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
						pullDownView.RefreshComplete();
						pullDownView.notifyDidMore();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A stale reply returns before dismissing the dialog, so the dialog stays
						// up until a newer reply arrives.
						if (asked != getDownLoad) {
							return;
						}
						dialog.dismiss();
						String json = responseInfo.result;
						JSONObject js;
						// Any parse error or missing key is swallowed, and the list is left as it
						// was.
						try {
							js = new JSONObject(json);
							// E.g. follows_total 45 gives 45 / 20 = 2.25, which rounds up to 3
							// pages.
							double pages = Double.parseDouble(js.get(
									"follows_total").toString())/20;
							totalpage = (int) Math.ceil(pages);
							// error 1 shows the empty-state text. Any value other than 0 or 1
							// changes neither the visibility nor the data.
							if (js.getInt("error") == 1) {
								none.setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);
							} else if (js.getInt("error") == 0) {
								none.setVisibility(View.GONE);
								list.setVisibility(View.VISIBLE);
								ArrayList<HashMap<String, String>> data = JsonUtils
										.jsonAryToListMap(js
												.getJSONArray("follows"));
								getDownLoad.addAll(data);
							}
							adapter.setlist(getDownLoad);
							pullDownView.RefreshComplete();
							pullDownView.notifyDidMore();
							// An empty result turns off auto-fetch so no further pages are
							// requested.
							if (getDownLoad == null
									|| getDownLoad.size() == 0) {
								pullDownView.removeFootView();
								pullDownView.enableAutoFetchMore(false, 1);
							} else {
								// E.g. with totalpage 3, after page 3 loads, fetching stops. After
								// page 1, the footer is shown and currentPage becomes 2.
								if (currentPage > 0
										&& currentPage >= totalpage) {
									pullDownView.removeFootView();
									pullDownView.enableAutoFetchMore(false, 1);
								} else {
									pullDownView.addFootView();
									pullDownView.enableAutoFetchMore(true, 1);
									currentPage++;
								}
							}
							// currentPage is still 1 only if the first page was the last one or
							// was empty, since otherwise it was incremented above.
							if(currentPage == 1){
								list.smoothScrollToPosition(0);
							}
						} catch (Exception e) {
						}
					}
				});
	}
}
