/*
 * Shows the winners list for one lucky draw, whose id arrives as the "lucky_drawid" intent extra.
 * onCreate reads that id and requests the draw; the reply fills the goods name, image, prices and
 * draw status, then the member list. tocoupon sends the user either to login or to the coupon
 * screen, depending on whether a user id is stored.
 */
package com.brilevio.weistore.activity.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.base.BaseActivity;
import com.brilevio.weistore.activity.personalcenter.MyCouponActivity;
import com.brilevio.weistore.adapter.LuckyDrawdetaillistAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.login.PhoneLogin;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 幸运大抽奖中奖名单界面
 * 
 *
 */
public class LuckyDrawDetailActivity extends BaseActivity{
	
	private LoadingDialog dialog;
	@ViewInject(R.id.jianglist)
	private ListView jianglist;
	
	@ViewInject(R.id.ldpic)
	private ImageView ldpic;
	@ViewInject(R.id.ldgprice)
	private TextView ldgprice;
	@ViewInject(R.id.ldgname)
	private TextView ldgname;
	@ViewInject(R.id.ldg_yuanprice)
	private TextView ldg_yuanprice;
	@ViewInject(R.id.kj_status)
	private Button kj_status;
	private String drawid;
	public LuckyDrawDetailActivity (){
		super(R.layout.luckydrawdetail);
	}
	@Override
	protected void initTitle() {
		super.initTitle();
		tv_tittle.setText("中奖名单");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog=new LoadingDialog(LuckyDrawDetailActivity.this);
		// Must be read before getlist, which appends it to the ZhongJiangList path.
		drawid = getIntent().getStringExtra("lucky_drawid");
		getlist();
	}
	private void getlist() {
		dialog.show();
		String uri=Path.ZhongJiangList+drawid;
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, uri,
				new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialog.dismiss();
				String json=arg0.result;
				// Views are filled in order, so a missing key stops at that point: earlier views
				// keep their new values, later ones stay unset, and the stack trace is only
				// printed.
				try {
					JSONObject js=new JSONObject(json);
					JSONObject info=js.getJSONObject("goods_info");
					ldgname.setText(info.getString("goods_name"));
					ImageLoaderUtil.getInstance(context).displayImage(
							info.getString("goods_img"), ldpic);
					ldgprice.setText("¥"+info.getString("team_price"));
					ldg_yuanprice.setText("¥"+info.getString("market_price"));
					// Strikes through the market price so it reads as the original price beside
					// team_price.
					ldg_yuanprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					JSONObject luckdraw_info=js.getJSONObject("luckdraw_info");
					// Only the exact string "1" counts as drawn; any other luck_status shows the
					// waiting label.
					if(luckdraw_info.getString("luck_status").equals("1")){
						kj_status.setText("已开奖");
					}else {
						kj_status.setText("等待开奖");
					}
					ArrayList<HashMap<String,String>> Content =JsonUtils.jsonAryToListMap(js.getJSONArray("team_mem"));
					// An empty team_mem array leaves the list without an adapter, so no members
					// are shown.
					if(js.getJSONArray("team_mem").length()>0){
						LuckyDrawdetaillistAdapter adapter=new LuckyDrawdetaillistAdapter(LuckyDrawDetailActivity.this, Content);
						jianglist.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * An empty stored user id is treated as not logged in, so the user goes to PhoneLogin; both
	 * targets receive mark 0.
	 */
	public void tocoupon(View v){
		if (MyApplication.getAccount_user_id().equals("")){
			startActivity(new Intent(context,
					PhoneLogin.class).putExtra("mark", 0));
		}else {
			startActivity(new Intent(context, MyCouponActivity.class).putExtra("mark", 0));
		}
	}
}
