/*
 * Shows the signed-in user's shopping cart and lets the user change it. Every resume calls
 * getlistdata, which asks the server for the cart and rebuilds the list from the reply. Each cart
 * action (delete, change quantity, tick one item, tick all, clear) sends its own request, and on
 * success calls getlistdata again rather than editing local data. Settlement first checks that
 * some item in listdata is ticked. It then loads the address list and opens the settlement screen
 * with the default address. If the user has no address, it sends them to add one and retries when
 * that screen returns.
 */
package com.brilevio.weistore.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.MainActivity;
import com.brilevio.weistore.activity.SC_SettleAccountsActivity2;
import com.brilevio.weistore.adapter.ShoppingCarListAdapter;
import com.brilevio.weistore.application.MyApplication;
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
import java.util.Map;

import org.json.JSONObject;

public class FragmentShoppingCar extends Fragment {
	@ViewInject(R.id.ll_back)
	LinearLayout ll_back;
	
	@ViewInject(R.id.lv_car)
	private ListView lv_car;
	@ViewInject(R.id.none)
	private TextView none;
	
	/**
	 * Holds one inner list per entry of the reply's goods_list, and each inner list holds that
	 * entry's item maps. getlistdata clears and refills it, the settle button reads "is_checked"
	 * from it, and the same list object goes to every adapter.
	 */
	private List<List<Map<String, String>>> listdata = new ArrayList<List<Map<String,String>>>();
	
	@ViewInject(R.id.carcheckall)
	private CheckBox carcheckall;//全选按钮
	
	@ViewInject(R.id.amount_pcar)
	private TextView amount_pcar; //总金额
	
	@ViewInject(R.id.car_count)
	private TextView car_count; //数量
	
	@ViewInject(R.id.textView1)
	private TextView textView1; //结算标签
	
	@ViewInject(R.id.jiesuanbtn)
	Button jiesuanbtn;//结算按钮
	
	@ViewInject(R.id.btnclear)
	Button btnclear; // 清空购物车
	
	@ViewInject(R.id.bottom)
	RelativeLayout bottom; // 底部
	
	@ViewInject(R.id.nonere)
	RelativeLayout nonere;//空布局
	
	@ViewInject(R.id.btn_guang)
	Button btn_guang;//逛一逛按钮
	
	
	private Context context;
	
	/**
	 * Holds the top-level group maps from the last cart reply; index i matches index i of
	 * listdata.
	 */
	private List<Map<String, String>> getDownLoad;
	private LoadingDialog loadingDialog;
	String user_ID;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shoppingcar, null);
		// Fills the @ViewInject fields from this view; onActivityCreated attaches listeners to
		// those fields, so injection must happen here first.
		ViewUtils.inject(this, view);
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the settlement or address screens shows the
		// server's current cart.
		getlistdata();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here and not in onCreateView; onResume runs after onActivityCreated, so
		// getlistdata always finds it set.
		loadingDialog = new LoadingDialog(getActivity());
		user_ID = MyApplication.Account_user_id;
		// The back row is shown only when the "key" argument is 1; with no arguments its
		// visibility stays as the layout declares.
		if(getArguments() != null){
			
			
			if(getArguments().getInt("key") ==1)
			{
				ll_back.setVisibility(View.VISIBLE);
			}else{
				ll_back.setVisibility(View.GONE);
			}
			
			
		}
		
		// Toasts, dialogs and intents in this class all use this value.
		context = getActivity();
		
		// Any change of the check-all box, ticked or unticked, goes to the server as "1" or "0",
		// and the list then reloads from the reply.
		carcheckall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1)
				{
					chang_checkAll("1"); //全选
				}else {
					chang_checkAll("0"); //取消全选
				}
			}
		});
		
		btnclear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deleteall_dialog();
			}
		});
		
		btn_guang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MainActivity.class);
				// If MainActivity is already in the task, the activities above it are finished
				// instead of a new copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 杀掉以上所有activity
				startActivity(intent);
				
			}
		});
		
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().onBackPressed();
				
		
			}
		});
		
		jiesuanbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Settlement needs at least one ticked item in any group. For example, groups
				// holding items "0","1" and "0" give true. Every item map must carry "is_checked",
				// because toString on a missing value throws.
				boolean ischeck = false;
				for(int i = 0 ; i < listdata.size() ; i ++)
				{
					for(int j = 0 ; j < listdata.get(i).size() ; j ++)
					{
						String isc = listdata.get(i).get(j).get("is_checked").toString();
						if(isc.toString().equals("1"))
						{
							ischeck = true;
						}
					}
				}
				if(ischeck)
				{
					getreceive_address();
				}else {
					RemindUtils.toast(context, "请勾选需要结算的商品！", 1000);
				}
				
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getlistdata() {
		
		// An empty user id means nobody is signed in, so no request is sent and only the empty
		// layout is shown.
		if(MyApplication.Account_user_id.equals(""))
		{
			btnclear.setVisibility(View.GONE);//右上角清空
			lv_car.setVisibility(View.GONE);// 列表
			bottom.setVisibility(View.GONE);// 底部
			nonere.setVisibility(View.VISIBLE);
		}else {
			loadingDialog.show();
			// Cleared before the request is sent, so after a failed request the settle check finds
			// no items.
			listdata.clear();
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", MyApplication.getAccount_user_id());//用户ID
			String url = Path.CARLIST;
			MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					loadingDialog.dismiss();
					Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					loadingDialog.dismiss();
					String json = arg0.result;
					try {
						JSONObject js = new JSONObject(json);
						// This request treats error 0 as success, while the cart actions below
						// expect 1. A "用户不存在" content value is shown the same as an empty cart.
						if(js.getInt("error") == 0)
						{
							
							if(js.has("content"))
							{
								if(js.getString("content").equals("用户不存在"))
								{
									bottom.setVisibility(View.GONE);// 底部
									btnclear.setVisibility(View.GONE);//右上角清空
									lv_car.setVisibility(View.GONE);// 列表
									nonere.setVisibility(View.VISIBLE);
									return;
								}
							}
							bottom.setVisibility(View.VISIBLE);// 底部
							btnclear.setVisibility(View.VISIBLE);//右上角清空
							lv_car.setVisibility(View.VISIBLE);// 列表
							nonere.setVisibility(View.GONE);
							// Each group's "goods_list" value is itself a JSON array string, so it
							// is parsed a second time into item maps.
							getDownLoad = JsonUtils.jsonAryToListMap2(js.getJSONArray("goods_list"));
							for (int i = 0; i < getDownLoad.size(); i++) {
								List<Map<String, String>> data = JsonUtils.jsonAryToListMap2(JsonUtils.strToJsonAry(getDownLoad.get(i).get("goods_list")));
								listdata.add(data);
							}
						
							// A new adapter is built on every reload and receives this fragment,
							// both lists and the context.
							ShoppingCarListAdapter adapter = new ShoppingCarListAdapter(FragmentShoppingCar.this,context, listdata,getDownLoad);
							lv_car.setAdapter(adapter);
							JSONObject total = js.getJSONObject("total"); //总价
							amount_pcar.setText("¥" + total.get("goods_amount"));
							// For example, goods_amount "12.50" and real_goods_count 3 show
							// "¥12.50" and "共3件".
							car_count.setText("共" + total.getInt("real_goods_count")+ "件");
						}else{
							bottom.setVisibility(View.GONE);// 底部
							btnclear.setVisibility(View.GONE);//右上角清空
							lv_car.setVisibility(View.GONE);// 列表
							nonere.setVisibility(View.VISIBLE);
						}
						// Sent after both the success and error branches. It is not sent after the
						// "user does not exist" return, a failed request or a parse exception.
						Intent intent=new Intent("com.BroadCastReceiver.changenum");//更新广播
						getActivity().sendBroadcast(intent);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		

	}
	
	
	
	/**
	 *  删除商品dialog
	 */
	public void showdelete_dialog(final String id)
	{
		// Not cancelable, so only the yes or no button closes it.
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(R.layout.delete_dialog);
		dialog.setCancelable(false);
		dialog.show();
		// 设置提示信息文字
		TextView txtcenter = (TextView) dialog.findViewById(R.id.txtcenter);
		txtcenter.setText("确定删除该商品吗？");
		dialog.findViewById(R.id.yes).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The id is the cart record id that delete sends as rec_id.
						delete(id);
						dialog.dismiss();
					}

				});
		dialog.findViewById(R.id.no).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
	
	
	/**
	 *  删除商品
	 */
	private void delete(String id)
	{
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());//用户ID
		params.addBodyParameter("rec_id", id);//商品编号
		String url = Path.CARLIST_Delete;
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingDialog.dismiss();
				Toast.makeText(context,"获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				loadingDialog.dismiss();
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					// Only error 1 counts as a successful delete, and it is followed by a full
					// reload.
					if(js.getInt("error") == 1)
					{
						Toast.makeText(context,"删除成功！", Toast.LENGTH_SHORT).show();
						getlistdata();
					}else{
						Toast.makeText(context,"删除失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
	}
	
	
	/**
	 * 改变数量
	 */
	public void changnum(String id, String num)
	{
		// Unlike delete, no loading dialog is shown while this request runs.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());//用户ID
		params.addBodyParameter("rec_id", id);//商品ID
		params.addBodyParameter("number", num);//商品数量
		String url = Path.CARLIST_ChangeNum;
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context,"获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				try {
					JSONObject js= new JSONObject(json);
					// On error 1, any non-empty server message is shown and then the cart reloads.
					// Any other value is ignored without feedback.
					if(js.getInt("error") == 1)
					{
						if(!js.getString("message").equals(""))
						{
							RemindUtils.toast(context, js.getString("message"), 1000);
						}
						getlistdata();
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 商品选中设置
	 */
	public void chang_check(String id, String ischeck)
	{
		// Fills both placeholders in the template and appends the flag. For example, id "15", user
		// "7" and ischeck "1" put 15 and 7 in place and add "1" at the end.
		String url = Path.CARLIST_check_change.replace("#rec_id#", id).replace("#UID#", MyApplication.getAccount_user_id()) + ischeck;
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context,"获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					if(js.getInt("error") == 1)
					{
						getlistdata();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * 全选取消全选
	 */
	public void chang_checkAll(String ischeck)
	{
		// The user id replaces "#aaa#" and the "1" or "0" flag is added at the end.
		String url = Path.CARLIST_check_all.replace("#aaa#",MyApplication.getAccount_user_id()) + ischeck;
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context,"获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					if(js.getInt("error") == 1)
					{
						getlistdata();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * 清空购物车
	 */
	private void chang_clearAll()
	{
		// The user id is added directly to the end of the path.
		String url = Path.CARLIST_clear + MyApplication.getAccount_user_id();
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context,"获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					if(js.getInt("error") == 1)
					{
						// Hidden at once on success; the reload that follows then sets the final
						// layout from the server reply.
						btnclear.setVisibility(View.GONE);
						bottom.setVisibility(View.GONE);
						getlistdata();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

    /**
     *  清空确认dialog
     */
    public void deleteall_dialog()
    {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.setCancelable(false);
        dialog.show();
        // 设置提示信息文字
        TextView txtcenter = (TextView) dialog.findViewById(R.id.txtcenter);
        // Uses the same layout as the single-item delete dialog, with a different prompt.
        txtcenter.setText("确定清空购物车吗？");
        dialog.findViewById(R.id.yes).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        chang_clearAll();
                        dialog.dismiss();
                    }

                });
        dialog.findViewById(R.id.no).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }
    
    /**
     *  结算
     */
    
    private ArrayList<HashMap<String, String>> addressdata = new ArrayList<HashMap<String, String>>();
    /**
     * Runs only after the settle button finds a ticked item. It picks the default address from the
     * server list and opens settlement, or first sends the user to add an address.
     */
    private void getreceive_address()
    {
		String url = Path.shipAddressList(MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context,"获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					addressdata = JsonUtils.jsonAryToListMap(js.getJSONArray("consignee_list"));
					String name = "";
					String address = "";
					String phone = "";
					String address_id = "";
					if(addressdata == null || addressdata.size() == 0)
					{
						Intent intent = new Intent(context, ShipAddressActivity.class);
						intent.putExtra("mark", 1);
						// Request code 2 is what onActivityResult checks to resume settlement.
						startActivityForResult(intent, 2);
					}else {
						// When several entries have is_default "1", the last one wins. When none
						// does, all four values stay empty and settlement still opens with them.
						for(int i = 0 ; i < addressdata.size() ; i ++)
						{
							if(addressdata.get(i).get("is_default").toString().equals("1"))
							{
								name = addressdata.get(i).get("consignee").toString();//收货人
								// The parts are joined with no separator, in the order province,
								// city, district, street address.
								address =addressdata.get(i).get("province_name").toString()+
										addressdata.get(i).get("city_name").toString() +
										addressdata.get(i).get("district_name").toString() +
										addressdata.get(i).get("address").toString();//详细地址
								phone = addressdata.get(i).get("mobile").toString();//手机号
								address_id = addressdata.get(i).get("address_id").toString();
							}
						}
						//获取地址结束
						Intent intent = new Intent(context,SC_SettleAccountsActivity2.class);
						intent.putExtra("name", name);
						intent.putExtra("address", address);
						intent.putExtra("phone", phone);
						intent.putExtra("address_id", address_id);
						startActivity(intent);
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
		// Only request code 2 with result code 1 restarts settlement; any other result ends the
		// flow.
		if (requestCode == 2 && resultCode == 1) {
			getreceive_address(); // 新地址已添加，继续结算
		}
	}
	    
}
