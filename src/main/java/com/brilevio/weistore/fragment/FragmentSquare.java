/*
 * Shows a searchable, type-filtered list of group-buy posts fetched from the server, and lets a
 * logged-in user join a team. onCreateView injects the views and fills the type popup;
 * onActivityCreated must run next, because it builds the adapter and dialog that getdata uses.
 * getdata reloads the list on resume, on search, on a type pick and after every returning
 * activity. addtocar posts a cart item and, when the reply has error 1, hands off to
 * getreceive_address. That method opens settlement with the default address, or the address page,
 * whose result later resumes the join through addressTid.
 */
package com.brilevio.weistore.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilevio.weistore.activity.SettleAccountsActivity;
import com.brilevio.weistore.activity.personalcenter.MyGroupActivity;
import com.brilevio.weistore.adapter.SquareListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.bean.SquareBean;
import com.brilevio.weistore.customUI.AbstractSpinerAdapter;
import com.brilevio.weistore.customUI.SpinerPopWindow;
import com.brilevio.weistore.login.PhoneLogin;
import com.brilevio.weistore.personalCenter.shipAddress.ShipAddressActivity;
import com.brilevio.weistore.uri.Path;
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
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FragmentSquare extends BaseFragment implements
		AbstractSpinerAdapter.IOnItemSelectListener {

	/**
	 * Set in onActivityCreated and read by every network callback for toasts and intents; being
	 * static, it is shared by all instances of this fragment.
	 */
	static Context context;

	private SquareListAdapter adapter;
	@ViewInject(R.id.lv_square)
	private ListView lv;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.btn_search)
	private Button btn_search;

	@ViewInject(R.id.btn_issue)
	private Button btn_issue;// 发布信息

	@ViewInject(R.id.tv_type)
	private TextView tv_type;

	@ViewInject(R.id.ll_select)
	private LinearLayout ll_select;

	String url;
	private String search;
	/**
	 * The adapter is built on this list; getdata clears it in place, then replaces the reference
	 * with a freshly parsed list and passes that to the adapter through setlist.
	 */
	private List<SquareBean> s_data = new ArrayList<SquareBean>();

	private LoadingDialog dialog;

	@ViewInject(R.id.none)
	private TextView none;

	/**
	 * Overwritten by each address reply in getreceive_address.
	 */
	private ArrayList<HashMap<String, String>> addressdata = new ArrayList<HashMap<String, String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_square, null);
		ViewUtils.inject(this, view);

		// The array order fixes the popup positions, and onItemClick stores that position as the
		// type sent to the server.
		String[] names = getResources().getStringArray(R.array.select_type);
		for (int i = 0; i < names.length; i++) {
			nameList.add(names[i]);
		}
		nSpinerPopWindow = new SpinerPopWindow(getActivity());
		nSpinerPopWindow.refreshData(nameList, 0);
		nSpinerPopWindow.setItemListener(this);

		return view;
	}

	/**
	 * Created in onCreateView, so showSpinWindows depends on the view having been created first.
	 */
	private SpinerPopWindow nSpinerPopWindow;
	private List<String> nameList = new ArrayList<String>();
	/** 选中的类型（select_type 的位置）：0 全部，1 拼团中，2 已成团 */
	private int type;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		dialog = new LoadingDialog(context);
		adapter = new SquareListAdapter(this, context, s_data);
		lv.setAdapter(adapter);

		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the search button rejects an empty keyword; onResume and onItemClick pass
				// the box text even when it is empty.
				if (et_search.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_SHORT)
							.show();
				} else {
					getdata(et_search.getText().toString());
				}
			}
		});

		ll_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSpinWindows();
			}
		});

		btn_issue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty user id is treated as logged out and sends the user to the login page
				// instead.
				if (MyApplication.getAccount_user_id().equals("")) {
					Intent intent = new Intent(context, PhoneLogin.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, MyGroupActivity.class);
					intent.putExtra("mark", 1);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-runs the query for whatever is in the search box, so coming back to the fragment
		// keeps the last search and type.
		getdata(et_search.getText().toString());
	}

	/**
	 * Clears the shown list and reloads it with the keyword appended directly to Path.Squarelist,
	 * then the chosen type; an empty keyword lists every post of that type.
	 */
	private void getdata(String keyword) {
		dialog.show();
		// Old rows are cleared and the adapter told before the request, so stale posts disappear
		// while loading.
		s_data.clear();
		adapter.notifyDataSetChanged();
		// For example, keyword "tea" with type 2 builds Path.Squarelist + "tea&type=2".
		url = Path.Squarelist + keyword + "&type=" + type;
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,

		new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				Toast.makeText(context, "获取服务器数据失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialog.dismiss();
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					// A missing content array or malformed JSON throws into the empty catch,
					// leaving the list empty and the visibility of none and lv unchanged.
					if (js.getJSONArray("content").length() == 0) {
						none.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					} else {
						none.setVisibility(View.GONE);
						lv.setVisibility(View.VISIBLE);
						Gson gson = new Gson();
						// Gson parses the content array again as a string into a new SquareBean
						// list.
						s_data = gson.fromJson(js.optString("content"),
								new TypeToken<List<SquareBean>>() {
								}.getType());
						adapter.setlist(s_data);
					}
				} catch (Exception e) {

				}
			}

		});
	}

	private void setTypeText(int pos) {
		// Ignores positions outside the loaded names, so a bad position leaves the label as it
		// was.
		if (pos >= 0 && pos < nameList.size()) {
			String value = nameList.get(pos);
			tv_type.setText(value);
		}
	}

	private void showSpinWindows() {
		Log.e("", "showSpinWindow");
		// Matches the popup width to the whole select row and drops it below the type label.
		nSpinerPopWindow.setWidth(ll_select.getWidth());
		nSpinerPopWindow.showAsDropDown(tv_type);
	}

	@Override
	public void onItemClick(int pos) {
		// The label and type are updated before getdata, because getdata reads type when building
		// the URL.
		setTypeText(pos);
		type = pos;
		getdata(et_search.getText().toString());
	}

	@Override
	public void refreshView() {

	}

	@Override
	public Object initData() {
		return null;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return null;
	}

	/**
	 * Public and not called within this file; it takes the goods id and the team sign of the team
	 * to join.
	 */
	public void addtocar(final String good_id, final String teamid) {
		if (MyApplication.getAccount_user_id().equals("")) {
			Intent intent = new Intent(context, PhoneLogin.class);
			startActivity(intent);
		} else {
			String url = Path.ADD_toCar;
			RequestParams params = new RequestParams();
			params.addBodyParameter("spec", "");
			params.addBodyParameter("op", "flow");
			params.addBodyParameter("number", "1");
			// The body always adds one unit with rec_type 5 and an empty spec, tagged with the
			// team sign.
			params.addBodyParameter("rec_type", "5");
			params.addBodyParameter("team_sign", teamid);
			params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
			params.addBodyParameter("goods_id", good_id);
			MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, url, params,

			new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String json = arg0.result;
					try {
						JSONObject js = new JSONObject(json);
						// An error value of 1 continues to the address lookup; any other value
						// only shows the server's message and content texts.
						if (js.getInt("error") == 1) {
							getreceive_address(teamid);
						} else {
							if (js.has("message")) {
								RemindUtils.toast(context,
										js.getString("message"), 1000);
							}
							if (js.has("content")) {
								// Content is toasted only when it is a non-empty string.
								if (!js.getString("content").equals("")) {
									RemindUtils.toast(context,
											js.getString("content"), 1000);
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		}
	}

	// The team waiting on the address page (request 2) for a new address
	private String addressTid;

	// Opens the settlement page with the default address, or the address page when there is none
	private void getreceive_address(final String tid) {
		// Fetches the user's saved addresses; the team id is passed through so the settlement page
		// or a later retry knows which team to join.
		String url = Path.shipAddressList(MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,

		new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					addressdata = JsonUtils.jsonAryToListMap(js
							.getJSONArray("consignee_list"));
					String name = "";
					String address = "";
					String phone = "";
					String address_id = "";
					// An empty or null list leads to the address page; otherwise settlement opens
					// even when no entry is default, with all four address fields left empty.
					if (addressdata != null && addressdata.size() != 0) {
						for (int i = 0; i < addressdata.size(); i++) {
							// Every entry is checked, so if several are marked default the last
							// one wins.
							if (addressdata.get(i).get("is_default")
									.toString().equals("1")) {
								name = addressdata.get(i).get("consignee")
										.toString();
								// Province, city, district and street are joined with no separator
								// into one string.
								address = addressdata.get(i)
										.get("province_name").toString()
										+ addressdata.get(i).get("city_name")
												.toString()
										+ addressdata.get(i)
												.get("district_name")
												.toString()
										+ addressdata.get(i).get("address")
												.toString();
								phone = addressdata.get(i).get("mobile")
										.toString();
								address_id = addressdata.get(i)
										.get("address_id").toString();
							}
						}
						Intent intent = new Intent(context,
								SettleAccountsActivity.class);
						intent.putExtra("name", name);
						intent.putExtra("address", address);
						intent.putExtra("phone", phone);
						intent.putExtra("address_id", address_id);
						intent.putExtra("teamid", tid);
						intent.putExtra("mark", 1);
						// Request 1 reaches onActivityResult only to reload the list.
						startActivityForResult(intent, 1);
					} else {
						Intent intent = new Intent(context,
								ShipAddressActivity.class);
						intent.putExtra("mark", 1);
						// Saved so onActivityResult can retry with the same team once an address
						// exists.
						addressTid = tid;
						startActivityForResult(intent, 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning activity reloads the list, whatever its request or result code.
		getdata(et_search.getText().toString());
		// Only request 2 returning result code 1 repeats the address lookup, and it uses the team
		// stored in addressTid.
		if (requestCode == 2 && resultCode == 1) {
			getreceive_address(addressTid); // 新地址已添加，继续参团
		}
	}

}
