/*
 * Lists the user's orders as paged rows for the tab in mark, keeping two parallel lists: one map
 * per order and one goods list per order. getdata fetches a page and drops any reply that arrives
 * after the tab has changed. It then replaces or extends both lists and pushes them into the
 * adapter. The static cancelOrder, alipay and Answer are shared with the order detail screen. They
 * post to the server, show the server's content message and run a refresh callback only when error
 * is 0.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brilevio.weistore.adapter.MyOrderListAdapter;
import com.brilevio.weistore.activity.SettleBaseActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.CustomDialog;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单：按状态（mark 0-4：全部、待付款、待发货、待收货、待评价）分页列出订单，
 * 行内的付款、取消、确认收货、核销由 MyOrderListAdapter 回调到这里，返回本页时刷新。
 */
public class MyOrderActivity extends Activity {

	@ViewInject(R.id.ll_back) private LinearLayout ll_back;
	@ViewInject(R.id.tv_tittle) private TextView tv_tittle;
	@ViewInject(R.id.my_order_all) private RadioButton my_order_all;
	@ViewInject(R.id.my_order_payment) private RadioButton my_order_payment;
	@ViewInject(R.id.my_order_dilivery) private RadioButton my_order_dilivery;
	@ViewInject(R.id.my_order_take_over_goods) private RadioButton my_order_take_over_goods;
	@ViewInject(R.id.my_order_appraise) private RadioButton my_order_appraise;
	@ViewInject(R.id.my_orderlistview) private ListView my_orderlistview;
	@ViewInject(R.id.none) private TextView none;

	/** 服务器的 composite_status：待付款 100、待发货 101、待收货 102、待评价 103（全部不传） */
	private static final int COMPOSITE_STATUS = 100;

	/**
	 * Tab buttons in the same order as mark, so tabs[mark] is the selected tab.
	 */
	private RadioButton[] tabs;
	/**
	 * Selected tab, 0 to 4; set from the "mark" extra or a tab click before getdata reads it.
	 */
	private int mark;
	/**
	 * Last page loaded successfully; the scroll listener asks for page + 1.
	 */
	private int page = 1;
	/**
	 * loading keeps the scroll listener from starting a second request; noMore stops paging after
	 * a page comes back empty.
	 */
	private boolean loading, noMore;
	private LoadingDialog dialog;
	private CustomDialog cuDialog;

	/** 每个订单一行，与 listdata（该订单的商品）下标一致 */
	private List<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	private List<List<HashMap<String, String>>> listdata = new ArrayList<List<HashMap<String, String>>>();
	private MyOrderListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_order);
		// Views must be injected before any field such as tv_tittle or the tabs is touched.
		ViewUtils.inject(this);
		tv_tittle.setText("我的订单");
		dialog = new LoadingDialog(this);
		tabs = new RadioButton[] { my_order_all, my_order_payment, my_order_dilivery, my_order_take_over_goods,
				my_order_appraise };
		String[] names = getResources().getStringArray(R.array.myorder_tab_name);
		// Assumes the string array has at least as many names as there are tabs.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setText(names[i]);
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mark = index;
					setTab();
					getdata(1);
				}
			});
		}
		// No request here: onResume runs right after onCreate and loads page 1.
		mark = getIntent().getIntExtra("mark", 0);
		setTab();
		// The adapter gets the starting lists, and page 1 later replaces them through setlist.
		adapter = new MyOrderListAdapter(this, this, listdata, getDownLoad, (MyApplication) getApplication());
		my_orderlistview.setAdapter(adapter);
		// 滑到底部时加载下一页
		my_orderlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is fetched only when scrolling stops with the last row visible and
				// no request or end of data is pending.
				if (scrollState == SCROLL_STATE_IDLE && !loading && !noMore
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					getdata(page + 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading page 1 on every resume shows status changes made elsewhere, such as a payment
		// or confirmation in the detail screen.
		getdata(1);
	}

	@OnClick({ R.id.ll_back })
	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}

	private void setTab() {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setChecked(i == mark);
			tabs[i].setTextColor(getResources().getColor(i == mark ? R.color.red : R.color.normal_text_black));
		}
	}

	/** 读取当前状态的第 p 页，第 1 页替换列表，之后的页追加 */
	private void getdata(final int p) {
		// Cleared in both callbacks before any other check, so a dropped reply never leaves paging
		// blocked.
		loading = true;
		dialog.show();
		// Captures the tab at request time so that a reply for an older tab can be told apart.
		final int forMark = mark;
		// Tab 0 substitutes the user id, leaves composite_status blank and appends the page
		// number. Other tabs pass COMPOSITE_STATUS + mark - 1: tab 1 gives 100 and tab 4 gives
		// 103.
		String url = mark == 0 ? Path.myOrderAll.replace("#user_id#", MyApplication.getAccount_user_id())
				.replace("#composite_status#", "") + p
				: Path.myOrderWaitPay(MyApplication.getAccount_user_id(), COMPOSITE_STATUS + mark - 1, p);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				loading = false;
				// The user switched tabs while this request was in flight; its rows would belong
				// to the wrong tab.
				if (forMark != mark) {
					return;
				}
				try {
					JSONObject js = new JSONObject(responseInfo.result);
					List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
					List<List<HashMap<String, String>>> goods = new ArrayList<List<HashMap<String, String>>>();
					// A non-zero error leaves rows empty, so the code below treats it like a page
					// with no orders.
					if (js.getInt("error") == 0) {
						rows = JsonUtils.jsonAryToListMap(js.getJSONArray("content"));
						for (HashMap<String, String> row : rows) {
							List<HashMap<String, String>> lines = JsonUtils
									.jsonAryToListMap(new JSONArray(row.get("goods_list")));
							// An order with no parsable goods gets an empty list, so both lists
							// keep the same indexes.
							goods.add(lines != null ? lines : new ArrayList<HashMap<String, String>>());
						}
					}
					// page moves forward even when rows is empty; noMore then stops further
					// requests.
					page = p;
					// Example: page 3 returns no rows, so noMore becomes true and scrolling to the
					// end no longer asks for page 4.
					noMore = rows.isEmpty();
					if (p == 1) {
						// Page 1 swaps in new list objects, so setlist must follow for the adapter
						// to see them.
						getDownLoad = rows;
						listdata = goods;
					} else {
						getDownLoad.addAll(rows);
						listdata.addAll(goods);
					}
					// Both lists are handed over together because the adapter pairs them by index.
					adapter.setlist(listdata, getDownLoad);
					// The empty-state text and the list are shown in turn, never both.
					none.setVisibility(getDownLoad.isEmpty() ? View.VISIBLE : View.GONE);
					my_orderlistview.setVisibility(getDownLoad.isEmpty() ? View.GONE : View.VISIBLE);
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				loading = false;
				Toast.makeText(MyOrderActivity.this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 核销：显示该订单的核销二维码图片 */
	public void showhexiao_dialog(String url) {
		// A new dialog is built on every call and closed only by its close button.
		final Dialog hexiao = new Dialog(this);
		hexiao.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hexiao.setContentView(R.layout.hexiao_dialog);
		ImageLoaderUtil.getInstance(this).displayImage(url,
				(ImageView) hexiao.findViewById(R.id.two_dimensional_code));
		hexiao.findViewById(R.id.dialogclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hexiao.dismiss();
			}
		});
		hexiao.show();
	}

	/** 确认收货 */
	public void comfirmOrder_dialog(final String order_id) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("确认收货");
		builder.setMessage("确认已经收到商品了吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// The field holds the dialog created below; it is assigned before any button can
				// be pressed.
				cuDialog.dismiss();
				String url = Path.confirmGoods.replace("#order_id#", order_id).replace("#user_id#",
						MyApplication.getAccount_user_id());
				// Answer shows the server message and reloads page 1 only when error is 0.
				MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new Answer(MyOrderActivity.this, new Runnable() {
					@Override
					public void run() {
						getdata(1);
					}
				}));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				cuDialog.dismiss();
			}
		});
		cuDialog = builder.create();
		cuDialog.show();
	}

	/** 取消订单 */
	public void cancleOrder_dialog(String order_id) {
		// The shared helper asks for confirmation and refreshes this list after a successful
		// cancel.
		cancelOrder(this, order_id, new Runnable() {
			@Override
			public void run() {
				getdata(1);
			}
		});
	}

	/** 支付宝付款：支付宝的结果报给服务器后提示并刷新 */
	public void zhifubao_pay(String goodsNames, String total_fee, String order_sn, String order_id, String team_sign,
			String extension_code) {
		// team_sign is taken but not passed on; alipay chooses its server callback from
		// extension_code alone.
		alipay(this, goodsNames, total_fee, order_sn, order_id, extension_code, new Runnable() {
			@Override
			public void run() {
				getdata(1);
			}
		});
	}

	/** 询问后取消未付款的订单（订单列表与订单详情共用），成功后执行 after */
	static void cancelOrder(final Activity activity, final String order_id, final Runnable after) {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		// A one-element array lets the button listeners reach the dialog, which exists only after
		// create.
		final CustomDialog[] shown = new CustomDialog[1];
		builder.setTitle("取消订单");
		builder.setMessage("确定要取消该订单吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				shown[0].dismiss();
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
				params.addBodyParameter("order_id", order_id);
				MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, Path.CancleOrder, params,
						new Answer(activity, after));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				shown[0].dismiss();
			}
		});
		// Must be assigned before show so that a button press can dismiss it.
		shown[0] = builder.create();
		shown[0].show();
	}

	/**
	 * 支付宝付款（订单列表与订单详情共用）：在后台线程调起支付宝，结果（resultStatus）报给服务器：
	 * 拼团、积分兑换订单走 Tuan_paySuccessCallback，商城订单走 SC_paySuccessCallback，然后提示并执行 after。
	 */
	static void alipay(final Activity activity, String goodsNames, String total_fee, String order_sn,
			final String order_id, String extension_code, final Runnable after) {
		// Removes a single trailing comma. The detail screen builds "A,B," and this gives "A,B".
		String subject = goodsNames.endsWith(",") ? goodsNames.substring(0, goodsNames.length() - 1) : goodsNames;
		// Order string for PayTask, with subject and body both set to the goods names.
		final String orderInfo = "out_trade_no=\"" + order_sn + "\"&subject=\"" + subject + "\"&body=\"" + subject
				+ "\"&total_fee=\"" + total_fee + "\"";
		// Group-buy and points-exchange orders report to one server callback; all other orders
		// report to the store callback.
		final String url = "team_goods".equals(extension_code) || "exchange_goods".equals(extension_code)
				? Path.Tuan_paySuccessCallback : Path.SC_paySuccessCallback;
		// Handler on the main looper, so the network request and the Answer toasts run on the UI
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The pay call runs on this worker thread, and only its resultStatus is sent on.
				final String resultStatus = SettleBaseActivity.resultStatus(new PayTask(activity).pay(orderInfo, true));
				// The status is always reported to the server, whatever the payment outcome; after
				// runs only if the server replies with error 0.
				handler.post(new Runnable() {
					@Override
					public void run() {
						RequestParams params = new RequestParams();
						params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
						params.addBodyParameter("order_id", order_id);
						params.addBodyParameter("resultstatus", resultStatus);
						MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, url, params,
								new Answer(activity, after));
					}
				});
			}
		}).start();
	}

	/** 服务器的 {"error":0|1,"content":提示}：提示 content，error 为 0 时执行 after */
	static class Answer extends RequestCallBack<String> {
		private final Activity activity;
		private final Runnable after;

		Answer(Activity activity, Runnable after) {
			this.activity = activity;
			this.after = after;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// The content message is shown first whatever error is; a parse failure is ignored,
			// with no toast and no after.
			try {
				JSONObject js = new JSONObject(responseInfo.result);
				RemindUtils.toast(activity, js.getString("content"), 2000);
				// after runs only on error 0, so a rejected action leaves the screen as it was.
				if (js.getInt("error") == 0) {
					after.run();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// On a network failure only a toast is shown; after never runs.
			Toast.makeText(activity, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
		}
	}
}
