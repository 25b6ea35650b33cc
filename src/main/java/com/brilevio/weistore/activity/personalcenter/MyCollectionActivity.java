/*
 * Shows the signed-in user's favorites in two tabs, products and shops, and lets the user cancel
 * one. A tab click sets currIndex and mark, picks the act name and calls getCollect, which refills
 * a list shared with the adapter from a GET request. Item clicks and cancellation read mark to
 * know which kind of row they handle. cancle_dialog asks for confirmation, sends the product or
 * shop cancel request, and on success reloads the current tab.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.ShopStreetStoreDetails;
import com.brilevio.weistore.adapter.MyCollectAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.CustomDialog;
import com.brilevio.weistore.uri.Path;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectionActivity extends Activity {
	@ViewInject(R.id.rb_product_collect)
	private RadioButton rb_product_collect;
	@ViewInject(R.id.rb_shop_collect)
	private RadioButton rb_shop_collect;
	//日志标签
	private final String TAG = "FragmentManage";
	private ArrayList<RadioButton> radioButtonsList;
	@ViewInject(R.id.cursor)
	private ImageView imageView;
	/**
	 * Selected tab, 0 for products and 1 for shops; its default 0 decides the first load in
	 * onCreate.
	 */
	private int currIndex;
	Context context;
	@ViewInject(R.id.list)
	private ListView list;
	@ViewInject(R.id.none)
	private TextView none;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	private static LoadingDialog Loadingdialog;
	private MyCollectAdapter adapter;
	private String strResult;
	private String goods_id;
	private String id_;
	/**
	 * Value put in place of #act# in the list URL; it has to be set before getCollect runs.
	 */
	private String act;
	/**
	 * Confirmation dialog last built by cancle_dialog; both of its buttons close it through this
	 * field.
	 */
	private CustomDialog dialog;
	/**
	 * One list shared with the adapter; getCollect clears and refills it in place instead of
	 * replacing it, so the adapter sees the same object.
	 */
	private ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	/**
	 * Kind of rows shown, 0 products and 1 shops; set on tab click and read by item clicks,
	 * cancle_dialog and the reload after a cancel.
	 */
	int mark;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection);
		ViewUtils.inject(this);
		tv_tittle.setText("我的收藏");
		context=this;
		Loadingdialog = new LoadingDialog(this);
		radioButtonsList = new ArrayList<RadioButton>();
		radioButtonsList.add(rb_product_collect);
		radioButtonsList.add(rb_shop_collect);
		// The list is filled just above, so this index is valid.
		setTextColor(0);
		Log.v(TAG, "初始化radioButton点击事件");
		initTextView();

		Log.v(TAG, "初始化标签游标图片");
		// initImageView divides the screen width by the list size, so the list must be filled
		// first; two tabs on a 1080-px screen give a 540-px cursor.
		initImageView();
		// currIndex is still 0 here, so onCreate takes the product branch.
		if (currIndex == 0) {
			act = "collection_list";
			setTextColor(currIndex);
		} else if (currIndex == 1) {
			act = "collect_store_list";
			setTextColor(currIndex);
		}
		// The response handler calls adapter.setlist, so adapter has to be assigned before the
		// response is handled.
		getCollect(currIndex);
		adapter = new MyCollectAdapter(this, this, getDownLoad);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
		
	}

	/**
	 * 初始化RadioButton点击事件
	 * 
	 */
	public void initTextView() {
		// 设置标签点击事件
		rb_product_collect.setOnClickListener(new txListener(0));
		rb_shop_collect.setOnClickListener(new txListener(1));
	}

	/**
	 * 初始化标签游标图片
	 * 
	 */
	public void initImageView() {
		// 获取屏幕宽度
		int screenWidth = RemindUtils.getScreenWidth(this);
		// 设置标签图标的宽度
		imageView.getLayoutParams().width = screenWidth/ radioButtonsList.size();

	}

	/**
	 * 标签游标动画
	 * 
	 */
	private void tabimage() {
		// 获取标签宽度
		int tabWidth = rb_product_collect.getWidth();
		// 将游标平移到当前标签位置
		Animation animation = new TranslateAnimation(currIndex* tabWidth, currIndex * tabWidth, 0, 0);
		// 设置当前Text颜色变色
		setTextColor(currIndex);
		// 设置位置状态
		animation.setFillAfter(true);
		// 持续时间
		animation.setDuration(300);
		// 开始动画
		imageView.startAnimation(animation);
	}

	/**
	 * 给当前标签文字变成红色 其余文字变成黑色
	 */
	public void setTextColor(int position) {
		for (int i = 0; i < radioButtonsList.size(); i++) {
			if (i == position)
				radioButtonsList.get(i).setTextColor(getResources().getColor(R.color.red));
			else
				radioButtonsList.get(i).setTextColor(getResources().getColor(R.color.normal_text_black));
		}
	}
	@OnClick({ R.id.ll_back })
	public void clickMethod(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}
	private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// mark chooses the target: product rows open the product detail with GID and a mark
			// extra of 0, shop rows open the store detail with ID.
			if(mark==0){
			goods_id = getDownLoad.get(arg2).get("goods_id");
			Intent intent = new Intent(MyCollectionActivity.this,DianPuPinTuanXiangQing.class);
			intent.putExtra("GID", goods_id);
			intent.putExtra("mark", 0);
			startActivity(intent);
			}else if(mark==1){
				// For shop rows id_ holds suppliers_id; for product rows it holds rec_id, which
				// this branch does not read.
				id_ = getDownLoad.get(arg2).get("id_");
				Intent intent = new Intent(MyCollectionActivity.this,ShopStreetStoreDetails.class);
				intent.putExtra("ID", id_);
				startActivity(intent);
				
			}
		}

	};
	/**
	 * The parameter hides the field mark; it picks which JSON array to parse, while act, already
	 * set, picks the URL.
	 */
	private void getCollect(final int mark) {
		// Clearing the shared list in place also empties the adapter's data until the response
		// arrives.
		getDownLoad.clear();
		Loadingdialog.show();
		// Both placeholders in the template are replaced before sending; the user id comes from
		// the application.
		String url = Path.myCollect.replace("#user_id#", MyApplication.getAccount_user_id()).replace("#act#", act);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Loadingdialog.dismiss();
				Toast.makeText(MyCollectionActivity.this,"获取服务器数据失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Loadingdialog.dismiss();
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					// error 0 fills rows; any other value shows the empty text.
					if (js.getInt("error") == 0) {
						none.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						if (mark == 0) {
							JSONArray ja = js.getJSONArray("goods_list");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jj = ja.getJSONObject(i);
								HashMap<String, String> hash = new HashMap<String, String>();
								// getString throws on a missing key; the catch then ends parsing,
								// and the rows read so far are not passed to the adapter.
								hash.put("name", jj.getString("goods_name"));
								hash.put("pic", jj.getString("goods_thumb"));
								hash.put("price", jj.getString("shop_price"));
								hash.put("goods_id", jj.getString("goods_id"));
								hash.put("id_", jj.getString("rec_id"));
								getDownLoad.add(hash);	
							}		
						} else if (mark == 1) {
							JSONArray ja = js.getJSONArray("store_list");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jj = ja.getJSONObject(i);
								HashMap<String, String> hash = new HashMap<String, String>();
								hash.put("name", jj.getString("suppliers_name"));
								hash.put("pic", jj.getString("logo"));
								// Shop rows get an empty price so every row has the same keys.
								hash.put("price", "");
								hash.put("id_", jj.getString("suppliers_id"));// 商铺id
								getDownLoad.add(hash);
							}
						} 
						// Hands over the same list object that the adapter was built with.
						adapter.setlist(getDownLoad);
					} else {
						none.setVisibility(View.VISIBLE);
						list.setVisibility(View.GONE);
					}
				} catch (Exception e) {

				}
			}
		});
	}
	
	
	
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}
		/**
		 * currIndex is set before setTextColor and tabimage, which read it; tabimage uses the
		 * measured width of the product button, so with 540-px buttons tab 1 places the cursor at
		 * 540 px.
		 */
		@Override
		public void onClick(View v) {
			// 文字变色
			currIndex = index;
			
			//将当前按钮设置为红色
			setTextColor(currIndex);
			
			//展示加载中
			Loadingdialog.show();
			
			//游标移动动画
			tabimage();

			if (index == 0) {
				act = "collection_list";
			} else if (index == 1) {
				act = "collect_store_list";
			}
			// Updating the field here makes item clicks, cancellation and the reload after a
			// cancel follow the selected tab.
			MyCollectionActivity.this.mark=index;
			getCollect(index);
			
		}
	};
/**
 * id is the record id to cancel; mark is read when the user confirms, not when the dialog is
 * built.
 */
public void cancle_dialog(final String id){
	CustomDialog.Builder builder = new CustomDialog.Builder(context);
	builder.setTitle("提示");
	builder.setMessage("确定取消收藏该商品吗？");
	builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			 RemindUtils.toast(context, "正在取消中...", 2000);
			 // mark 0 uses the product cancel request; any other value uses the shop one.
			 if(mark==0){
				 myProductCollectCancle(id);
			 }else{
				 myShopCollectCancle(id);
			 }
			 // The dialog field is assigned below before the dialog can be shown, so it is set
			 // when a button is pressed.
			 dialog.cancel();
		}
	});
	builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			dialog.dismiss();				
		}
	});
	// Kept in the field so both button handlers can close this dialog.
	dialog = builder.create();
	dialog.show();
}
	private void myProductCollectCancle(final String id_) {
		// Same placeholder scheme as the list URL, with #id# taking the record id.
		String url = Path.myProductCollectCancle.replace("#user_id#", MyApplication.getAccount_user_id()).replace("#id#", id_);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Loadingdialog.dismiss();
				Toast.makeText(context,"获取服务器数据失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Loadingdialog.dismiss();
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					// Here error 1 is handled as success; the reload uses the current mark and the
					// act still set for that tab.
					if (js.getInt("error") == 1) {
						RemindUtils.toast(context, "成功！", 1000);
						getCollect(mark);
					} else {
						RemindUtils.toast(context, "失败！", 1000);
					}
				} catch (Exception e) {

				}
			}
		});
	}
	private void myShopCollectCancle(final String id) {
		// Shop cancel uses its own template with the same placeholders as the product one.
		String url = Path.myShopCollectCancle.replace("#user_id#", MyApplication.getAccount_user_id()).replace("#id#", id);
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Loadingdialog.dismiss();
				Toast.makeText(context,"获取服务器数据失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Loadingdialog.dismiss();
				String json = arg0.result;
				try {
					JSONObject js = new JSONObject(json);
					// Same rule as the product cancel: error 1 counts as success and reloads the
					// shop tab.
					if (js.getInt("error") == 1) {
						RemindUtils.toast(context, "店铺-删除成功！", 1000);
						getCollect(mark);
					} else {
						RemindUtils.toast(context, "店铺-删除失败！", 1000);
					}
				} catch (Exception e) {

				}
			}
		});
	}
}
