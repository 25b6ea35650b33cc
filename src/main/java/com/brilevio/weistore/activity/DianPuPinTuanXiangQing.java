/*
 * Shows the detail page of a group-buy or lucky-draw product and lets the user collect, share, add
 * to the cart, open a team or claim it. onCreate reads the intent extras and calls getdetail. That
 * fetches the product JSON, and putdetaildata fills the price, labels, collect state, gallery
 * carousel, comments, random goods, team list and optional countdown. The buy buttons open a spec
 * popup (tankuang) and record how it was opened in buyMode. The confirm buttons call addtocar,
 * which posts the chosen spec ids and quantity, then shows the cart fragment or looks up the
 * default address and opens settlement. Spec choices live in the static map
 * Detail_shuxingListAdapter.guigeID, keyed by spec row index: putdata clears it, and addtocar and
 * changeprice read it.
 */
package com.brilevio.weistore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brilevio.weistore.adapter.DetaiGroupListAdapter;
import com.brilevio.weistore.adapter.DetailCommentListAdapter;
import com.brilevio.weistore.adapter.Detail_shuxingListAdapter;
import com.brilevio.weistore.adapter.MyGroupDetailGoodsAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.bean.ShuxingBean;
import com.brilevio.weistore.fragment.FragmentShoppingCar;
import com.brilevio.weistore.login.PhoneLogin;
import com.brilevio.weistore.personalCenter.myWallet.FragmentRechargeActivity;
import com.brilevio.weistore.personalCenter.shipAddress.ShipAddressActivity;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.view.AutoScrollViewPager;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.MyGridView;
import com.brilevio.weistore.view.ScrollviewListView;
import com.brilevio.weistore.view.SharePopupWindow;
import com.brilevio.weistore.view.Tag;
import com.brilevio.weistore.view.TimeTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lanrilio.weimall.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TimeTextView.CallBackValue so that the countdown started in putdetaildata can report
 * back through SendMessageValue.
 */
public class DianPuPinTuanXiangQing extends FragmentActivity implements
		View.OnClickListener, TimeTextView.CallBackValue{

	/**
	 * Bound to the shoucang_btn view; onClick handles it in the collect case.
	 */
	@ViewInject(R.id.shoucang_btn)
	private LinearLayout pintuan_LL_2;

	
	/**
	 * Bound to pintuan_LL_1, which onClick sends back to MainActivity.
	 */
	@ViewInject(R.id.pintuan_LL_1)
	private LinearLayout pintuan_shouye;
	
	@ViewInject(R.id.is_collect_text)
	private TextView is_collect_text;
	
	/**
	 * Main buy button. Its text ("立即领取" or "立即开团") later decides which flow the confirm button
	 * takes. getdetail hides it when user_status is 0.
	 */
	@ViewInject(R.id.ms_buybtn)
	private Button ms_buybtn;
	
	/**
	 * Confirm button inside the popup for buyMode 2 and 3.
	 */
	@ViewInject(R.id.ms_buybtn_queding)
	private Button ms_buybtn_queding;
	
	/**
	 * Confirm button inside the popup for single buy (buyMode 1); it always uses the cart flow.
	 */
	@ViewInject(R.id.dan_quedingbtn)
	private Button dan_quedingbtn;
	
	/**
	 * Shown in place of ms_buybtn when the server reports user_status 0; it opens the recharge
	 * screen.
	 */
	@ViewInject(R.id.chognzhi_buybtn)
	private Button chognzhi_buybtn;
	
	/**
	 * The five service labels below are each hidden when the server sends an empty string for
	 * them.
	 */
	@ViewInject(R.id.pintuan_zl_shuoming1)
	private TextView pintuan_zl_shuoming1;
	@ViewInject(R.id.pintuan_zl_shuoming2)
	private TextView pintuan_zl_shuoming2;
	@ViewInject(R.id.pintuan_zl_shuoming3)
	private TextView pintuan_zl_shuoming3;
	@ViewInject(R.id.pintuan_zl_shuoming4)
	private TextView pintuan_zl_shuoming4;
	@ViewInject(R.id.pintuan_zl_shuoming5)
	private TextView pintuan_zl_shuoming5;
	
	@ViewInject(R.id.tan_pic)
	ImageView tan_pic;
	
	/**
	 * Price inside the popup. onClick sets it with a "¥" prefix, and changeprice later replaces it
	 * with the server value as returned.
	 */
	@ViewInject(R.id.tan_price)
	private TextView tan_price;
	
	@ViewInject(R.id.tan_goodname)
	private TextView tan_goodname;
	
	@ViewInject(R.id.pintuan_xianjia)
	private TextView pintuan_xianjia;
	
	@ViewInject(R.id.pintuan_xiangqing_shuoming)
	private TextView pintuan_xiangqing_shuoming;
	
	@ViewInject(R.id.pintuan_yuanjia)
	private TextView pintuan_yuanjia;
	
	@ViewInject(R.id.pintuan_shuliang)
	private TextView pintuan_shuliang;
	
	@ViewInject(R.id.dp_shoucang_ico)
	private ImageView dp_shoucang_ico;
	
	@ViewInject(R.id.pintuan_danwei)
	private TextView pintuan_danwei;
	
	@ViewInject(R.id.choujiang)
	private TextView choujiang;
	
	@ViewInject(R.id.cartnum)
	private TextView cartnum;
	
	@ViewInject(R.id.xiangounum)
	private TextView xiangounum;
	
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back1;
	
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	
	@ViewInject(R.id.pintuan_tv_4)
	private LinearLayout tv_4;
	
	@ViewInject(R.id.tv_goods_name)
	private TextView tv_goods_name;

	/**
	 * Spec and quantity popup; close and a successful addtocar hide it again.
	 */
	@ViewInject(R.id.tankuang)
	private RelativeLayout tankuang;
	
	@ViewInject(R.id.top)
	private Button top_xianshi;

	@ViewInject(R.id.pingjiasum)
	private TextView pingjiasum;
	

	@ViewInject(R.id.scrollview)
	ScrollView scrollview;
	
	/**
	 * Comment rows from the "comments" array. It stays null until a response with comments
	 * arrives, and topingjiaList passes it on.
	 */
	List<Map<String,String>> commentdata;
	
	@ViewInject(R.id.totop)
	ImageView gotop;
	
	
	/**
	 * The "info" string of the detail response; putdetaildata parses it again into jsonOject.
	 */
	String data;
	
	@ViewInject(R.id.dan_linear)
	private LinearLayout dan_linear;
	@ViewInject(R.id.poster_pager)
	private AutoScrollViewPager mPosterPager;
	/**
	 * Quantity text. jiaclick and jianclick parse and rewrite it, and addtocar and changeprice
	 * send it as the number.
	 */
	@ViewInject(R.id.g_num)
	private TextView g_num;
	@ViewInject(R.id.webView1)
	private WebView webView1;
	@ViewInject(R.id.timetextview)
	TimeTextView timetextview;
	
	@ViewInject(R.id.choosenum_re)
	private RelativeLayout choosenum_re;//选择购买数

	@ViewInject(R.id.shuxinglist)
	ListView shuxinglist;

	@ViewInject(R.id.teamlist)
	ScrollviewListView teamlist;//可参加的团




	/**
	 * Parsed from data; holds the info, goods_gallery, properties, comments, rands_goods,
	 * team_list and stores_info entries read elsewhere.
	 */
	private JSONObject jsonOject;//拼团的商品详细信息
	String strResult;//商品详细信息


	@ViewInject(R.id.points)
	private LinearLayout pointsLayout;// 放置圆点的线性布局
	/**
	 * Number of gallery images; the pager adapter and page listener use it as the modulus for
	 * positions.
	 */
	int count;// 页面的总数，为服务器端所获数据的数量
	int index;// 当前页面的编号，也就是点的位置
	private List<ImageView> points = null;
	
	
	@ViewInject(R.id.likegoodsgrid)
	MyGridView likegoodsgrid;
	
	@ViewInject(R.id.likelinear)
	LinearLayout likelinear;

	
	/**
	 * Auto-scroll interval of the carousel, in milliseconds.
	 */
	private int interval=3000;

	ArrayList<HashMap<String, String>> getGoods_gallery;
	ArrayList<HashMap<String, String>> getDownLoad;
	ArrayList<HashMap<String, String>> tuandata;
	String userID;
	String titleId;
	/*
	 * 拼团ID
	 */
	String drawid;

	/**
	 * Both good_id and goods_id take info's goods_id. good_id feeds the cart, price and share
	 * requests; goods_id feeds the intro page and collect request.
	 */
	String good_id;
	String goods_id;
	Detail_shuxingListAdapter guigeadapter;
	ShuxingBean shuxingBean;
	String imageurl;
	UMImage image;//分享图片
	/**
	 * Reports the result of a share started from showshare_dialog as a short toast.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context,"分享成功!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context,"分享失败!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context,"分享取消!", Toast.LENGTH_SHORT).show();
		}
	};



	/**
	 * Created and registered in onCreate, unregistered in onDestroy.
	 */
	CartBroadCastReceiver broadCastReceiver;//广播接受者
	private JSONObject info;
	private JSONObject properties;
	private JSONObject stores_info;
	/**
	 * From the intent; "1" starts the promotion countdown in putdetaildata.
	 */
	String spike_status;
	/**
	 * From the intent; "1" together with a non-null drawid turns the buy button into "立即领取".
	 */
	String sort_order;
	int lijilingqu;
	ImageView scLogo;

	/**
	 * Server time from the intent; parsed as a long and subtracted from promote_end_date for the
	 * countdown.
	 */
	String curtime ;
	String buy_num ;
	/**
	 * Intent extra, 0 by default and 1 when opened from the like grid. The pintuan_in_dianpu click
	 * uses it to open the store instead of finishing.
	 */
	int mark;
	Context context;
	Handler handler = new Handler();
	String luckydraw_peice = "";

	
	String sharetitle;
	/**
	 * Shown while the detail and cart requests run and dismissed in their callbacks.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Binds the views, sizes the carousel, wires the click listeners, reads the intent extras and
	 * starts the detail request. It also registers the cart-count receiver.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pintuan_xiangqing);
		ViewUtils.inject(this);
		context = this;

		tv_tittle = (TextView) findViewById(R.id.tv_tittle);
		loadingDialog = new LoadingDialog(this);
		points = new LinkedList<>();

		// Gives the carousel half the screen height; for a 1920-pixel-high display the pager is
		// 960 pixels tall.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int height = metrics.heightPixels;
		ViewGroup.LayoutParams param = mPosterPager.getLayoutParams();
		param.height = height / 2;
		mPosterPager.setLayoutParams(param);
		
		//跳转
		pintuan_shouye.setOnClickListener(this);
		pintuan_LL_2.setOnClickListener(this);
		tv_4.setOnClickListener(this);
		ms_buybtn.setOnClickListener(this);
		ll_back1.setOnClickListener(this);
		ms_buybtn_queding.setOnClickListener(this);
		dan_quedingbtn.setOnClickListener(this);
		chognzhi_buybtn.setOnClickListener(this);
		dan_linear.setOnClickListener(this);
		

		
		// These extras drive later choices: spike_status and now_time for the countdown,
		// sort_order and drawid for the claim button, and GID for the product.
		Intent intent = getIntent();
		spike_status=intent.getStringExtra("spike_status");
		sort_order=intent.getStringExtra("sort_order");
		
		curtime=intent.getStringExtra("now_time");//服务器端时间
		buy_num=intent.getStringExtra("buy_num");

		mark=getIntent().getIntExtra("mark", 0);
		String goodid=intent.getStringExtra("GID");
		drawid = intent.getStringExtra("drawid");
		// The request is asynchronous, so the fields filled by putdetaildata stay unset until its
		// callback runs.
		getdetail(goodid);
		broadCastReceiver = new CartBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"com.BroadCastReceiver.changenum");
		// The action string must match what other screens broadcast when the cart changes;
		// unregisterReceiver in onDestroy pairs with this call.
		registerReceiver(broadCastReceiver, intentFilter);

		// A tapped random product opens another instance of this page with mark 1; bottomgooddata
		// is filled by putdetaildata.
		likegoodsgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, DianPuPinTuanXiangQing.class);
				intent.putExtra("GID", bottomgooddata.get(position).get("goods_id").toString());
				intent.putExtra("mark", 1);
				startActivity(intent);
			}
		});
		// Shows or hides the back-to-top button while the page is dragged.
		scrollview.setOnTouchListener(new TouchListenerImpl());
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadCastReceiver);
	}

	/**
	 * POSTs the user id to the product detail URL, with gid in place of #id# and drawid appended
	 * as luckdraw_id. On success it picks the buy or recharge button and hands the "info" string
	 * to putdetaildata.
	 */
	private void getdetail(String gid) {
		loadingDialog.show();
		
		String user_id = MyApplication.Account_user_id;

		String validateUrl = Path.myProductCollectDetails.replace("#id#", gid)+"&luckdraw_id="+drawid;
		final RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);

		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST,
				validateUrl, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						loadingDialog.dismiss();
						Toast.makeText(context, "获取服务器数据失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						loadingDialog.dismiss();
						String json = response.result;
						try {
							JSONObject obj1 = new JSONObject(json);
							// user_status 0 swaps the buy button for the recharge button, so the
							// group-buy branch in putdetaildata later sees ms_buybtn as GONE.
							if(obj1.getInt("user_status")==0)
							{
								chognzhi_buybtn.setVisibility(View.VISIBLE);
								ms_buybtn.setVisibility(View.GONE);
							}
							else
							{
								chognzhi_buybtn.setVisibility(View.GONE);
								ms_buybtn.setVisibility(View.VISIBLE);
							}
							data=obj1.getString("info");

							// A response without user_status or info throws before this call and
							// lands in the empty catch, so the page then stays unfilled.
							putdetaildata();

						} catch (Exception e) {
							
						}
					}
				});
	}

	/**
	 * Parses data and fills every section of the page. Each getString on a missing key throws,
	 * which skips the remaining sections and only prints the stack trace.
	 */
	private void putdetaildata() {
		if(data != null && !data.equals("")){
		try {
			jsonOject = JsonUtils.strToJson(data);
			info = jsonOject.getJSONObject("info");
			if(info!=null&&!info.equals("{}"))
			{
				ImageLoaderUtil.getInstance(context).displayImage(info.getString("goods_thumb"), tan_pic);
				imageurl = info.getString("goods_thumb");
				good_id=info.getString("goods_id");
				pintuan_xianjia.setText(info.getString("shop_price"));//现价

				sharetitle=info.getString("goods_name");
				tan_goodname.setText(info.getString("goods_name"));
				tv_goods_name.setText(info.getString("goods_name"));
				
				tv_tittle.setText(info.getString("goods_name"));
				// Example: limit_buy_bumber "3" shows "该商品限购3件" and keeps the quantity chooser,
				// while "1" also hides the chooser.
				if(info.has("limit_buy_bumber"))
				{
					//限购次数，0不限购，1只允许购买1次
					if(info.getString("limit_buy_bumber").equals("0"))//不限购
					{
						xiangounum.setText("");
					}
					else if(info.getString("limit_buy_bumber").equals("1"))//只允许购买1次   则隐藏数量选择
					{
						xiangounum.setText("该商品限购"+info.getString("limit_buy_bumber")+"件");
						choosenum_re.setVisibility(View.GONE); 
					}
					else//如果是大于1限购 则显示数量选择
					{
						xiangounum.setText("该商品限购"+info.getString("limit_buy_bumber")+"件");
					}
				}
				else
				{
					xiangounum.setText("");
				}

				pintuan_xiangqing_shuoming.setText(info.getString("goods_brief"));//描述
				miaoshu=info.getString("goods_brief");//描述，分享使
				pintuan_yuanjia.setText(info.getString("market_price"));
				pintuan_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加中划线
				if(info.has("buy_sum")){
					pintuan_shuliang.setText(info.get("buy_sum")+"");
				}
				pintuan_danwei.setText(info.getString("guige"));//规格
			// Each of the five labels is filled when non-empty and hidden when empty.
			if(!info.getString("lab_qgby").equals(""))
			{
				pintuan_zl_shuoming1.setText(info.getString("lab_qgby")); //全国包邮
			}
			else
			{
				pintuan_zl_shuoming1.setVisibility(View.GONE);
			}
				if(!info.getString("lab_zpbz").equals(""))
				{
					pintuan_zl_shuoming2.setText(info.getString("lab_zpbz"));//正品保证
				}
				else
				{
					pintuan_zl_shuoming2.setVisibility(View.GONE);
				}
				if(!info.getString("lab_hwzy").equals(""))
				{
					pintuan_zl_shuoming3.setText(info.getString("lab_hwzy"));//货物在仓 
				}
				else
				{
					pintuan_zl_shuoming3.setVisibility(View.GONE);
				}
				if(!info.getString("lab_jkbs").equals(""))
				{
					pintuan_zl_shuoming4.setText(info.getString("lab_jkbs"));//健康保税
				}
				else
				{
					pintuan_zl_shuoming4.setVisibility(View.GONE);
				}
				if(!info.getString("lab_qtth").equals(""))
				{
					pintuan_zl_shuoming5.setText(info.getString("lab_qtth"));//7天无理由退货
				}
				else
				{
					pintuan_zl_shuoming5.setVisibility(View.GONE);
				}
				goods_id=info.getString("goods_id");
				// The intro page for this goods id loads into the WebView through init.
				String path = Path.getshangpinjianjie(goods_id);
				init(path);
			}
				if (info.has("collect")) {
					collect = info.getString("collect");
					// parseInt throws on a non-numeric collect value, which ends the fill at this
					// point.
					int collectState = Integer.parseInt(collect);

					//判断 是否关注 0：未收藏  1：已收藏
					if (collectState == 0) {
						is_collect_text.setText("未收藏");

						dp_shoucang_ico.setBackgroundResource(R.drawable.xin_hui);
						dp_shoucang_ico.postInvalidate();
					}
					else if (collectState == 1) {
						is_collect_text.setText("已收藏");

						dp_shoucang_ico.setBackgroundResource(R.drawable.xin_red);
						dp_shoucang_ico.postInvalidate();
					}
				}
				getGoods_gallery = new ArrayList<HashMap<String, String>>();

				// An empty gallery hides the carousel; otherwise initviewpager sets count before
				// the adapter divides by it.
				if(jsonOject.getJSONArray("goods_gallery").length()>0)
				{
					getGoods_gallery = JsonUtils.jsonAryToListMap(jsonOject.getJSONArray("goods_gallery"));
					initviewpager();
				}
				else
				{
					mPosterPager.setVisibility(View.GONE);
				}
				properties = jsonOject.getJSONObject("properties");//规格参数
				// When properties has no "spe" key, spe keeps its earlier value, which starts as
				// null; putdata then hides the spec list.
				if(properties.has("spe")) {
					if (properties.getJSONArray("spe").length() > 0)
					{
						spe = properties.getJSONArray("spe");
					}
					else {
						spe=null;
					}
				}
				JSONArray ja = jsonOject.getJSONArray("comments");
				// Comments show only when the array is non-empty; pingjiasum then reads, for 4
				// rows, "共4条评价".
				if (ja.length() > 0  ) {
					//最新的评价 信息
					comment_linear.setVisibility(View.VISIBLE);

					commentdata = JsonUtils.jsonAryToListMap2(ja);

					 DetailCommentListAdapter dAdapter = new DetailCommentListAdapter(DianPuPinTuanXiangQing.this, commentdata,1);
	                 commentlist.setAdapter(dAdapter);
	                 pingjiasum.setText("共" + commentdata.size() + "条评价");
				}
				else
				{
					//无最新评价
					comment_linear.setVisibility(View.GONE);

				}


		  	   // The grid section shows only when rands_goods has entries.
		  	   bottomgooddata =  JsonUtils.jsonAryToListMap(jsonOject.getJSONArray("rands_goods"));
		  	   if (jsonOject.getJSONArray("rands_goods").length() > 0) {
					likelinear.setVisibility(View.VISIBLE);
					MyGroupDetailGoodsAdapter adapter2 = new MyGroupDetailGoodsAdapter(context, bottomgooddata);
					likegoodsgrid.setAdapter(adapter2);
				} else {
					likelinear.setVisibility(View.GONE);
				}
				// A running lucky draw is claimed; group-buy goods open a team, with single buy beside.
				if (drawid != null && "1".equals(sort_order)) {
					ms_buybtn.setText("立即领取");
				} else if (info.getString("is_team").equals("1") && ms_buybtn.getVisibility() == View.VISIBLE) {
					ms_buybtn.setText("立即开团");
					dan_linear.setVisibility(View.VISIBLE);
				}
				tuandata = JsonUtils.jsonAryToListMap(jsonOject.getJSONArray("team_list"));
				if (tuandata != null) {
					teamlist.setVisibility(View.VISIBLE);
					teamlist.setAdapter(new DetaiGroupListAdapter(context, tuandata));
				}
				// 秒杀倒计时：到点后 SendMessageValue 隐藏购买按钮
				if ("1".equals(spike_status)) {
					long left = info.getLong("promote_end_date") - Long.parseLong(curtime);
					// Splits the remaining seconds into days, hours, minutes and seconds. For left
					// = 90061 that is {1, 1, 1, 1}. Passing this makes the view report back
					// through SendMessageValue.
					timetextview.setTimes(new long[] { left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60 }, this);
					timetextview.setVisibility(View.VISIBLE);
					timetextview.run();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	List<HashMap<String, String>> bottomgooddata;

	@ViewInject(R.id.comment_linear)
	private LinearLayout comment_linear;  //评论栏
	@ViewInject(R.id.commentlist)
	private ScrollviewListView commentlist;

	/**
	 * 点击"最新评价"查看评价列表
	 * 
	 */
	public void topingjiaList(View v) {
		Intent intent = new Intent(context, DetailCommentListActivity.class);
		//将最新评价的数据传递出去，转跳到评价列表页面
		intent.putExtra("c_data", (Serializable) commentdata);
		startActivity(intent);
	}


	/**
	 * 跳转到相应页面
	 * 
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back://返回
			finish();
			break;
		// With mark 1 it opens the store page using stores_info's suppliers_id; otherwise it
		// simply finishes.
		case R.id.pintuan_in_dianpu:
			if(mark==1){
				Intent intent001 = new Intent(this, ShopStreetStoreDetails.class);
				try {
					intent001.putExtra("ID", new JSONObject(jsonOject.get("stores_info").toString()).getString("suppliers_id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				startActivity(intent001);
			}
			else{
				finish();
			}
			break;
		case R.id.pintuan_LL_1:

			Intent xiangqing_intent = new Intent(this,MainActivity.class);
			// CLEAR_TOP returns to an existing MainActivity on the stack instead of stacking a new
			// one on top.
			xiangqing_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(xiangqing_intent);
			finish();
			break;
		case R.id.shoucang_btn:// 收藏
			try {
				
				// An empty user id means no login, so only a toast is shown.
				if (MyApplication.Account_user_id.equals("")) {
					Toast.makeText(context, "请先登陆", 1000).show();
				}
				else{
					// info's collect "0" sends the collect request. Otherwise a collect field of
					// "1" tells the user to remove the item from the personal center.
					if (info.getString("collect").equals("0")) {
						// 收藏商品
						addCollectGoods(goods_id);
					} else {
						if (collect.equals("1")) {
							Toast.makeText(DianPuPinTuanXiangQing.this,
									"请去个人中心取消商品收藏", 2000).show();
						}
					}
					break;
				}
		
				
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			break;
		case R.id.dan_quedingbtn:
			addtocar(1);
			break;
		case R.id.dan_linear://单独购买
		case R.id.ms_buybtn://立即购买
			// buyMode marks what opened the spec popup: 1 single buy, 2 a new team at the team
			// price, 3 the buy button. close and a successful addtocar use it to put the buttons back.
			buyMode=view==dan_linear?1:ms_buybtn.getText().toString().equals("立即开团")?2:3;
			// Hides both buy entries while the popup is open so that only the matching confirm
			// button is visible.
			tankuang.setVisibility(View.VISIBLE);
			ms_buybtn.setVisibility(View.GONE);
			dan_linear.setVisibility(View.GONE);
			(buyMode==1?dan_quedingbtn:ms_buybtn_queding).setVisibility(View.VISIBLE);
			try {
				// The price order is the team price for a new team, then the promote price when
				// is_promote is "1", then the shop price.
				if(buyMode==2)
				{
					tan_price.setText("¥"+info.getString("team_price"));
				}
				else if(info.getString("is_promote").equals("1"))
				{
					tan_price.setText("¥"+info.getString("promote_price"));
				}
				else
				{
					tan_price.setText("¥"+info.getString("shop_price"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Rebuilds the spec rows and clears earlier selections each time the popup opens.
			putdata();
			break;
		case R.id.ms_buybtn_queding:
			// A new team, or the buy button reading "立即领取", goes through the claim flow (mark 2)
			// instead of the cart flow.
			if(buyMode==2||ms_buybtn.getText().toString().equals("立即领取")){
				addtocar(2);
			}
			else{
				addtocar(1);
			}
			break;
		case R.id.chognzhi_buybtn:
			// Opens the recharge screen shown to users with user_status 0.
			Intent intent = new Intent(context, FragmentRechargeActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * mark here is the flow, not the field of the same name. 1 adds to the cart (rec_type 0, op
	 * "flows") and opens the cart fragment. 2 is the claim or new-team flow (rec_type 5, op "flow"): it sends
	 * luckdraw_id when drawid is set, then looks up the address for settlement. Not being logged
	 * in opens the phone login instead.
	 */
	private void addtocar(int mark) {
		if (!MyApplication.getAccount_user_id().equals("")) {
			// Joins the selected spec ids in row order with commas and skips rows that have no
			// selection; rows with ids 12 and 15 give "12,15". shuxingdata is set by putdata when
			// the popup opens.
			StringBuilder guigesb1 = new StringBuilder();
			for (int i = 0; i < shuxingdata.size(); i++) {
				if (Detail_shuxingListAdapter.guigeID.containsKey(i)) {
					guigesb1.append(Detail_shuxingListAdapter.guigeID.get(i) + ",");
				}
			}
			String guigeid ="";
			if (guigesb1.length() > 0) {
				// Removes the trailing comma left by the loop.
				guigeid = guigesb1.replace(guigesb1.length() - 1,guigesb1.length(), "").toString();
			}
			loadingDialog.show();
			String type="0";
			String op="";
			if(mark==1){
				type="0";
				op="flows";
			}
			else{
				type="5";
				op="flow";
			}
			String url = Path.ADD_toCar;
			RequestParams params = new RequestParams();
			params.addBodyParameter("spec", guigeid);
			params.addBodyParameter("op", op);
			
			
			params.addBodyParameter("number", g_num.getText().toString());
			params.addBodyParameter("rec_type",type);
			// team_sign is always sent empty from this page.
			params.addBodyParameter("team_sign", "");
			params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
			params.addBodyParameter("goods_id", good_id);
			if(mark==2){
				if(drawid != null){
					params.addBodyParameter("luckdraw_id", drawid);
				}
			}
			MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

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
								// Here error 1 means success; any other value shows the server's
								// message and content texts.
								if(js.getInt("error")==1){
									if(mark==1){
										// Adds the cart fragment over detailmain on the back
										// stack, so Back removes it and returns to this page.
										FragmentManager manager = getSupportFragmentManager();
										// 开启Fragment事务
										FragmentShoppingCar shoppingCar = new FragmentShoppingCar();
										Bundle bundle=new Bundle();
										bundle.putInt("key",1);
										shoppingCar.setArguments(bundle);
										FragmentTransaction ftraTransaction = manager.beginTransaction();
										ftraTransaction.addToBackStack(null);
										// 将购物车Fragment添加到当前页面上
										ftraTransaction.add(R.id.detailmain,shoppingCar);
										// 提交事务
										ftraTransaction.commit();
									}
									else{
										// The claim and new-team flows continue to settlement
										// through the address lookup.
										getreceive_address();
									}

									tankuang.setVisibility(View.GONE);
									// Restores the buttons the popup hid, as close does: modes 1
									// and 2 bring back the single-buy bar, and modes 1 to 3 bring
									// back ms_buybtn.
									if(buyMode<3)
									{
										dan_linear.setVisibility(View.VISIBLE);
										dan_quedingbtn.setVisibility(View.GONE);
									}
									if(buyMode>0)
									{
										ms_buybtn.setVisibility(View.VISIBLE);
										ms_buybtn_queding.setVisibility(View.GONE);
									}

								}
								else{
									if(js.has("message")){
										RemindUtils.toast(context,js.getString("message"),1000);
									}
									if(js.has("content")){
										if(!js.getString("content").equals("")){
											RemindUtils.toast(context,js.getString("content"),1000);
										}
									}
								}

							} catch (Exception e) {
								
							}
						}
					});
		} else {
			// Without a logged-in user the request is skipped and the phone login opens instead.
			Intent intent = new Intent(context, PhoneLogin.class);
			startActivity(intent);
		}
	}
	/**
	 * Address rows from the last address lookup.
	 */
	ArrayList<HashMap<String, String>> addressdata = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 comes from getreceive_address when the user had no address; result 1
		// retries the lookup so the flow reaches settlement.
		if (requestCode == 2 && resultCode == 1) {
			getreceive_address(); // 新地址已添加，继续领取/开团
		}
	}

	/**
	 * GETs the user's address list. With addresses it opens settlement with the default one and
	 * the lucky-draw id; with none it opens the address screen for result 2.
	 */
	private void getreceive_address() {
		String url = Path.shipAddressList(MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						try {
							JSONObject js = new JSONObject(json);
							if (js.getJSONArray("consignee_list").length() > 0) {
								addressdata = JsonUtils.jsonAryToListMap(js.getJSONArray("consignee_list"));
								String name="";
								String address="";
								String phone="";
								String address_id = "";
								// Takes the row whose is_default is "1", and the last one wins if
								// several are. With no default, name, address, phone and id stay
								// empty and settlement still opens.
								for(int i=0;i<addressdata.size();i++){
									if(addressdata.get(i).get("is_default").toString().equals("1")){

										name = addressdata.get(i).get("consignee").toString();
										address = addressdata.get(i).get("province_name").toString()+addressdata.get(i).get("city_name").toString()+addressdata.get(i).get("district_name").toString()+addressdata.get(i).get("address").toString();
										phone = addressdata.get(i).get("mobile").toString();
										address_id = addressdata.get(i).get("address_id").toString();
									}
								}
								Intent intent3 = new Intent(context, SettleAccountsActivity.class);
								intent3.putExtra("name", name);
								intent3.putExtra("address", address);
								intent3.putExtra("phone", phone);
								intent3.putExtra("address_id", address_id);
								intent3.putExtra("team_sign", "");
								intent3.putExtra("luckdrawid", drawid);
								// lijilingqu is always passed as 1 here, marking a settlement
								// started from the claim or new-team flow.
								intent3.putExtra("lijilingqu", 1);
								startActivity(intent3);
							} else {
								Intent intent = new Intent(context, ShipAddressActivity.class);
								intent.putExtra("mark", 1);
								startActivityForResult(intent, 2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	
	/**
	 * Layout click handler for closing the popup; it restores the buttons by buyMode in the same
	 * way as a successful addtocar.
	 */
	public void close(View v){
		tankuang.setVisibility(View.GONE);
		if(buyMode<3)
		{
			dan_linear.setVisibility(View.VISIBLE);
			dan_quedingbtn.setVisibility(View.GONE);
		}
		if(buyMode>0)
		{
			ms_buybtn.setVisibility(View.VISIBLE);
			ms_buybtn_queding.setVisibility(View.GONE);
		}

	}

	/**
	 * Spec groups from properties; null means the product has no specs to choose.
	 */
	JSONArray spe=null;
	/**
	 * Turns spe into one ShuxingBean per spec group, each holding one Tag per value, and binds
	 * them to the spec list.
	 */
	private void putdata() {
		// The static selection map outlives this page, so it is cleared before the rows are
		// rebuilt.
		Detail_shuxingListAdapter.guigeID.clear();
		shuxingdata = new ArrayList<ShuxingBean>();
		int j;
		if(spe!=null){
			shuxinglist.setVisibility(View.VISIBLE);
			try {
				for (j=0;j<spe.length();j++) {
					JSONObject jj = spe.getJSONObject(j);
					shuxingBean = new ShuxingBean();
					shuxingBean.setName(jj.getString("name"));
					shuxingBean.setId(jj.getString("attr_type"));
					List<Tag> mTags = new ArrayList<Tag>();
					for(int i=0;i<jj.getJSONArray("values").length();i++){
						JSONObject oo = jj.getJSONArray("values").getJSONObject(i);
						Tag tag = new Tag();
						tag.setId(i);
						tag.setGuigeid(oo.getString("id"));
						// The first value of each spec group is shown checked by default.
						if(i==0){
							tag.setChecked(true);
						}
						else{
							tag.setChecked(false);
						}
						tag.setTitle(oo.getString("label"));
						mTags.add(tag);
					}
					shuxingBean.setmTags(mTags);
					shuxingdata.add(shuxingBean);
				}
				guigeadapter = new Detail_shuxingListAdapter(context, shuxingdata,this,null);
				shuxinglist.setAdapter(guigeadapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			shuxinglist.setVisibility(View.GONE);
		}
		
		
	}
	/**
	 * Asks the server for the price of the current spec selection and quantity. It builds the id
	 * list the same way addtocar does, replaces #aaa# and #bbb# in the URL and appends the ids.
	 */
	public void changeprice(){
		 StringBuilder guigesb = new StringBuilder();
         for (int i = 0; i < shuxingdata.size(); i++) {
                 if (Detail_shuxingListAdapter.guigeID.containsKey(i)) {
                         guigesb.append(Detail_shuxingListAdapter.guigeID.get(i)+",");
                 }
         }
         String guigeid ="";
         if (guigesb.length() > 0) {
        	 guigeid = guigesb.replace(guigesb.length() - 1,guigesb.length(), "").toString();
         }
         String url = Path.guige_ChangePrice.replace("#aaa#", good_id).replace("#bbb#", g_num.getText().toString())+guigeid;
         MyApplication
         .getNetUtils()
         .send(HttpRequest.HttpMethod.GET, url,
                         new RequestCallBack<String>() {

                                 @Override
                                 public void onFailure(HttpException error, String arg1) {
                                         Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT)
                                                         .show();
                                 }

                                 @Override
                                 public void onSuccess(ResponseInfo<String> arg0) {
                                         String json = arg0.result;
                                         try {
                                         JSONObject js = new JSONObject(json);
                                         String toalp;
                                         // In team mode the response's team_price is shown;
                                         // otherwise its result field is shown.
                                         if(buyMode==2)
                                         {
                                        	 toalp = js.getString("team_price");
                                         }
                                         else
                                         {
                                        	 toalp = js.getString("result");
                                         }
                                         tan_price.setText(toalp);
                                         } catch (Exception e) {
                                                 
                                         }
                                 }
                         });
 }

	/**
	 * Sets up the WebView for a single-column fit-to-width layout with zoom turned off, then loads
	 * the intro URL.
	 */
	private void init(String path) {// 配置WebView并加载商品简介页面
		webView1.getSettings().setUseWideViewPort(true);
		webView1.getSettings().setLoadWithOverviewMode(true);
		webView1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView1.getSettings().setBuiltInZoomControls(false);
		webView1.getSettings().setSupportZoom(false);
		webView1.getSettings().setDomStorageEnabled(true);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Starts the WebView at a 50 percent scale.
		webView1.setInitialScale(50);
		webView1.loadUrl(path);
	}

	/**
	 * 初始化放置轮播点的线性布局
	 */
	private void initPoints() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置点的左、上、右、下
		lp.setMargins(8, 15, 8, 15);
		/*
		 * 动态添加点
		 */
		int n = count;
		// Adds count dots and highlights the one at index % count; with index still 0 the first
		// dot is highlighted.
		for (int i = 0; i < n; i++) {
			ImageView point = new ImageView(this);
			if (i == index % n) {
				point.setBackgroundResource(R.drawable.dot_selected);
			} else {
				point.setBackgroundResource(R.drawable.dot_white);
			}
			point.setLayoutParams(lp);
			points.add(point);
			pointsLayout.addView(point);
		}
	}

	/**
	 * 初始化轮播图
	 */
	private void initPoster() {
		// The adapter is effectively endless, so page p shows gallery image p % count.
		mPosterPager.setAdapter(new PosterPagerAdapter());
		// Starting at count + 1 leaves room to swipe backward; for 3 images it opens at item 4,
		// which shows image 4 % 3 = 1.
		mPosterPager.setCurrentItem(count + 1);
		mPosterPager.setInterval(interval);
		mPosterPager.setOnPageChangeListener(new PosterPageChange());
		mPosterPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
		mPosterPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching stops the auto-scroll, and moving or lifting the finger restarts it.
				// Returning false lets the pager still handle the swipe.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 停止图片滚动
						mPosterPager.stopAutoScroll();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE:
						// 开始图片滚动
						mPosterPager.startAutoScroll();
						break;
				}
				return false;
			}
		});
	}

	private void initviewpager() {
		// 初始化页面中的轮播图以及轮播图所使用到的点
		count = getGoods_gallery.size();
		// count must be set before initPoints and the adapter use it.
		initPoints();
		initPoster();
	}
	/**
	 * Collect state from the server, "0" until putdetaildata reads it; onClick compares it with
	 * "1".
	 */
	String collect="0";
	@Override
	protected void onResume() {
		super.onResume();
		// Auto-scroll runs only while the page is visible; onPause stops it.
		mPosterPager.startAutoScroll();
		// An empty cart count means zero items, so the badge is hidden.
		if(!MyApplication.getCarNum().equals(""))
		{
			cartnum.setVisibility(View.VISIBLE);
			cartnum.setText(MyApplication.getCarNum()+"");
		}
		else
		{
			cartnum.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPosterPager.stopAutoScroll();
	}



	// 拼团详细信息界面ViewPagerAdapter
	class PosterPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A count of Integer.MAX_VALUE makes the carousel appear endless; instantiateItem maps
			// each position back onto the gallery.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(DianPuPinTuanXiangQing.this);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			((ViewPager) container).addView(imageView);
			// position % count picks the gallery entry; with 3 images, position 7 shows image 1.
			ImageLoaderUtil.getInstance(DianPuPinTuanXiangQing.this).displayImage(getGoods_gallery.get(position % count).get("img_url"), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	// ViewPager页面监听器
	class PosterPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// 设置当前页面
			index = position;
			// 根据当前页面设置轮播点的选种项
			for (int i = 0; i < count; i++) {
				// Resets every dot, then highlights the one matching the new page modulo count.
				points.get(i).setBackgroundResource(R.drawable.dot_white);
			}
			points.get(position % count)
					.setBackgroundResource(R.drawable.dot_selected);

		}

	}


	/**
	 * Layout click handler; it adds one to the quantity only while the current value is at least
	 * 1.
	 */
	public void jiaclick(View v)
	{
		int count1 = Integer.parseInt(g_num.getText().toString());
		if(count1 >=1)
		{
			count1++;
			g_num.setText(count1+"");
		}
	}
	/**
	 * Layout click handler; it keeps the quantity at 1 or more, so 1 stays 1.
	 */
	public void jianclick(View v)
	{
		int count1 = Integer.parseInt(g_num.getText().toString());
		if(count1 >1)
		{
			count1--;
			g_num.setText(count1+"");
		}
	}
	public void gotop(View v)
	{
		// Jumps the page back to the top.
		scrollview.scrollTo(0,0);
	}
	//去购物车
	public void toshopcar(View v)
	{
		// Shows the same cart fragment that a successful cart-flow addtocar shows, with key 1, on
		// the back stack.
		FragmentManager manager = getSupportFragmentManager();
		// 开启Fragment事务
		FragmentShoppingCar shoppingCar = new FragmentShoppingCar();
		Bundle bundle=new Bundle();
		bundle.putInt("key",1);
		shoppingCar.setArguments(bundle);
		FragmentTransaction ftraTransaction = manager.beginTransaction();
		ftraTransaction.addToBackStack(null);
		// 将购物车Fragment添加到当前页面上
		ftraTransaction.add(R.id.detailmain,shoppingCar);
		// 提交事务
		ftraTransaction.commit();
	}

	String error = null;
	String message = null;
	/**
	 * 添加收藏商品
	 */
	public void addCollectGoods(String goods_id) {
		// Sends goods_id and the current user id to the add-collect endpoint.
		String validateUrl = Path.getAddShangPinShouCang(goods_id,MyApplication.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, validateUrl,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				Toast.makeText(DianPuPinTuanXiangQing.this, "获取服务器数据失败", Toast.LENGTH_SHORT)
						.show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				try {
					com.alibaba.fastjson.JSONObject obj = JSON.parseObject(json);
					String message = obj.getString("message");
					String error = obj.getString("error");

					// error "2" means the product is already collected; "1" means success, which
					// also updates the label and the heart icon.
					if (error.equals("2")) {
						Toast.makeText(DianPuPinTuanXiangQing.this,
								"请去个人中心取消商品收藏", 2000).show();
					} else if (error.equals("1")) {
						Toast.makeText(DianPuPinTuanXiangQing.this,
								message + "", 1000).show();
						is_collect_text.setText("已收藏");
						dp_shoucang_ico.setBackgroundResource(R.drawable.xin_red);

					}
				} catch (Exception e) {

				}
			}
		});
	}
	/**
	 * Set from goods_brief in putdetaildata; the share handlers fall back to a default text when
	 * it is empty.
	 */
	String miaoshu;//商品的描述文字

	public void shareClick(View v){
			showshare_dialog();
	}
	/**
	 * Opens the share popup at the bottom of detailmain. Its two buttons share the product link,
	 * title, description and thumbnail to the WEIXIN and WEIXIN_CIRCLE platforms.
	 */
	public void showshare_dialog(){
		// The shared link carries the goods id and the sharer's user id.
		final String sharelink = Path.Image_base + "goods.php?id=" + good_id
				+ "&uid=" + MyApplication.getAccount_user_id();
		final SharePopupWindow sWindow = new SharePopupWindow(context);
		sWindow.showAtLocation((View) findViewById(R.id.detailmain),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

		image = new UMImage(context,imageurl);
		sWindow.weixinhy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sWindow.dismiss();
				// An empty description is replaced once with a default text; the replacement stays
				// in miaoshu for later shares.
				if (miaoshu.equals("")) {
					miaoshu = "优质商品，大家来尝试一下吧";
				}
				new ShareAction(DianPuPinTuanXiangQing.this).setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener)
						.withText(miaoshu)
						.withTitle(sharetitle)
						.withMedia(image).withTargetUrl(sharelink)
						.share();
			}

		});
		sWindow.weixinpyq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sWindow.dismiss();
				if (miaoshu.equals("")) {
					miaoshu = "优质商品，大家来尝试一下吧";
				}
				new ShareAction(DianPuPinTuanXiangQing.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener)
						.withText(miaoshu)
						.withTitle(sharetitle)
						.withMedia(image).withTargetUrl(sharelink)
						.share();
			}
		});
	}



	/**
	 * 广播接收者  获取购物车商品的数量
	 */
	public class CartBroadCastReceiver extends BroadcastReceiver {
		/**
		 * Refetches the cart count and refreshes the badge when the cart changes elsewhere. It is
		 * registered in onCreate and unregistered in onDestroy.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// MainActivity refetches the count on the same broadcast, too late for this badge, so
			// the count is fetched here as well.
			RequestParams params = new RequestParams();
			// POSTs the user id and stores the returned cart_num in MyApplication.
			params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
			MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, Path.getcartnum, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {
						String num = new JSONObject(response.result).getString("cart_num");
						// A count of "0" is stored as an empty string, which hides the badge below
						// and in onResume.
						MyApplication.setCarNum(num.equals("0") ? "" : num);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(!MyApplication.getCarNum().equals(""))
					{
						cartnum.setVisibility(View.VISIBLE);
						cartnum.setText(MyApplication.getCarNum()+"");
					}
					else
					{
						cartnum.setVisibility(View.GONE);
					}
				}
			});
		}
	}
	/**
	 * TimeTextView的回调，值为1时隐藏购买按钮和单独购买栏
	 */
	@Override
	public void SendMessageValue(int value) {
		// The buyMode field is left unchanged. Only value 1 acts: it hides the buy button and
		// dan_linear.
		if(value==1)
		{
			// Fired when the countdown ends; this hides both ways to buy.
			ms_buybtn.setVisibility(View.GONE);
			dan_linear.setVisibility(View.GONE);
		}
	}

	/**
	 * 滑动页面时根据滚动位置显示或隐藏回到顶部按钮
	 */
	private class TouchListenerImpl implements View.OnTouchListener {
		/**
		 * On each drag movement the back-to-top button is hidden at scroll position 0 and shown
		 * anywhere below it.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int scrollY = view.getScrollY();
					view.getHeight();
					scrollview.getChildAt(0).getMeasuredHeight();
					if (scrollY == 0) {
						gotop.setVisibility(View.GONE);
						System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
					} else {
						gotop.setVisibility(View.VISIBLE);
					}
					break;
			}
			// Returning false leaves the scroll view free to scroll normally.
			return false;
		}
	}

	int dois = 0;

	/**
	 * How the spec popup was opened: 1 single buy, 2 new team, 3 buy button. It stays 0 until the
	 * popup has been opened once.
	 */
	int buyMode;

	/**
	 * Spec rows built by putdata; addtocar and changeprice loop over its size to collect the
	 * selected ids.
	 */
	ArrayList<ShuxingBean> shuxingdata;
}
