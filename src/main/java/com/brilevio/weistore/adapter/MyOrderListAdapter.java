/*
 * Backs a list of orders in which each row is one order, shown as a header, a nested list of its
 * goods and a bar of action buttons. Order fields come from the map at a position in getDownLoad,
 * and that order's goods come from listdata at the same position, so the two lists must stay
 * index-aligned. getView decides which buttons show from the "pay_status" and "handler" fields.
 * Clicks open the detail or logistics screens, call dialog and payment methods on the owning
 * MyOrderActivity, or send a WeChat pay request through the application's api and then set static
 * MyApplication fields.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.activity.personalcenter.MyOrderActivity;
import com.brilevio.weistore.activity.personalcenter.MyOrderDetailActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.personalCenter.myOrder.CheckLogistics;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.view.ScrollviewListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.lanrilio.weimall.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyOrderListAdapter extends BaseAdapter {

	/**
	 * Goods per order: entry i holds the goods maps of the order at getDownLoad index i. It is
	 * read for the child list and for the "goods_name" values joined in the alipay path.
	 */
	List<List<HashMap<String, String>>> listdata;

	/**
	 * One map of order fields per row. Its size alone sets the row count, so listdata needs at
	 * least as many entries or binding a row will fail.
	 */
	List<HashMap<String, String>> getDownLoad;

	Context context;

	MyApplication application;

	LayoutInflater layoutInflater;
	/**
	 * Receives every action that needs a dialog or a payment flow (verification, confirm, cancel,
	 * alipay).
	 */
	MyOrderActivity myOrderActivity;

	public MyOrderListAdapter(MyOrderActivity myOrderActivity,
			Context context, List<List<HashMap<String, String>>> listdata,
			List<HashMap<String, String>> getDownLoad, MyApplication application) {

		this.myOrderActivity = myOrderActivity;
		this.context = context;
		this.listdata = listdata;
		this.getDownLoad = getDownLoad;
		this.application = application;
		// The inflater is fetched once from the given context and reused for every row that has to
		// be created.
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Swaps both lists together so they stay aligned, then notifyDataSetChanged makes the list
	 * rebind each visible row from the new data.
	 */
	public void setlist(List<List<HashMap<String, String>>> listdata,
			List<HashMap<String, String>> getDownLoad) {
		this.listdata = listdata;

		this.getDownLoad = getDownLoad;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {	
		// The count comes from the order maps, not from listdata.
		return getDownLoad.size();
	}

	@Override
	public Object getItem(int position) {
		return getDownLoad.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it changes whenever the data order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Rows are recycled: a layout is inflated only when no old view is passed in, and its
		// looked-up child views are cached in a ViewHolder stored as the view's tag. Because a
		// reused view keeps the visibility left by its previous order, the branches below set the
		// buttons explicitly.
		if (convertView == null) {

			// 加载自定义布局
			Log.e("我的订单-全部-适配器", "--------------------");
			
			convertView = layoutInflater.inflate(
					R.layout.item_my_order_list_group, null);
		
			viewHolder = new ViewHolder();
			viewHolder.image_supp_logo = (ImageView) convertView
					.findViewById(R.id.image_supp_logo);

			viewHolder.tv_suppliers_name = (TextView) convertView
					.findViewById(R.id.tv_suppliers_name);
			viewHolder.tv_order_status = (TextView) convertView
					.findViewById(R.id.tv_order_status);
			viewHolder.tv_goods_num = (TextView) convertView
					.findViewById(R.id.tv_goods_num);
		
			viewHolder.tv_total_fee = (TextView) convertView
					.findViewById(R.id.tv_total_fee);
			viewHolder.chidlist = (ScrollviewListView) convertView
					.findViewById(R.id.childlist);

			viewHolder.btn_buying = (TextView) convertView
					.findViewById(R.id.btn_buying);
			
			viewHolder.btn_failure = (TextView) convertView
					.findViewById(R.id.btn_failure);
			
			viewHolder.btn_cancle_after_verification = (TextView) convertView
					.findViewById(R.id.btn_cancle_after_verification);
			
			viewHolder.btn_check_logistics = (TextView) convertView
					.findViewById(R.id.btn_check_logistics);
			
			viewHolder.btn_confirm_goods = (TextView) convertView
					.findViewById(R.id.btn_confirm_goods);
			
			viewHolder.paybtn = (TextView) convertView
					.findViewById(R.id.btn_pay);
			viewHolder.btn_cancle = (TextView) convertView
					.findViewById(R.id.btn_cancle);
			viewHolder.tuan_success = (TextView) convertView
					.findViewById(R.id.tuan_success);
			viewHolder.ll_bottom = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageLoaderUtil.getInstance(context).displayImage_circle(
				getDownLoad.get(position).get("supp_logo"),
				viewHolder.image_supp_logo);

		// The values are converted with toString, so each of these four keys must be present with
		// a non-null value.
		viewHolder.tv_suppliers_name.setText(getDownLoad.get(position)
				.get("suppliers_name").toString());
		viewHolder.tv_order_status.setText(getDownLoad.get(position)
				.get("order_status").toString());
		viewHolder.tv_goods_num.setText(getDownLoad.get(position)
				.get("goods_num").toString());
		viewHolder.tv_total_fee.setText(getDownLoad.get(position)
				.get("total_fee").toString());


		// A pending payment shows only pay and cancel. Example: pay_status "0" with handler "x"
		// takes this branch, but pay_status "0" with handler "" falls through to the else, where
		// the "" case hides the whole bar.
		if (getDownLoad.get(position).get("pay_status").equals("0")&&!getDownLoad.get(position).get("handler").equals("")) {
			viewHolder.ll_bottom.setVisibility(View.VISIBLE);
			viewHolder.paybtn.setVisibility(View.VISIBLE);
			viewHolder.btn_cancle.setVisibility(View.VISIBLE);
			viewHolder.btn_buying.setVisibility(View.GONE);
			viewHolder.btn_failure.setVisibility(View.GONE);
			viewHolder.btn_cancle_after_verification.setVisibility(View.GONE);
			viewHolder.btn_check_logistics.setVisibility(View.GONE);
			viewHolder.btn_confirm_goods.setVisibility(View.GONE);
			viewHolder.tuan_success.setVisibility(View.GONE);
			
		}
		
		else {
			
							// The two handler values "团购进行中" and "组团成功" skip the per-state cases
							// and go to the final else, which shows btn_buying.
							if (!getDownLoad.get(position).get("handler")
									.equals("团购进行中")
									&&
									!getDownLoad.get(position).get("handler")
									.equals("组团成功"))
								{
								if(getDownLoad.get(position).get("handler")
										.equals("组团失败已退款")){
									
									// Refunded failed group order: only btn_failure is shown in
									// the bar.
									viewHolder.ll_bottom.setVisibility(View.VISIBLE);
									viewHolder.btn_buying.setVisibility(View.GONE);
									viewHolder.btn_failure.setVisibility(View.VISIBLE);
									viewHolder.btn_cancle_after_verification.setVisibility(View.GONE);
									viewHolder.btn_check_logistics.setVisibility(View.GONE);
									viewHolder.btn_confirm_goods.setVisibility(View.GONE);
									viewHolder.paybtn.setVisibility(View.GONE);
									viewHolder.btn_cancle.setVisibility(View.GONE);
									viewHolder.tuan_success.setVisibility(View.GONE);
									Log.e("我的订单-全部-适配器",
									"-----------------------------3-----------------------");
								}
								else if (getDownLoad.get(position)
										.get("handler")
										.equals("核销"))
									{
									// Handler "核销" shows only the verification button, whose click
									// builds the verification URL below.
									viewHolder.ll_bottom.setVisibility(View.VISIBLE);
									viewHolder.btn_buying.setVisibility(View.GONE);
									viewHolder.btn_failure.setVisibility(View.GONE);
									viewHolder.btn_cancle_after_verification.setVisibility(View.VISIBLE);
									viewHolder.btn_check_logistics.setVisibility(View.GONE);
									viewHolder.btn_confirm_goods.setVisibility(View.GONE);
									viewHolder.paybtn.setVisibility(View.GONE);
									viewHolder.btn_cancle.setVisibility(View.GONE);
									viewHolder.tuan_success.setVisibility(View.GONE);
									Log.e("我的订单-全部-适配器",
									"--------------------------------0--------------------");
								} 
								else if(getDownLoad.get(position)
							.get("handler").equals("查看物流确认收货"))
								{
									// Shipped order: logistics and confirm-receipt appear
									// together, and each has its own handler further down.
									viewHolder.ll_bottom.setVisibility(View.VISIBLE);
									viewHolder.btn_buying.setVisibility(View.GONE);
									viewHolder.btn_failure.setVisibility(View.GONE);
									viewHolder.btn_cancle_after_verification.setVisibility(View.GONE);
									viewHolder.btn_check_logistics.setVisibility(View.VISIBLE);
									viewHolder.btn_confirm_goods.setVisibility(View.VISIBLE);
									viewHolder.paybtn.setVisibility(View.GONE);
									viewHolder.btn_cancle.setVisibility(View.GONE);
									viewHolder.tuan_success.setVisibility(View.GONE);
								} 
								else if(getDownLoad.get(position)
										.get("handler").equals("组团成功核销"))
								{
							        // Same as the "核销" case but with tuan_success also visible
							        // next to the verification button.
							        viewHolder.ll_bottom.setVisibility(View.VISIBLE);
							        viewHolder.btn_buying.setVisibility(View.GONE);
									viewHolder.btn_failure.setVisibility(View.GONE);
									viewHolder.btn_cancle_after_verification.setVisibility(View.VISIBLE);
									viewHolder.tuan_success.setVisibility(View.VISIBLE);
									viewHolder.btn_check_logistics.setVisibility(View.GONE);
									viewHolder.btn_confirm_goods.setVisibility(View.GONE);
									viewHolder.paybtn.setVisibility(View.GONE);
									viewHolder.btn_cancle.setVisibility(View.GONE);					
								}
								else if(getDownLoad.get(position)
										.get("handler").equals("去评价"))
								{
									// For "去评价", and for an empty handler just below, the whole
									// bar is hidden, so the child buttons' visibility no longer
									// matters.
									viewHolder.ll_bottom.setVisibility(View.GONE);
								}
								else if(getDownLoad.get(position)
										.get("handler").equals(""))
								{
									viewHolder.ll_bottom.setVisibility(View.GONE);
								}
													
								} else {
									
									// btn_buying reuses the handler string itself as its label, so
									// the row shows the group-buy state text as the server sent
									// it.
									viewHolder.ll_bottom.setVisibility(View.VISIBLE);
									viewHolder.btn_buying.setVisibility(View.VISIBLE);
									viewHolder.btn_buying.setText(getDownLoad.get(position)
											.get("handler"));
									viewHolder.btn_failure.setVisibility(View.GONE);
									viewHolder.btn_cancle_after_verification.setVisibility(View.GONE);
									viewHolder.btn_check_logistics.setVisibility(View.GONE);
									viewHolder.btn_confirm_goods.setVisibility(View.GONE);
									viewHolder.paybtn.setVisibility(View.GONE);
									viewHolder.btn_cancle.setVisibility(View.GONE);
									viewHolder.tuan_success.setVisibility(View.GONE);
									Log.e("我的订单-全部-适配器",
											"------------------------------1----------------------");
								}
						
					}


		String oid = getDownLoad.get(position).get("order_id");
		String code = getDownLoad.get(position).get("extension_code");
		// A new child adapter is built on every bind, since a recycled row may now belong to a
		// different order. It gets the order id, status and extension_code along with that order's
		// goods.
		MyOrderListChildAdapter adapter = new MyOrderListChildAdapter(context,
				listdata.get(position), oid, getDownLoad.get(position).get(
						"order_status"),code);
		viewHolder.chidlist.setAdapter(adapter);	
		// Every listener is replaced on each bind, so the captured final position always refers to
		// the order now shown in this row. A row click opens the detail screen with the order id
		// under the extra "id".
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				System.out.println("去订单详情----------------");
				String order_id = getDownLoad.get(position).get("order_id");
				Intent intent = new Intent(context,
						MyOrderDetailActivity.class);
				intent.putExtra("id", order_id);
				Log.e("我的odrer_id-传递的参数", order_id+"");
				context.startActivity(intent);
			}
		});

		// 核销
		viewHolder.btn_cancle_after_verification.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Log.e("核销---点击：","点击了------核销-----");
			
				String order_id = getDownLoad.get(position).get("order_id");
			
				Log.e(order_id, "" + order_id);
				
				// Both placeholders in the Path template are filled in, the user id coming from
				// the static account field. The finished URL is handed to the activity's dialog
				// rather than requested here.
				String url = Path.cancleAfterVerification.replace("#order_id#",
						order_id).replace("#user_id#", MyApplication.Account_user_id);
				myOrderActivity.showhexiao_dialog(url);
			}
		});
		
		// 查看物流
		viewHolder.btn_check_logistics.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The tracking number and the carrier name from "shipping_name" are passed to
				// CheckLogistics as extras.
				String invoice_no =  getDownLoad.get(position).get("invoice_no");
				String express_name = getDownLoad.get(position).get("shipping_name");
				context.startActivity(new Intent(context,CheckLogistics.class)
					.putExtra("invoice_no", invoice_no)
					.putExtra("express_name", express_name));
			}
		});
		
		viewHolder.btn_confirm_goods.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Log.e("确认收货---点击：","点击了-------确认收货----");
				
				String order_id = getDownLoad.get(position).get("order_id");							
				Log.e(order_id, "" + order_id);
				
				// Confirming receipt is left to the activity's dialog, which gets only the order
				// id.
				myOrderActivity.comfirmOrder_dialog(order_id);
			}
		});

		viewHolder.paybtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no "pay_code" nothing happens, and a code other than "wxpay" or "alipay" is
				// ignored as well.
				if (getDownLoad.get(position).get("pay_code") != null) {
					if (getDownLoad.get(position).get("pay_code")
							.equals("wxpay")) {

						// 微信支付
						try {
							// "pay_online" holds a JSON string whose "jsApiParameters" object
							// supplies each PayReq field, while packageValue is the fixed
							// "Sign=WXPay". If parsing or a missing key throws, the catch ends the
							// click silently with no request sent and no flags set.
							String json = getDownLoad.get(position)
									.get("pay_online");
							JSONObject jwx = new JSONObject(json)
									.getJSONObject("jsApiParameters");


							PayReq req = new PayReq();
							req.appId = jwx.get("appid").toString();
							req.partnerId = jwx.get("partnerid").toString();
							req.prepayId = jwx.get("prepayid").toString();
							req.packageValue = "Sign=WXPay";
							req.nonceStr = jwx.get("noncestr").toString();
							req.timeStamp = jwx.get("timestamp").toString();
							req.sign = jwx.get("sign").toString();
							
							application.api.sendReq(req);
							// These fields are set only after sendReq returns, which is after the
							// request has been handed to the WeChat API.
							MyApplication.DZF_mark = 1;

							// Order_id is set in all three cases, while extension_code picks the
							// rest. "team_goods" sets WX_pay_mark 2 plus Team_id from "team_sign",
							// "exchange_goods" sets WX_pay_mark 2 plus Jfdh_mark 1, and anything
							// else, null included, sets WX_pay_mark 1.
							if (getDownLoad.get(position).get("extension_code") != null
									&& getDownLoad.get(position)
											.get("extension_code")
											.equals("team_goods")) {
								MyApplication.Order_id = getDownLoad.get(
										position).get("order_id");
								MyApplication.WX_pay_mark = 2;// 微信支付返回回调
								MyApplication.Team_id = getDownLoad.get(
										position).get("team_sign");
							} else if (getDownLoad.get(position).get(
									"extension_code") != null
									&& getDownLoad.get(position)
											.get("extension_code")
											.equals("exchange_goods")) {
								MyApplication.Order_id = getDownLoad.get(
										position).get("order_id");
								MyApplication.WX_pay_mark = 2;// 微信支付返回回调
								MyApplication.Jfdh_mark = 1;
							} else {
								MyApplication.Order_id = getDownLoad.get(
										position).get("order_id");
								MyApplication.WX_pay_mark = 1;// 微信支付返回回调
							}
					
						} catch (Exception e) {
						}
					} else if (getDownLoad.get(position).get("pay_code")
							.equals("alipay")) {
						// Goods names are joined with a comma after each name, so "A" and "B" give
						// "A,B,". That text goes to the activity with the total fee, order number,
						// id, team sign and extension code.
						StringBuilder strBuilder = new StringBuilder();
						for (int i = 0; i < listdata.get(position).size(); i++) {
							strBuilder.append(listdata.get(position).get(i)
									.get("goods_name").toString() + ",");
						}
						// 支付宝支付
						myOrderActivity.zhifubao_pay(strBuilder
								.toString(), getDownLoad.get(position)
								.get("total_fee").toString(),
								getDownLoad.get(position).get("order_sn"),
								getDownLoad.get(position).get("order_id"),
								getDownLoad.get(position).get("team_sign"),
								getDownLoad.get(position).get("extension_code"));
					}
				}
			}
		});

		// 取消订单
		viewHolder.btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancelling is delegated to the activity's confirmation dialog with this row's
				// order id.
				myOrderActivity.cancleOrder_dialog(getDownLoad.get(position).get("order_id"));
			}
		});
		
		return convertView;
	}

	/**
	 * Static holder for one row's child views, filled once when the layout is inflated and read
	 * back from the view tag on reuse.
	 */
	public static class ViewHolder {

		public ImageView image_supp_logo;

		TextView tv_suppliers_name;

		TextView tv_order_status;
		TextView tv_goods_num;
		TextView tv_total_fee;
		ScrollviewListView chidlist;
		TextView btn_buying;
		TextView btn_failure;
		TextView btn_cancle_after_verification;
		TextView btn_check_logistics;//查看物流
		TextView btn_confirm_goods;//确认收货
		TextView paybtn;
		TextView btn_cancle;
		TextView tuan_success;
		LinearLayout ll_bottom;

	}

	protected OnCustomListener listener;

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback type taking a view and its row position, stored through setOnCustomListener.
	 */
	public interface OnCustomListener {
		public void onCustomerListener(View view, int position);
	}

}
