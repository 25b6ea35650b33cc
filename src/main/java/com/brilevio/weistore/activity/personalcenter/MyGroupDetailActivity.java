/*
 * Shows one group-buy team: onCreate reads the team id from the intent, binds views and fetches
 * the team detail. That callback fills members, avatars, product, store and suggested goods, sets
 * status texts via changestatus, starts a per-second countdown and loads the product's spec
 * options. The bottom button's label decides whether a tap opens the product detail or joins the
 * team. Joining posts a cart request, then looks up shipping addresses and opens settlement or the
 * address editor. Spec picks come from Detail_shuxingListAdapter's static guigeID map, and
 * onDestroy stops the countdown runnable.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.SettleAccountsActivity;
import com.brilevio.weistore.activity.ShopStreetStoreDetails;
import com.brilevio.weistore.activity.WebActivity;
import com.brilevio.weistore.adapter.Detail_shuxingListAdapter;
import com.brilevio.weistore.adapter.HeadgridAdapter;
import com.brilevio.weistore.adapter.MyGroupDetailGoodsAdapter;
import com.brilevio.weistore.adapter.Mytuan_TeamListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.bean.ShuxingBean;
import com.brilevio.weistore.personalCenter.shipAddress.ShipAddressActivity;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.utils.TimeUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.MyGridView;
import com.brilevio.weistore.view.ScrollviewListView;
import com.brilevio.weistore.view.SharePopupWindow;
import com.brilevio.weistore.view.Tag;
import com.brilevio.weistore.view.TimeTextView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.lanrilio.weimall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that binds its views in initview and fills them only from network callbacks, so most
 * fields stay null or empty until getdetaildata succeeds.
 */
public class MyGroupDetailActivity extends Activity {
	/**
	 * Last days/hours/minutes/seconds array passed to setTimes; the live countdown reads the four
	 * m-fields below instead.
	 */
	private long[] times = null;
	/**
	 * Remaining countdown parts, set by setTimes and decremented once per tick by ComputeTime.
	 */
	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;
	TextView txt_day, txt_hour, txt_fen, txt_miao;
	private TextView center_txt, neednum, team_need_txt, goodsattr;
	private Context context;
	ScrollviewListView tuand_shuxinglist;
	Detail_shuxingListAdapter guigeadapter;
	ArrayList<ShuxingBean> shuxingdata;
	/**
	 * Team members parsed from team_mem, each a key-to-string map; reset to a new list at the
	 * start of every getdetaildata call.
	 */
	private List<HashMap<String, String>> teamdata = new ArrayList<HashMap<String, String>>();
	private ScrollviewListView teamlist;
	private MyGridView headgrid;
	/**
	 * Avatar URLs for headgrid: member avatars first, then one Path.Image_base entry per missing
	 * member.
	 */
	private List<String> head;
	private ImageView goodspic,d_icon,d_r_icon;
	private TextView goodsname, tuannum, tuanprice,toptxt;
	TimeTextView timetextview;
	/**
	 * tiud is the team id from the launching intent and ends the detail URL; goodsid, teamsign and
	 * imageurl are set from the detail response and reused by the bottom button, joining and
	 * sharing.
	 */
	String tiud, sharetitle, goodsid, teamsign,imageurl;
	/**
	 * Store id from stores_info, passed on by tostore.
	 */
	private String suppliers_id;
	private LinearLayout tuaning,linear_tuaning;
	MyGridView goodsgrid;
	ImageView store_image;
	TextView store_name,store_num,store_sales;
	RelativeLayout store_re;
	/**
	 * Suggested goods from rands_goods; goodsgrid clicks index into it by grid position.
	 */
	List<HashMap<String, String>> bottomgooddata;
	private TextView tv_title;
	LinearLayout ll_back;
	UMImage image;
	String sharelink;
	/**
	 * Missing member count (d_num), shown in texts and used to pad the avatar list.
	 */
	int needNum;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.mytuandetail);
		// Bound here rather than in initview; the click listener below and changestatus both use
		// this button.
		bottomtxt=(Button) findViewById(R.id.bottomtxt);
		loadingDialog = new LoadingDialog(context);
		tiud = this.getIntent().getStringExtra("teamid");
		initview();
		// Starts the async load; everything the listeners need (goodsid, teamsign, bottomgooddata)
		// is set only when that request succeeds.
		getdetaildata();
		goodsgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context,
						DianPuPinTuanXiangQing.class);
				// Opens a suggested product with mark 1, while the bottom button opens this team's
				// product with mark 0.
				intent.putExtra("GID", bottomgooddata.get(arg2).get("goods_id")
						.toString());
				intent.putExtra("mark", 1);
				startActivity(intent);
			}
		});
		
		bottomtxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Branches on the exact label text that changestatus wrote, so changing a label
				// there must be matched here; the third label, shown while waiting for members,
				// matches neither branch and does nothing.
				if(bottomtxt.getText().toString().equals("我也开个团，点击回商品详情")){
					Intent intent = new Intent(context, DianPuPinTuanXiangQing.class);
					intent.putExtra("GID", goodsid);
					intent.putExtra("mark", 0);
					startActivity(intent);
				}else if (bottomtxt.getText().toString().equals("点击按钮去参团")) {
					addtocar(goodsid, teamsign);
				}
			}
		});
		
		
	}

	/**
	 * 获取规格信息
	 * 
	 */
	private void getguigedata(String gid) {
		// Loads spec attributes for the product; called from getdetaildata once goodsid is known.
		String url = Path.guigeurl + gid;
		// Replaced before the request, so addtocar and changeprice see an empty list until this
		// response arrives.
		shuxingdata = new ArrayList<ShuxingBean>();
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String json = arg0.result;

						try {
							JSONObject obj = new JSONObject(json);
							JSONArray ja = obj.getJSONArray("content");
							// With no attributes the list is hidden, and the empty loop below
							// leaves shuxingdata empty.
							if(ja.length()==0){
								tuand_shuxinglist.setVisibility(View.GONE);
							}
							for (int j = 0; j < ja.length(); j++) {
								JSONObject jj = ja.getJSONObject(j);
								ShuxingBean shuxingBean = new ShuxingBean();
								shuxingBean.setName(jj.getString("name"));
								shuxingBean.setId(jj.getString("attr_type"));
								List<Tag> mTags = new ArrayList<Tag>();
								// One Tag per value, with the list position as Tag id and the
								// server id as guigeid.
								for (int i = 0; i < jj.getJSONArray("values")
										.length(); i++) {
									JSONObject oo = jj.getJSONArray("values")
											.getJSONObject(i);

									Tag tag = new Tag();
									tag.setId(i);
									tag.setGuigeid(oo.getString("id"));
									// The first value of each attribute starts checked, so each
									// attribute has a default pick.
									if(i==0){
										tag.setChecked(true);
									}else{
										tag.setChecked(false);
									}
									tag.setTitle(oo.getString("label"));

									mTags.add(tag);

								}
								shuxingBean.setmTags(mTags);

								shuxingdata.add(shuxingBean);
							}

							// The adapter receives this activity as well as the data.
							guigeadapter = new Detail_shuxingListAdapter(context, shuxingdata,null,MyGroupDetailActivity.this);
							tuand_shuxinglist.setAdapter(guigeadapter);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Binds every view field and sets the fixed title; must run before getdetaildata's callback
	 * writes to them.
	 */
	private void initview() {
		txt_day = (TextView) findViewById(R.id.txt_day);
		txt_hour = (TextView) findViewById(R.id.txt_hour);
		txt_fen = (TextView) findViewById(R.id.txt_fen);
		txt_miao = (TextView) findViewById(R.id.txt_miao);
		tuand_shuxinglist=(ScrollviewListView) findViewById(R.id.tuand_shuxinglist);
		timetextview = (TimeTextView) findViewById(R.id.timetextview);
		goodsgrid = (MyGridView) findViewById(R.id.goodsgrid);
		store_name= (TextView) findViewById(R.id.store_name);
		store_num= (TextView) findViewById(R.id.store_num);
		store_sales= (TextView) findViewById(R.id.store_sales);
		store_image= (ImageView) findViewById(R.id.store_image);
		tv_title = (TextView) findViewById(R.id.tv_tittle);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title.setText("团详情");
		goodspic = (ImageView) findViewById(R.id.goodspic);
		goodsname = (TextView) findViewById(R.id.goodsname);
		tuannum = (TextView) findViewById(R.id.tuannum);
		tuanprice = (TextView) findViewById(R.id.tuanprice);
		headgrid = (MyGridView) findViewById(R.id.headgrid);
		teamlist = (ScrollviewListView) findViewById(R.id.teamlist);
		d_icon=(ImageView) findViewById(R.id.d_icon);
		d_r_icon=(ImageView) findViewById(R.id.d_r_icon);
		toptxt = (TextView) findViewById(R.id.toptxt);
		tuaning=(LinearLayout) findViewById(R.id.tuaning);
		center_txt = (TextView) findViewById(R.id.center_txt);
		neednum = (TextView) findViewById(R.id.neednum);
		
		linear_tuaning=(LinearLayout) findViewById(R.id.linear_tuaning);
		team_need_txt=(TextView) findViewById(R.id.team_need_txt);
		goodsattr=(TextView) findViewById(R.id.goodsattr);
		store_re=(RelativeLayout) findViewById(R.id.store_re);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Becomes true on the first countdown tick, so a later getdetaildata refresh does not post a
	 * second runnable.
	 */
	private boolean run = false;
	Button bottomtxt;

	/**
	 * Fetches and renders the team detail; also re-run by the countdown when it reaches zero.
	 */
	private void getdetaildata() {
		loadingDialog.show();
		teamdata = new ArrayList<HashMap<String, String>>();
		// The #aaa# placeholder takes the logged-in user id, and the team id is appended at the
		// end.
		String url = Path.MyGroup_Detail.replace("#aaa#",
				MyApplication.getAccount_user_id())
				+ tiud;

		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						loadingDialog.dismiss();
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						loadingDialog.dismiss();
						String json = arg0.result;

						try {
							JSONObject js = new JSONObject(json);
							// Only error 0 renders anything; other codes just dismiss the dialog.
							if (js.getInt("error") == 0) {
								sharetitle = js.getString("share_title");
								sharelink = js.getString("share_link");
								needNum=js.getInt("d_num");
								int teamNum=Integer.parseInt(js.getString("team_num")
										.toString());
								neednum.setText(""+needNum);
								team_need_txt.setText("还差"+needNum+"人，让小伙伴们都来组团吧!");
								teamdata = JsonUtils.jsonAryToListMap(js
										.getJSONArray("team_mem"));
								Mytuan_TeamListAdapter teamadapter = new Mytuan_TeamListAdapter(
										context, teamdata);
								teamlist.setAdapter(teamadapter);
								head = new ArrayList<String>();
								for (int i = 0; i < teamdata.size(); i++) {
									
									head.add(teamdata.get(i).get("headimgurl"));
								}
								
								// Pads with placeholder images so the grid shows one cell per
								// slot. Example: team_num 3, one member, d_num 2 gives three
								// entries.
								for(int j=0;j<needNum;j++){
									head.add(Path.Image_base);
								}

								
								// Columns equal team size, capped at 8 so larger teams wrap onto
								// more rows.
								if(teamNum>8){
									headgrid.setNumColumns(8);
								}else{
									headgrid.setNumColumns(teamNum);	
								}
								

								HeadgridAdapter adapter = new HeadgridAdapter(
										context, head);
								headgrid.setAdapter(adapter);

								List<HashMap<String, String>> goodlist = JsonUtils
										.jsonAryToListMap(js
												.getJSONArray("goods_list"));
								// Only the first entry of goods_list is used for picture, name,
								// price, attributes and goodsid.
								ImageLoaderUtil
										.getInstance(context)
										.displayImage(
												Path.Image_base
														+ goodlist.get(0).get(
																"goods_thumb"),
												goodspic);
								imageurl=Path.Image_base
										+ goodlist.get(0).get(
												"goods_thumb");
								goodsid = goodlist.get(0).get("goods_id")
										.toString();
								goodsname.setText(goodlist.get(0)
										.get("goods_name").toString());
								tuanprice.setText("￥"
										+ goodlist.get(0).get("goods_price").toString());
								goodsattr.setText(goodlist.get(0).get("goods_attr").toString());
								tuannum.setText(js.getString("team_num") + "人团");
								
								int team_status;
								int team_first;
								// When order is the literal false the status comes from team_info,
								// otherwise from the order object; both give team_status,
								// team_first and team_sign.
								if (js.get("order").toString().equals("false")) {
									JSONObject jj = js.getJSONObject("team_info");
									team_status = Integer
											.parseInt(jj.getString("team_status"));
									team_first = Integer.parseInt(jj
											.getString("team_first"));
									teamsign=jj.getString("team_sign");
								} else {								
									JSONObject jj = js.getJSONObject("order");
									team_status = Integer.parseInt(jj
											.getString("team_status"));
									team_first = Integer.parseInt(jj
											.getString("team_first"));
									teamsign=jj.getString("team_sign");
								}
								

								int isteam = js.getInt("is_team");

								// is_teammen is optional in the response and defaults to 0.
								int is_teammen = 0;
								if (js.has("is_teammen")) {
									is_teammen = js.getInt("is_teammen");
								}
								changestatus(team_status, team_first, isteam,
										is_teammen);
								
								String stores = js.get("stores_info").toString();
								// stores_info is shown only when its string form is not "null";
								// otherwise the store row is hidden.
								if (!stores.equals("null")&& stores != null) {
									store_re.setVisibility(View.VISIBLE);
									JSONObject jstore = js.getJSONObject("stores_info");
									suppliers_id=jstore.getString("suppliers_id");
									store_name.setText(jstore.getString("suppliers_name"));
									store_num.setText(jstore.getString("goods_num"));
									store_sales.setText(jstore.getString("sales_num"));
									String supplogo = jstore.getString("supp_logo");
									// Logos without http are treated as relative paths and
									// prefixed with Path.Image_base.
									if (!supplogo.contains("http")) {
										supplogo = Path.Image_base + supplogo;
									}
									ImageLoaderUtil.getInstance(context).displayImage(
											supplogo, store_image);
								}else{
									store_re.setVisibility(View.GONE);
								}

								bottomgooddata = JsonUtils.jsonAryToListMap(js
										.getJSONArray("rands_goods"));
								// The grid adapter is set only when suggestions exist, although
								// bottomgooddata is assigned either way.
								if (js.getJSONArray("rands_goods").length() > 0) {
									MyGroupDetailGoodsAdapter adapter2 = new MyGroupDetailGoodsAdapter(
											context, bottomgooddata);
									goodsgrid.setAdapter(adapter2);
								}

								// 处理倒计时时间
								long startTime = Long.parseLong(js
										.getString("team_start"));
								int days = Integer.parseInt(js
										.getString("team_suc_time"));
								int curtime = js.getInt("systime");

								// Start time and systime arrive in seconds and are turned into
								// milliseconds; the end is start plus team_suc_time days.
								long team_start = startTime * 1000;
								long team_end = team_start + (days) * 24L * 3600
										* 1000;
								// Appending 000 as text turns seconds into milliseconds, like the
								// multiplication by 1000 above.
								String c = "" + curtime + "000";

								String start = TimeUtils.getTime(team_start
										+ "");
								// Both end and now go through TimeUtils.getTime and parsing, so
								// the difference keeps only whole seconds.
								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");// 设置日期格式
								Date end = df.parse(TimeUtils
										.getTime(team_end + ""));
								Date s = df.parse(TimeUtils.getTime(c + ""));
								long l = end.getTime() - s.getTime(); // 获取时间差

								// Splits the difference into parts. Example: 90061000 ms gives 1
								// day, 25-24=1 hour, 1501-1440-60=1 minute and
								// 90061-86400-3600-60=1 second.
								long Day = l / (60 * 60 * 1000 * 24);
								long hour = (l / (60 * 60 * 1000) - Day * 24);
								long min = ((l / (60 * 1000)) - Day * 24 * 60 - hour * 60);
								long miao = (l / (1000) - Day * 24 * 60 * 60
										- hour * 60 * 60 - min * 60);
								long[] time1 = { Day, hour, min, miao };

								setTimes(time1);
								// Posts the runnable only before its first tick; later refreshes
								// just replace the countdown values through setTimes.
								if(!isRun()){
									handler.postDelayed(runnable, 1000);
								}

								// Spec loading is chained here because it needs goodsid from this
								// response.
								getguigedata(goodsid);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 根据团状态更新界面：1为进行中，2为成功，3、4为失败
	private void changestatus(int team_status, int team_first, int isteam,
			int is_teammen) {
		// team_status 1 keeps the in-progress panels; isteam 1 shows an invitation text, otherwise
		// team_first picks the opened or joined text.
		if (team_status == 1) {

			d_icon.setBackgroundResource(R.drawable.tuan_cg);
			d_r_icon.setVisibility(View.VISIBLE);
			tuaning.setVisibility(View.VISIBLE);
			center_txt.setText("优质商品,大家一起玩吧");
			linear_tuaning.setVisibility(View.VISIBLE);
			if (isteam == 1) {
				toptxt.setText("快来入团吧，就差你了");
			} else {
				if (team_first == 1) {
					
					toptxt.setText("开团成功快去邀请好友加入吧");
				} else {

					toptxt.setText("参团成功快去邀请好友加入吧");
				}
			}
		} else if (team_status == 2) {
			d_icon.setBackgroundResource(R.drawable.tuan_cg);
			tuaning.setVisibility(View.GONE);
			center_txt.setText("对于诸位大侠的相助，团长感激涕零");
			
			linear_tuaning.setVisibility(View.GONE);
			// For finished teams is_teammen picks between the member text and the too-late text.
			if (is_teammen == 1) {
				toptxt.setText("团购成功   我们会尽快为您发货,请耐心等待");
			} else {
				toptxt.setText("来晚了一步 此团满员啦，你可以点击底部红色按钮再开一个团");
			}
		} else if (team_status == 3 || team_status == 4) {
			d_icon.setBackgroundResource(R.drawable.tuan_sb);
			tuaning.setVisibility(View.GONE);
			center_txt.setText("优质商品,大家一起玩吧");
			linear_tuaning.setVisibility(View.GONE);
			if (is_teammen == 1) {
				toptxt.setText("团购失败，你可以点击底部红色按钮重新开团");
			} else {
				toptxt.setText("来晚了一步");
			}

		}

		// These labels are the texts onCreate's click listener compares against: statuses 2 to 4
		// offer a new team, status 1 offers joining when isteam is 1, otherwise it shows the
		// missing count.
		if (team_status == 2 || team_status == 3 || team_status == 4) {
			bottomtxt.setText("我也开个团，点击回商品详情");
		}else{
			if (isteam == 1) {
				bottomtxt.setText("点击按钮去参团");
			}else{
				bottomtxt.setText("还差"+needNum+"人组团成功");
			}
		}

	}
	
	/**
	 * Has the View parameter an XML onClick handler needs, and passes the store id from the detail
	 * response.
	 */
	public void tostore(View v){
		Intent intent=new Intent(this, ShopStreetStoreDetails.class);
		intent.putExtra("ID", suppliers_id);
		startActivity(intent);
	}

	public void shareClick(View v) {
		showshare_dialog();
	}
	
	// 加入购物车方法
	public void addtocar(String good_id, String teamid) {
		StringBuilder guigesb = new StringBuilder();
		// Walks attributes by index and takes the value id the adapter stored for that index;
		// unpicked indexes are skipped.
		for (int i = 0; i < shuxingdata.size(); i++) {
			if (Detail_shuxingListAdapter.guigeID.containsKey(i)) {
				guigesb.append(Detail_shuxingListAdapter.guigeID.get(i) + ",");
			}
		}
		String guigeid = "";
		if (guigesb.length() > 0) {
			// Drops the trailing comma. Example: picks 12 and 34 give "12,34"; no picks give an
			// empty spec.
			guigeid = guigesb.replace(guigesb.length() - 1, guigesb.length(),
					"").toString();
		}

		String url = Path.ADD_toCar;
		RequestParams params = new RequestParams();
		params.addBodyParameter("spec", guigeid);
		params.addBodyParameter("op", "flow");
		params.addBodyParameter("number", "1");
		// Posts a quantity of 1 with rec_type 5, the given team sign and the current user.
		params.addBodyParameter("rec_type", "5");
		params.addBodyParameter("team_sign", teamid);
		params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
		params.addBodyParameter("goods_id", good_id);

		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						try {
							JSONObject js = new JSONObject(json);
							// A response with error 1 continues to the address lookup; any other
							// code shows the server message for 1000 ms.
							if (js.getInt("error") == 1) {
								getreceive_address(teamid);
							} else {
								RemindUtils.toast(context,
										js.getString("message"), 1000);
							}
						} catch (Exception e) {

						}
					}
				});
	}

	// 获取收货地址
	private void getreceive_address(final String tid) {
		String url = Path.shipAddressList(MyApplication
				.getAccount_user_id());
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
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
							// Every entry is checked, so if several are marked default the last
							// one wins; with none marked, the fields stay empty but settlement
							// still opens.
							for (int i = 0; addressdata != null && i < addressdata.size(); i++) {
								if (addressdata.get(i).get("is_default")
										.toString().equals("1")) {
									name = addressdata.get(i).get("consignee")
											.toString();
									address = addressdata.get(i)
											.get("province_name").toString()
											+ addressdata.get(i)
													.get("city_name")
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
							if (addressdata != null&&addressdata.size()!=0) {
								Intent intent = new Intent(context,
										SettleAccountsActivity.class);
								intent.putExtra("name", name);
								intent.putExtra("address", address);
								intent.putExtra("phone", phone);
								intent.putExtra("address_id", address_id);
								intent.putExtra("teamid", tid);
								intent.putExtra("mark", 1);
								startActivity(intent);
							} else {
								Intent intent = new Intent(context,
										ShipAddressActivity.class);
								intent.putExtra("mark", 1);
								// Request code 2 is what onActivityResult checks to resume
								// joining.
								startActivityForResult(intent, 2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	Handler handler = new Handler();

	/**
	 * Reposts itself before doing any work, so it ticks every second until onDestroy removes it.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			// handler自带方法实现定时器
			handler.postDelayed(this, 1000);
			run = true;
			ComputeTime();
			String day, hour, min, second;

			// Pads each part below 10 with a leading zero, so 5 becomes 05.
			day = mday < 10 ? ("0" + mday) : (mday + "");

			hour = mhour < 10 ? ("0" + mhour) : (mhour + "");

			min = mmin < 10 ? ("0" + mmin) : (mmin + "");

			second = msecond < 10 ? ("0" + msecond) : (msecond + "");

			String strTime = day + "天" + hour + "时" + min + "分" + second
					+ "秒";
			txt_day.setText(day + "天");
			txt_hour.setText(hour);
			txt_fen.setText(min);
			txt_miao.setText(second);

			// Once all four parts reach zero the detail is reloaded, which refreshes the status
			// and resets the countdown.
			if (mday == 0 && mhour == 0 & mmin == 0 & msecond == 0) {
				getdetaildata();
			}
		}
	};

	private UMShareAPI mShareAPI = null;
	/**
	 * Shows a short toast for each outcome of a share started in showshare_dialog.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context, "分享成功!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, "分享失败!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, "分享取消!", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Addresses from the last getreceive_address response.
	 */
	private ArrayList<HashMap<String, String>> addressdata = new ArrayList<HashMap<String, String>>();

	// 显示友盟分享弹窗
	public void showshare_dialog() {
		// Opens a bottom popup anchored to the tuanmain view; its two buttons share the same
		// title, image and link.
		final SharePopupWindow sWindow = new SharePopupWindow(context);

		sWindow.showAtLocation((View) findViewById(R.id.tuanmain), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);

		// Built from imageurl, which getdetaildata sets, so sharing shows the product image only
		// after the detail has loaded.
		image = new UMImage(context, imageurl);

		sWindow.weixinhy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sWindow.dismiss();
				new ShareAction(MyGroupDetailActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener).withText(sharetitle)
						.withMedia(image).withTargetUrl(sharelink).share();
			}
		});

		sWindow.weixinpyq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sWindow.dismiss();
				new ShareAction(MyGroupDetailActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener).withText(sharetitle)
						.withMedia(image).withTargetUrl(sharelink).share();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK so share callbacks reach umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
		// Result code 1 from the address editor (request 2) reruns the address lookup with the
		// current team sign.
		if (requestCode == 2 && resultCode == 1) {
			getreceive_address(teamsign); // 新地址已添加，继续参团
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable); // 页面关闭后倒计时不再运行
	}

	public void todetail(View v) {
		Intent intent = new Intent(context, WebActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the same web page class as todetail, only adding mark 1.
	 */
	public void tojieshao(View v) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("mark", 1);
		startActivity(intent);
	}

	/**
	 * Builds the comma-joined spec ids like addtocar and requests the price for them with quantity
	 * 1.
	 */
	public void changeprice() {
		StringBuilder guigesb = new StringBuilder();
		for (int i = 0; i < shuxingdata.size(); i++) {
			if (Detail_shuxingListAdapter.guigeID.containsKey(i)) {
				guigesb.append(Detail_shuxingListAdapter.guigeID.get(i) + ",");
			}
		}
		String guigeid = "";
		if (guigesb.length() > 0) {
			guigeid = guigesb.replace(guigesb.length() - 1, guigesb.length(),
					"").toString();
		}

		// #aaa# takes the product id, #bbb# the quantity, and the spec ids go on the end.
		String url = Path.guige_ChangePrice.replace("#aaa#", goodsid).replace(
				"#bbb#", "1")
				+ guigeid;
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						try {
							JSONObject js = new JSONObject(json);
							String price = js.getString("result");

						} catch (Exception e) {

						}
					}
				});
	}

	// 得到各个时间
	public void setTimes(long[] times) {
		// The array must hold days, hours, minutes and seconds in that order.
		this.times = times;
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}

	// 算法计算各个时间
	private void ComputeTime() {

		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
				}
			}
		}
	}

	/**
	 * True once the countdown runnable has run at least once.
	 */
	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}
}
