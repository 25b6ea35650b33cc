/*
 * Lists the signed-in user's shipping addresses and lets each row be chosen, edited, deleted or
 * made the default. getlistdata fetches the list into getDownLoad, which MyShipAddressAdapter
 * displays, in onCreate and again in every onResume. Row clicks arrive through the adapter's
 * OnCustomListener. With mark 1, tapping a row returns it to the caller. Edit passes the row's
 * fields to EditAddressActivity in a Bundle. Delete and default each ask for confirmation in a
 * CustomDialog, send a GET request and reload the list on success.
 */
package com.brilevio.weistore.personalCenter.shipAddress;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.SettleAccountsActivity;
import com.brilevio.weistore.adapter.MyShipAddressAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.CustomDialog;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ClickTools;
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

public class ReceiptAddressActivity extends Activity {
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	@ViewInject(R.id.myset_address_listView)
	private ListView listView;
	@ViewInject(R.id.tv_add_address)
	private TextView tv_add_address;
	@ViewInject(R.id.none)
	private TextView none;
	/**
	 * Each entry maps field names such as "consignee", "mobile" and "address_id" to string values,
	 * and positions match the adapter's rows.
	 */
	ArrayList<HashMap<String, String>> getDownLoad;
	MyShipAddressAdapter myShipAddressLists;
	Context context;
	/**
	 * Holds the one confirmation dialog currently shown, so that its button listeners can close
	 * it.
	 */
	private CustomDialog dialog;
	/**
	 * Read from the "mark" extra. When it is 1, tapping a row returns that address with result
	 * code 1; otherwise tapping a row does nothing.
	 */
	int mark = 0;
	private LoadingDialog loadingDialog;
	private String strResult, checkResult;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shipping_address);
		ViewUtils.inject(this);
		loadingDialog = new LoadingDialog(this);
		tv_tittle.setText("收货地址");
		context = ReceiptAddressActivity.this;
		mark = getIntent().getIntExtra("mark", 0);
		// This must run before getlistdata, which clears getDownLoad and uses the adapter created
		// here.
		itemOnClickListener();
		getlistdata();
		tv_add_address.setOnTouchListener(ClickTools.TouchDark);
	}

	/**
	 * Creates the empty list and its adapter, binds them to the ListView and routes each row's
	 * sub-view clicks by view id.
	 */
	public void itemOnClickListener() {
		getDownLoad = new ArrayList<HashMap<String, String>>();
		myShipAddressLists = new MyShipAddressAdapter(ReceiptAddressActivity.this, getDownLoad);
		listView.setAdapter(myShipAddressLists);
		myShipAddressLists.setOnCustomListener(new MyShipAddressAdapter.OnCustomListener() {
			@Override
			public void onCustomerListener(View v, final int position) {
				switch (v.getId()) {
				case R.id.mainlinear:
					if (mark == 1) {
						Intent inten = new Intent(context, SettleAccountsActivity.class);
						// The whole row map is passed, since HashMap is Serializable.
						// SettleAccountsActivity reads it under "address" when it receives result
						// code 1.
						inten.putExtra("address", getDownLoad.get(position));
						ReceiptAddressActivity.this.setResult(1, inten);
						finish();
					}
					break;
				case R.id.tv_edit_address: // 编辑确认地址
					Intent intent = new Intent(ReceiptAddressActivity.this, EditAddressActivity.class);
					Bundle bundle = new Bundle();
					// These keys are exactly the ones EditAddressActivity reads back, and each
					// value is a String.
					bundle.putSerializable("b_name", getDownLoad.get(position).get("consignee").toString());
					bundle.putSerializable("b_phone", getDownLoad.get(position).get("mobile").toString());
					bundle.putSerializable("b_provice", getDownLoad.get(position).get("province_name").toString());
					bundle.putSerializable("b_city", getDownLoad.get(position).get("city_name").toString());
					bundle.putSerializable("b_district", getDownLoad.get(position).get("district_name").toString());
					bundle.putSerializable("b_address", getDownLoad.get(position).get("address").toString());
					bundle.putSerializable("b_address_id", getDownLoad.get(position).get("address_id").toString());
					intent.putExtra("bundle", bundle);
					// Clearing the shared flag makes the edit screen show this row's own region
					// until a new one is picked there.
					MyApplication.mark = 0;
					context.startActivity(intent);
					Log.e("点击-编辑:", "点击");

					break;

				case R.id.tv_delect_address: // 删除地址
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("确定删除该收货地址吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The row is looked up when the user confirms, using the position
							// captured when the row was tapped.
							final String addressid = getDownLoad.get(position).get("address_id");
							deleteaddress(addressid);
							dialog.cancel();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialog.dismiss();
						}
					});
					dialog = builder.create();
					dialog.show();

					Log.e("点击-删除:", "点击");
					break;
				case R.id.ll_checked_default: // 点击---默认地址
					Log.e("点击-默认地址:", "点击");
					CustomDialog.Builder builder_default = new CustomDialog.Builder(context);
					builder_default.setTitle("提示");
					builder_default.setMessage("确定设为默认地址吗？");
					builder_default.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							final String addressid = getDownLoad.get(position).get("address_id");
							setDefault(addressid);
							dialog.dismiss();
						}
					});
					builder_default.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialog.dismiss();
						}
					});
					dialog = builder_default.create();
					dialog.show();

					break;

				default:
					break;
				}

			}
		});
	}

	// 删除地址
	private void deleteaddress(String addressid) {
		// Deletes by address id for the current user, then reports the result with a toast.
		String validateUrl = Path.delectAddressList(addressid, MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, validateUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				try {
					JSONObject js = new JSONObject(json);
					// For delete and set-default, error 0 means success and 1 means failure, which
					// is the reverse of the edit reply. Any other value, or a reply that fails to
					// parse, changes nothing.
					int error = js.getInt("error");
					if (error == 0) {
						RemindUtils.toast(context, "删除成功", 1000);
						// The list is reloaded so the deleted row disappears.
						getlistdata();
					} else if (error == 1) {
						RemindUtils.toast(context, "删除失败", 1000);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	// 设置默认地址
	private void setDefault(String assressid) {
		String validateUrl = Path.setDefaultAddress(assressid, MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, validateUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				try {
					JSONObject js = new JSONObject(json);
					int error = js.getInt("error");
					if (error == 0) {
						RemindUtils.toast(context, "设置成功", 2000);
						// The list is reloaded so the new default is shown.
						getlistdata();
					} else if (error == 1) {
						RemindUtils.toast(context, "设置失败", 2000);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up addresses added or edited in the screens this one opens.
		getlistdata();
	}

	@OnClick({ R.id.ll_back, R.id.tv_add_address })
	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_add_address:
			// The current user id is passed to the add screen as the "user_id" extra.
			startActivity(new Intent(ReceiptAddressActivity.this, ShipAddressActivity.class)
					.putExtra("user_id", MyApplication.getAccount_user_id()));
			break;

		default:
			break;
		}
	}

	// 获取地址列表
	private void getlistdata() {
		// The loading dialog stays up until either callback closes it.
		loadingDialog.show();
		// The old rows are emptied before the request is sent. On success the field is replaced by
		// a freshly parsed list.
		getDownLoad.clear();
		String validateUrl = Path.shipAddressList(MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, validateUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.dismiss();
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				String json = responseInfo.result;
				try {
					JSONObject js = new JSONObject(json);
					// A reply that fails to parse is ignored, leaving the screen as it was once
					// the loading dialog closes.
					int error = js.getInt("error");

					// Here error 1 means the user has no addresses, so the "none" label is shown
					// in place of the list.
					if (error == 1) {
						RemindUtils.toast(getApplicationContext(), "无收货地址信息", 1000);
						none.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						// Each object in "consignee_list" becomes one map of strings, and the new
						// list is handed to the adapter through setlist.
						getDownLoad = JsonUtils.jsonAryToListMap(js.getJSONArray("consignee_list"));
						none.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						myShipAddressLists.setlist(getDownLoad);
					}

				} catch (Exception e) {
				}
			}
		});
	}

	

}
