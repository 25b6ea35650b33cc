/*
 * Shows a user's wallet top-up and withdrawal requests, one string map per row, in the
 * item_my_wallet_apply_record layout. getView fills the text fields from the row's map, then uses
 * process_type and pay_status to decide whether the pay and cancel areas show. Pay opens
 * MyWalletActivity with the row's amount and note and then sends a finish broadcast. Cancel hands
 * the row's id to the owning FragmentApplyRecord through cancle_dialog. setlist swaps in a new
 * list and redraws.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.activity.personalcenter.MyWalletActivity;
import com.brilevio.weistore.personalCenter.myWallet.FragmentApplyRecord;
import com.brilevio.weistore.utils.ClickTools;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description : 我的钱包  申请记录  adapter
 */
public class MyWalletApplyRecordAdapter extends BaseAdapter {
	
	LayoutInflater lf=null;
	/**
	 * Backing rows. The constructor and setlist replace this empty default with the caller's list,
	 * so the adapter reads that same list object. Each map is read for add_time, type, amount,
	 * pay_status, process_type, user_note and id.
	 */
	ArrayList<HashMap<String, String>> getDownLoad=new ArrayList<HashMap<String,String>>();
	
	/**
	 * Receives cancel clicks through cancle_dialog, with the clicked row's id.
	 */
	FragmentApplyRecord fragmentApplyRecord;
	/**
	 * 按钮点击 回调接口
	 */
	protected OnCustomListener listener;
	
	/**
	 * Used to start MyWalletActivity and to send the finish broadcast from the pay click.
	 */
	private Context context;
	
	public MyWalletApplyRecordAdapter(FragmentApplyRecord fragmentApplyRecord ,Context context,ArrayList<HashMap<String, String>> getDownLoad) {
		lf=LayoutInflater.from(context);
		this.fragmentApplyRecord = fragmentApplyRecord;
		this.getDownLoad=getDownLoad;
		this.context=context;
	}

	/**
	 * notifyDataSetChanged makes the list call getCount and getView again against the new list.
	 */
	public void setlist(ArrayList<HashMap<String, String>> getDownLoad){
		this.getDownLoad=getDownLoad;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return getDownLoad.size();
	}

	@Override
	public Object getItem(int position) {
		return getDownLoad.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder  viewHolder=null;
		
		if(convertView==null)
		{
			viewHolder=new ViewHolder();
			convertView=lf.inflate(R.layout.item_my_wallet_apply_record, null);
			System.out.println("申请记录=======");
			viewHolder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_add_time);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			viewHolder.tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);
			viewHolder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
			viewHolder.ll_pay = (LinearLayout) convertView.findViewById(R.id.ll_pay);
			viewHolder.ll_cancel = (LinearLayout) convertView.findViewById(R.id.ll_cancel);
			
			// The holder is kept in the view's tag so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// 添加时间
		viewHolder.tv_add_time.setText(getDownLoad.get(position).get("add_time"));
		// 类型
		viewHolder.tv_type.setText(getDownLoad.get(position).get("type"));
		// 充值、提现的金额
		viewHolder.tv_amount.setText(getDownLoad.get(position).get("amount"));
		// 支付状态
		viewHolder.tv_pay_status.setText(getDownLoad.get(position).get("pay_status"));
		
		// Both areas start hidden on every bind because a recycled row may still show the previous
		// row's buttons. A process_type other than 0 or 1 leaves both hidden.
		viewHolder.ll_pay.setVisibility(View.GONE);
		viewHolder.ll_cancel.setVisibility(View.GONE);
		// 如果是提现记录
		if (getDownLoad.get(position).get("process_type").equals("1")) {
			// A withdrawal whose pay_status is neither label keeps the pay area INVISIBLE, so it
			// still takes layout space, and cancel stays hidden.
			viewHolder.ll_pay.setVisibility(View.INVISIBLE);
			// 提现时  未确认的  
			if (getDownLoad.get(position).get("pay_status").equals("未确认")) {
				// 先隐藏“充值”按钮  显示“取消”按钮
				viewHolder.ll_pay.setVisibility(View.GONE);
				viewHolder.ll_cancel.setVisibility(View.VISIBLE);
			}
			// 提现时  已确认的  隐藏“充值”和“取消” 按钮
			else if (getDownLoad.get(position).get("pay_status").equals("已确认")) {
				viewHolder.ll_pay.setVisibility(View.GONE);
				viewHolder.ll_cancel.setVisibility(View.GONE);
			}
		}
		// 如果是充值记录
		else if (getDownLoad.get(position).get("process_type").equals("0")) {
			// 充值时  未确认的   显示“充值”  “取消” 按钮
			if (getDownLoad.get(position).get("pay_status").equals("未确认")) {
				// Only an unconfirmed top-up shows both areas. For example, process_type 0 with
				// pay_status 未确认 shows pay and cancel, while 已确认 leaves both hidden.
				viewHolder.ll_pay.setVisibility(View.VISIBLE);
				viewHolder.ll_cancel.setVisibility(View.VISIBLE);
			} 
			
			// 充值时  已确认的    隐藏“充值”  “取消” 按钮
			else if (getDownLoad.get(position).get("pay_status").equals("已确认")) {
				viewHolder.ll_pay.setVisibility(View.GONE);
				viewHolder.ll_cancel.setVisibility(View.GONE);
			}
		}
		
		// 充值按钮的 点击事件
		viewHolder.ll_pay.setOnTouchListener(ClickTools.TouchDark);
		// A new listener is set on every bind and replaces the one from the row this view showed
		// before, so the captured position matches the current row.
		viewHolder.ll_pay.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,MyWalletActivity.class);
				// 金额
				intent.putExtra("cz_money", getDownLoad.get(position).get("amount"));
				// 留言
				intent.putExtra("cz_note", getDownLoad.get(position).get("user_note"));
				// mark is sent as the int 2, so the receiving activity has to read it as an int
				// extra.
				intent.putExtra("mark", 2);
				context.startActivity(intent);
				// 关闭页面
				context.sendBroadcast(new Intent("com.BroadCastReceiver.finish"));
			}
		});
		
		// 取消按钮的点击事件
		viewHolder.ll_cancel.setOnTouchListener(ClickTools.TouchDark);
		// The fragment's cancle_dialog receives only the row's id string.
		viewHolder.ll_cancel.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// 用来 判断点击时是哪一条（条目）
				fragmentApplyRecord.cancle_dialog(getDownLoad.get(position).get("id").toString());
				Log.e("取消--设置监听-id","" + getDownLoad.get(position).get("id").toString());
				
			}
		});
		return convertView;
		
	}
	
	/**
	 * 自定义监听器接口
	 *
	 */
	public interface OnCustomListener {
		/**
		 * Gets the clicked view and its row position. An implementation is stored through
		 * setOnCustomListener.
		 */
		void onCustomerListener(View v, int position);
	}

	/**
	 * 设置监听器
	 * @param listener 自定义监听器接口
	 */
	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	/**
	 * Caches the row's views, found once at inflation.
	 */
	private static class ViewHolder{
		private TextView tv_add_time = null;     // 添加时间
		private TextView tv_type = null;         // 类型
		private TextView tv_amount = null;       // 充值、提现的金额
		private TextView tv_pay_status = null;   // 支付状态
		private TextView tv_cancel = null;       // 取消
		private LinearLayout ll_pay = null;       // 充值按钮
		private LinearLayout ll_cancel = null;    // 取消按钮
	}


}
