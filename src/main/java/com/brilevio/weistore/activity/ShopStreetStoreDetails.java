/*
 * Shows one store's page: a header filled from a store-details request, a horizontal strip of
 * coupons, and two goods tabs whose lists are fetched on background threads. onCreate binds the
 * views, reads the store ID from the intent, then starts the header request and the tab-1 download
 * together. Tab clicks set tab and start the matching download thread. Each thread posts its rows
 * to loginHandler with what equal to its tab number, and the handler shows only the reply for the
 * current tab, in the ListView (tab 1) or the GridView (tab 2).
 */
package com.brilevio.weistore.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brilevio.weistore.adapter.Category_allMallListAdapter;
import com.brilevio.weistore.adapter.MyDianPuJiePinTuanAdapter;
import com.brilevio.weistore.adapter.ShopCouponAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.SharePopupWindow;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ShopStreetStoreDetails extends Activity implements View.OnClickListener {
	private ImageView dianpuxiangqing_img;
	private TextView dianpuxiangqing_fenxiangdianpu;
	private TextView dianpu_name;
	/**
	 * Store ID from the intent extra "ID", used in the store requests, the QR-code extra and the
	 * share link.
	 */
	private String dp_ID;
	private TextView pintuanshangpin;
	private TextView jinpinshangpin;
	private ImageView cursor1, cursor2;
	private LinearLayout ll_shop_collect, ll_shop_two_code, ll_back_dp;
	private TextView dp_title_name, shangpin_bianhao, shangpin_numbers;
	/**
	 * Read once in onCreate and used only by the store-collect thread; the login checks and the
	 * other requests read the account ID from MyApplication each time they run.
	 */
	private String userID;
	
	private ListView listView;
	private GridView vp_manage_index2;
	/**
	 * error and message are written only by handler case 4, from jsonOjectSC, which the collect
	 * thread sets just before sending that message.
	 */
	private String error = null;
	private String message = null;
	private JSONObject jsonOjectSC;
	/**
	 * Rows of the tab now shown; only the handler replaces it, on the main thread, and the tab-2
	 * item click indexes into it at click time.
	 */
	private ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	/**
	 * Static, but reassigned on every onCreate; both are handed to the tab-1 list adapter.
	 */
	private static DisplayImageOptions options;
	private static ImageLoader imageLoader;
	private JSONObject getInfo;
	private ArrayList<RadioButton> radioButtonsList;
	GridView gridView;
	private String sharetitle;
	/**
	 * Stays null until a header response carries a non-null quanlist, so the coupon strip is
	 * filled only then.
	 */
	ArrayList<HashMap<String, String>> getCoupon;
	HorizontalScrollView scrollview;
	LinearLayout none2;
	UMImage image;
	/**
	 * Store logo URL from the header response; the share popup builds its image from whatever
	 * value it holds when opened.
	 */
	private 	String imageurl;
	private int tab = 1; // the chosen goods tab: 1 group-buy, 2 boutique
	@SuppressLint({"NewApi", "CutPasteId"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianpuxiangqing_dianpujie);
		initvJieMian();
		// The two "TextView" fields are bound to RadioButtons in initvJieMian, so the casts hold
		// only after that call.
		radioButtonsList = new ArrayList<RadioButton>();
		radioButtonsList.add((RadioButton) pintuanshangpin);
		radioButtonsList.add((RadioButton) jinpinshangpin);
		dp_ID = getIntent().getStringExtra("ID");
		userID = MyApplication.getAccount_user_id();

		// The image loader is initialised here and options is built before any handler message can
		// use either.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// Placeholders show while loading and for empty or failed URLs; RGB_565 stores 2 bytes per
		// pixel instead of 4 for ARGB_8888, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_picture)
				.showImageOnFail(R.drawable.no_picture)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		pintuanshangpin.setOnClickListener(this);
		jinpinshangpin.setOnClickListener(this);
		ll_shop_two_code.setOnClickListener(this);

		ll_shop_collect.setOnClickListener(this);
		dianpuxiangqing_fenxiangdianpu.setOnClickListener(this);
		ll_back_dp.setOnClickListener(this);
		// Tab 1 starts highlighted, matching tab = 1 and the cursor colours set in initvJieMian.
		pintuanshangpin.setTextColor(Color.RED);		
		// Disk and network access on this thread is logged. The VM policy also logs leaked SQLite
		// and closable objects, and penaltyDeath ends the process when one is found.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());
		// The header request is asynchronous and the tab-1 download runs on its own thread, so the
		// two can finish in either order.
		getlistdata();
		Thread thread1 = new Thread(new DownLoad1Thread());
		thread1.start();
	}
	/**
	 * Expects content.store_info with suppliers_name, goods_num, sales_num and supp_logo, plus an
	 * optional content.quanlist. Any missing key throws into the empty catch, so the views set up
	 * to that point stay filled. For example, without sales_num the name and goods count appear,
	 * but the logo and coupons do not.
	 */
	private void getlistdata() {
		String url_getshopdetails = Path.getdiangpuxiangqing(dp_ID);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET,
				url_getshopdetails, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String msg) {
						Toast.makeText(ShopStreetStoreDetails.this,
								"获取服务器数据失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The callback sets views directly, so it has to run on the main thread.
						String json = responseInfo.result;						
						try {
							JSONObject getContent = new JSONObject(json).getJSONObject("content");
							getInfo = getContent.getJSONObject("store_info");
							dianpu_name.setText(getInfo.getString("suppliers_name"));
							sharetitle=getInfo.getString("suppliers_name");
							Log.e("店铺名称-->", getInfo.getString("suppliers_name")+"");
							dp_title_name.setText(getInfo.getString("suppliers_name"));
							shangpin_bianhao.setText(getInfo.getString("goods_num"));
							shangpin_numbers.setText(getInfo.getString("sales_num"));
							ImageLoaderUtil.getInstance(
									ShopStreetStoreDetails.this).displayImage(
									getInfo.getString("supp_logo"),
									dianpuxiangqing_img);	
							Log.e("店铺头像-->", getInfo.getString("supp_logo")+"");
							imageurl = getInfo.getString("supp_logo");
							// The coupon list is converted only when the key exists and its value
							// is not JSON null, which prints as "null"; otherwise getCoupon keeps
							// its earlier value.
							if(getContent.has("quanlist")){
								if(!(getContent.get("quanlist").toString()).equals("null")){
									getCoupon = JsonUtils.jsonAryToListMap(getContent
											.getJSONArray("quanlist"));
								}									
							}
							if(getCoupon != null){
								setGridView(getCoupon);
							}							
						} catch (Exception e) {
						}
					}
				});
	}
	/**
	 * Must run after setContentView; every findViewById here returns null before the layout is
	 * set. It also paints the tab-1 cursor red and the tab-2 cursor grey.
	 */
	private void initvJieMian() {
		listView = (ListView) findViewById(R.id.vp_manage_index1);
		vp_manage_index2 = (GridView) findViewById(R.id.vp_manage_index2);
		ll_shop_collect = (LinearLayout) findViewById(R.id.ll_shop_collect);
		ll_shop_two_code = (LinearLayout) findViewById(R.id.ll_shop_two_code);
		dianpuxiangqing_fenxiangdianpu = (TextView) findViewById(R.id.dianpuxiangqing_fenxiangdianpu1);
		dianpuxiangqing_img = (ImageView) findViewById(R.id.dianpuxiangqing_img1);
		dianpu_name = (TextView) findViewById(R.id.dianpu_name);
		dp_title_name = (TextView) findViewById(R.id.dp_title_name);
		shangpin_bianhao = (TextView) findViewById(R.id.shangpin_bianhao1);
		shangpin_numbers = (TextView) findViewById(R.id.shangpin_numbers1);
		pintuanshangpin = (RadioButton) findViewById(R.id.pintuanshangpin1);
		jinpinshangpin = (RadioButton) findViewById(R.id.jinpinshangpin1);
		cursor1 = (ImageView) findViewById(R.id.cursor1);
		cursor2 = (ImageView) findViewById(R.id.cursor2);
		ll_back_dp = (LinearLayout) findViewById(R.id.ll_back_dp);
		none2 = (LinearLayout) findViewById(R.id.none2);
		gridView = (GridView) findViewById(R.id.grid);
		scrollview = (HorizontalScrollView)findViewById(R.id.scrollview);
		cursor1.setBackgroundColor(Color.RED);
		cursor2.setBackgroundColor(Color.parseColor("#f2f2f2"));
	}	
	/**
	 * Lays the coupons out as one row wide enough to scroll sideways. An empty list leaves the
	 * grid and the scroll view untouched.
	 */
	private void setGridView(ArrayList<HashMap<String, String>> getCoupon) {
		if(getCoupon != null){
			int size = getCoupon.size();
			int length = 250;
			if(getCoupon.size() > 0){
				DisplayMetrics dm = new DisplayMetrics();    
				getWindowManager().getDefaultDisplay().getMetrics(dm);    
				float density = dm.density;  
				// Width is 254 units per coupon scaled by density. Example: 3 coupons at density 2
				// give 3*254*2 = 1524 px in total, with 250*2 = 500 px per column.
				int gridviewWidth = (int) (size * (length+4) * density);  
				int itemWidth = (int) (length * density);  
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(    
						gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);  
				gridView.setLayoutParams(params);     
				gridView.setColumnWidth(itemWidth);     
				gridView.setHorizontalSpacing(5);  
				gridView.setStretchMode(GridView.NO_STRETCH);      
				// One column per coupon keeps every coupon on a single row.
				gridView.setNumColumns(size); 
				ShopCouponAdapter adapter = new ShopCouponAdapter(this, getCoupon);
				gridView.setAdapter(adapter);
				scrollview.setVisibility(View.VISIBLE);
			}
		}
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_dp:
			finish();
			break;
		case R.id.ll_shop_collect:
			// Store collecting blocks on the network, so it runs on its own thread and reports
			// back through handler message 4.
			Thread thread_shoucang_logo = new Thread(new DownLoadThread_shoucang());
			thread_shoucang_logo.start();
			break;
		case R.id.ll_shop_two_code:
			// An empty account ID counts as not logged in; lingqu uses the same test.
			if (! MyApplication.Account_user_id.equals("")) {
				Intent intent1 = new Intent(
						ShopStreetStoreDetails.this,
						QRCodeActivity.class);
				intent1.putExtra("dp_ID", dp_ID);
				startActivity(intent1);
			} else {
				Toast.makeText(ShopStreetStoreDetails.this, "请先登陆", 1000)
						.show();
			}
			break;
		case R.id.dianpuxiangqing_fenxiangdianpu1:
			showshare_dialog();
			break;
		case R.id.pintuanshangpin1:
			pintuanshangpin.setTextColor(Color.RED);
			jinpinshangpin.setTextColor(Color.BLACK);
			cursor1.setBackgroundColor(Color.RED);
			cursor2.setBackgroundColor(Color.parseColor("#f2f2f2"));
			// tab is set before the thread starts, so a slower tab-2 reply arriving after this tap
			// carries what 2 and is dropped by the handler.
			tab = 1;
			Thread thread1 = new Thread(new DownLoad1Thread());
			thread1.start();
			break;
		case R.id.jinpinshangpin1:
			jinpinshangpin.setTextColor(Color.RED);
			pintuanshangpin.setTextColor(Color.BLACK);
			cursor2.setBackgroundColor(Color.RED);
			cursor1.setBackgroundColor(Color.parseColor("#f2f2f2"));
			tab = 2;
			Thread thread2 = new Thread(new DownLoad2Thread());
			thread2.start();
			break;
		default:
			break;
		}
	}
		/**
		 * Collects one goods item for the current account. Of the server's error codes, only "2"
		 * and "1" show a toast; any other value shows nothing. With fastjson, a missing error key
		 * gives null, and the equals call then throws into the empty catch.
		 */
		public void addCollectGoods(String goods_id) {
			String validateUrl = Path.getAddShangPinShouCang(goods_id,
					MyApplication.getAccount_user_id());
			MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, validateUrl,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String msg) {
							Toast.makeText(ShopStreetStoreDetails.this,
									"获取服务器数据失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							Log.e("添加-------商品收藏:", json + "");
							try {
								com.alibaba.fastjson.JSONObject obj = JSON
										.parseObject(json);
								String message = obj.getString("message");
								String error = obj.getString("error");
								Log.e("error-------:", error + "");
								if (error.equals("2")) {
									Log.e("error-------11111111111:", error + "");
									Toast.makeText(ShopStreetStoreDetails.this,
											"请去个人中心取消商品收藏", 3000).show();
									Log.e("判断收藏的位置:", "32132132132");
								} else if (error.equals("1")) {
									Toast.makeText(ShopStreetStoreDetails.this, message
											+ "", 1000).show();
								}
							} catch (Exception e) {
							}
						}
					});
		}
	/**
	 * Claims coupon yhq_ID for the logged-in account and toasts the server's message whatever the
	 * error code. If error is missing or not an integer, getInt throws and no toast appears.
	 */
	public void lingqu(String yhq_ID) {
		if (MyApplication.Account_user_id.equals("")) {
			Toast.makeText(ShopStreetStoreDetails.this, "请先登陆", Toast.LENGTH_SHORT)
					.show();
		} else {
			String validateUrl = Path.home_xinrenzhuanxiangyouhunquan_lingqu(yhq_ID, MyApplication.getAccount_user_id());
			MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, validateUrl,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String msg) {
							Toast.makeText(ShopStreetStoreDetails.this,
									"获取服务器数据失败", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							try {
								new org.json.JSONObject(json);
								org.json.JSONObject obj = new org.json.JSONObject(json);
								obj.getInt("error");
								String message = obj.getString("message");
								Toast.makeText(
										ShopStreetStoreDetails.this,
										message + "", Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Fetches the tab-1 goods for this store and account with a blocking call. A missing content
	 * array throws before any message is sent, so the screen keeps its previous state.
	 */
	public class DownLoad1Thread implements Runnable {
		@Override
		public void run() {
			try {
				JSONObject jsonOject = JsonUtils
						.strToJson(DownLoadUtils
								.connectService(Path
										.getpintuanshangping_dianpujie(dp_ID,
												MyApplication.Account_user_id)));
				// This local shadows the field, so the thread never writes the shared list. An
				// empty "[]" content still sends an empty list, which makes the handler show the
				// empty view.
				ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
				if (jsonOject.getJSONArray("content") != null
						&& !jsonOject.getJSONArray("content").toString()
								.equals("[]")) {
					getDownLoad = JsonUtils.jsonAryToListMap(jsonOject
							.getJSONArray("content"));
				}
				loginHandler.obtainMessage(1, getDownLoad).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Same flow as DownLoad1Thread, but the URL takes only the store ID and the reply is tagged
	 * what 2.
	 */
	public class DownLoad2Thread implements Runnable {
		@Override
		public void run() {
			try {
				JSONObject jsonOject = JsonUtils.strToJson(DownLoadUtils
						.connectService(Path.getjingpinshangping(dp_ID)));
				ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
				if (jsonOject.getJSONArray("content") != null
						&& !jsonOject.getJSONArray("content").toString()
								.equals("[]")) {
					getDownLoad = JsonUtils.jsonAryToListMap(jsonOject
							.getJSONArray("content"));
				}
				loginHandler.obtainMessage(2, getDownLoad).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage can touch views. Messages 1 and 2 carry their tab's rows, which become
	 * getDownLoad only while that tab is the chosen one; a late reply for the other tab is dropped.
	 */
	Handler loginHandler = new Handler() {
		// Message 4 is sent without obj, so it skips the tab filter and leaves getDownLoad alone.
		// Messages 1 and 2 always carry a list.
		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null) {
				if (msg.what != tab) {
					return;
				}
				getDownLoad = (ArrayList<HashMap<String, String>>) msg.obj;
			}
			switch (msg.what) {
			case 1:
				// Non-empty rows go into the ListView. The grid and the empty view none2 are
				// hidden, so only one of the three is visible.
				if (getDownLoad != null && getDownLoad.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					vp_manage_index2.setVisibility(View.GONE);
					none2.setVisibility(View.GONE);
					MyDianPuJiePinTuanAdapter showDianPuJiePinTuanAdapter = new MyDianPuJiePinTuanAdapter(
							ShopStreetStoreDetails.this, getDownLoad,
							imageLoader, options);
					listView.setAdapter(showDianPuJiePinTuanAdapter);
					// Sets the list height to fit all rows, so every row is laid out at once.
					setListViewHeightBasedOnChildren(listView);
				} else {
					listView.setVisibility(View.GONE);
					vp_manage_index2.setVisibility(View.GONE);
					none2.setVisibility(View.VISIBLE);
				}

				break;
			case 2:

				if (getDownLoad != null && getDownLoad.size() > 0) {
					vp_manage_index2.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					none2.setVisibility(View.GONE);
					Category_allMallListAdapter adaptet = new Category_allMallListAdapter(
							ShopStreetStoreDetails.this, getDownLoad);
					vp_manage_index2.setAdapter(adaptet);
					// The click listener is attached again on each tab-2 load. It reads
					// getDownLoad when the click happens, not when the listener is set.
					vp_manage_index2
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int posion, long id) {
									expressitemClick(posion);
								}

								private void expressitemClick(int posion) {

									// Items whose goods_number is "0" ignore clicks; all others
									// open the detail screen with GID set to goods_id and mark set
									// to 0.
									if (!getDownLoad.get(posion).get(
											"goods_number").toString()
											.equals("0")) {
										Intent intent = new Intent(
												ShopStreetStoreDetails.this,
												DianPuPinTuanXiangQing.class);
										intent.putExtra("GID",
												getDownLoad.get(posion).get(
														"goods_id"));
										intent.putExtra("mark", 0);
										startActivity(intent);
									}
								}
							});
				} else {
					listView.setVisibility(View.GONE);
					vp_manage_index2.setVisibility(View.GONE);
					none2.setVisibility(View.VISIBLE);
				}
				break;
			// If parsing fails, message keeps its previous value (null at first), and that value
			// is what the toast shows.
			case 4:
				try {
					error = jsonOjectSC.getString("error");
					message = jsonOjectSC.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(ShopStreetStoreDetails.this, message, 1000)
						.show();
				break;
			}
		};
	};

	/**
	 * Sums each row's height, measured with an unspecified size, then adds the dividers between
	 * rows. Example: 3 rows of 100 px with a 2 px divider give 300 + 2*2 = 304 px. Its only caller
	 * passes at least one row.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	public class txListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * Stores the page index that onClick passes to setCurrentItem.
		 */
		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			ViewPager manage_viewPager = null;
			manage_viewPager.setCurrentItem(index);
			
		}

	}
	/**
	 * Shared by both share buttons; it shows one toast each for success, failure and cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ShopStreetStoreDetails.this, "分享成功!", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ShopStreetStoreDetails.this, "分享失败!", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ShopStreetStoreDetails.this, "分享取消!", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Opens the share popup at the bottom centre of the show_share view. The link is
	 * Path.Image_base followed by "store.php?id=" and the store ID. The logo image is built when
	 * the popup opens, and each button closes the popup before sharing the same title, image and
	 * link to its platform.
	 */
	public void showshare_dialog() {		
		final SharePopupWindow sWindow= new SharePopupWindow(this);
		final String sharelink = Path.Image_base+"store.php?id="+dp_ID;
		sWindow.showAtLocation((View) findViewById(R.id.show_share),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		image = new UMImage(ShopStreetStoreDetails.this, imageurl);
		sWindow.weixinhy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sWindow.dismiss();
				new ShareAction(ShopStreetStoreDetails.this).setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener)
						.withText(sharetitle)
						.withMedia(image)
						.withTargetUrl(sharelink)						
						.withText(sharelink)
						.withTitle(sharetitle)
                        .share();
			}
		});
		sWindow.weixinpyq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sWindow.dismiss();
				new ShareAction(ShopStreetStoreDetails.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener)
						.withText(sharetitle)
						.withMedia(image)
						.withTargetUrl(sharelink)
						.withText(sharelink)
						.withTitle(sharetitle)
                        .share();
				
			}
		});
	}	
	
	/**
	 * Sends the store-collect request with the store ID and the user ID read in onCreate. It
	 * stores the parsed reply in jsonOjectSC before sending message 4, so the handler reads the
	 * new reply. If the request or the parse throws, no message is sent and no toast appears.
	 */
	public class DownLoadThread_shoucang implements Runnable {
		public void run() {
			try {
				String strResult = DownLoadUtils.connectService(Path
						.getAddShopShouCang(dp_ID, userID));
				jsonOjectSC = JsonUtils.strToJson(strResult);
				loginHandler.sendEmptyMessage(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
