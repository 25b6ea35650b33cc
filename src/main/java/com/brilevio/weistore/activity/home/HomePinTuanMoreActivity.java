/*
 * Shows a horizontal strip of category tabs, headed by a "全部" tab, above a list of goods fetched
 * from a server URL built from a category id and the account user id. Tapping a tab that has child
 * categories replaces the strip with that category's own "全部" tab plus its children and reloads;
 * any other tab only moves the highlight and reloads. The shared selectedPosition field is read by
 * MyAdapter2 whenever it draws a tab, so each change to it is followed by a redraw. Each
 * successful reply replaces getDownLoad, which the goods click handler indexes by position to open
 * the detail screen. A non-empty keyword, sent from the keyboard action or the search icon, opens
 * SearchListActivity.
 */
package com.brilevio.weistore.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.SearchListActivity;
import com.brilevio.weistore.activity.base.BaseActivity;
import com.brilevio.weistore.adapter.MyAdapter;
import com.brilevio.weistore.adapter.MyHomeJigsawViewAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.bean.CatecoryBean;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.HorizontalListView;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页 拼团 查看更多
 * */
@SuppressLint("HandlerLeak")
public class HomePinTuanMoreActivity extends BaseActivity implements View.OnClickListener{

	ListView pintuanmore_listview;
	HorizontalListView pintuantoplist;
    private LinearLayout ll_back;
	private List<CatecoryBean> topalldata=new ArrayList<CatecoryBean>();
	/**
	 * Tabs in display order; index 0 is always the "全部" tab carrying the parent category's id. On
	 * drill-down this same list object is cleared and refilled, and it is also the list MyAdapter2
	 * holds.
	 */
	List<CatecoryBean> allcategorydata=new ArrayList<CatecoryBean>();
	MyAdapter2 adapter;
	private LinearLayout pintuan_null_;
	/**
	 * One map of strings per goods row from the last successful reply; null until the first reply
	 * arrives, and rebuilt on every reply, so item positions match the adapter built from it.
	 */
	private ArrayList<HashMap<String, String>>     getDownLoad;
	private MyHomeJigsawViewAdapter showDianPuJieAll = null;
	/**
	 * Index into allcategorydata of the highlighted tab, shared with MyAdapter2.getView and
	 * setSelectedPosition.
	 */
	private int selectedPosition = 0; // 选中的位置
	private LoadingDialog dialog;
	private MyAdapter myAdapter;
	EditText h_et_search;
	ImageView h_iv_search;
	
	/**
	 * onCreate sets no content view itself; the views it looks up are expected in this layout
	 * handed to BaseActivity.
	 */
	public HomePinTuanMoreActivity() {
		super(R.layout.home_pintuan_more); 
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pintuanmore_listview = (ListView) findViewById(R.id.pintuanmore_listview);
		pintuantoplist=(HorizontalListView) findViewById(R.id.pintuantoplist);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		pintuan_null_=(LinearLayout) findViewById(R.id.pintuan_null_);
		h_et_search=(EditText) findViewById(R.id.h_et_search);
		h_iv_search=(ImageView) findViewById(R.id.h_iv_search);
		ll_back.setOnClickListener(this);
		String topid=getIntent().getStringExtra("id");
		CatecoryBean bean=new CatecoryBean();
		bean.setName("全部");
		// Without an "id" extra the "全部" tab gets an empty id, and the first request goes out with
		// that empty category id.
		if (topid!=null) {
			bean.setId(topid);
		}else{
			bean.setId("");
		}
		allcategorydata.add(bean);
		// The other tabs are the categories handed over in "catedata", as on the category grid.
		allcategorydata.addAll((List<CatecoryBean>) getIntent().getSerializableExtra("catedata"));
		adapter = new MyAdapter2(allcategorydata);

		pintuantoplist.setAdapter(adapter);
		
		// The first load is the first tab's, with the "id" extra.
		getlistdata(allcategorydata.get(0).getId());
		
		// 点击筛导航栏
		pintuantoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// Position 0 is the "全部" tab; it is never drilled into, only reloaded with its own
				// id.
				if (position > 0) {
					// 有子分类
					if (allcategorydata.get(position).getCat_id().size()>0) {
						// 点击后移动到 “全部” 栏目
						selectedPosition = 0;

						// The id and child list are read before clear(), since afterwards position
						// no longer points at the tapped tab. Example: tapping tab 2 with 3
						// children leaves 4 tabs, "全部" with tab 2's id followed by the 3 children,
						// with tab 0 highlighted.
						String id = allcategorydata.get(position).getId();
						List<CatecoryBean> data = allcategorydata.get(
								position).getCat_id();
						allcategorydata.clear();
						CatecoryBean bean = new CatecoryBean();
						bean.setName("全部");
						bean.setId(id);
						allcategorydata.add(bean);
						allcategorydata.addAll(data);
						// setlist receives the list object the adapter already holds; its
						// notifyDataSetChanged is what redraws the strip.
						adapter.setlist(allcategorydata);

						getlistdata(id);
					} else {
						// A tab without children keeps the strip as it is; only the highlight
						// moves.
						selectedPosition = position;
						adapter.notifyDataSetChanged();
						getlistdata(allcategorydata.get(position).getId());
					}
				} else {
					selectedPosition = position;
					adapter.notifyDataSetChanged();
					getlistdata(allcategorydata.get(position).getId());
				}
			}

		});
		
		// 搜索数据
		h_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any non-empty text, even only spaces, is passed on under "key". Returning false
				// leaves the editor's default handling of the action to run as well.
				if (h_et_search.getText().toString().equals("")) {
					Toast.makeText(HomePinTuanMoreActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(HomePinTuanMoreActivity.this,SearchListActivity.class);
					intent.putExtra("key", h_et_search.getText().toString());
					startActivity(intent);
				}
				return false;
			}
		});
		
    	// 点击商品条目
    	pintuanmore_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
    		@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {
             	expressitemClick(position);
            }
            public void expressitemClick(int postion) 
        	{
        		getDownLoad.get(postion).get("collect");
                
        		//点击完成之后开启一个页面
        		Intent intent = new Intent(context, DianPuPinTuanXiangQing.class);
        		// The tapped row's goods_id and collect values go to the detail screen as GID and
        		// collect, together with mark 1.
        		intent.putExtra("GID",getDownLoad.get(postion).get("goods_id"));
        		intent.putExtra("collect",getDownLoad.get(postion).get("collect"));
        		intent.putExtra("mark",1);
        		
        		startActivity(intent);
        	}
    	});
	}

	/**
	 * 获取商品数据
	 * @param titleId 分类id
	 * */
	public void getlistdata(String titleId){
		// Shown before every request and dismissed in both the failure and success callbacks.
		loadingDialog.show();
    	// The category id and the static account user id together select which goods the server
    	// returns.
    	String URL = Path.home_pintuan_chakangengduo(titleId,MyApplication.Account_user_id);
    	MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, URL,new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
					HomePinTuanMoreActivity.this.loadingDialog.dismiss();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					HomePinTuanMoreActivity.this.loadingDialog.dismiss();
					String result = arg0.result; 
					try {
						JSONObject jsonOject = JsonUtils.strToJson(result);
						getDownLoad = new ArrayList<HashMap<String, String>>();
						// A missing "content" array (or a reply that is not JSON) and an empty one
						// ("[]") both show the empty-state layout and hide the list.
						if (jsonOject.getJSONArray("content") != null&&!jsonOject.getJSONArray("content").toString().equals("[]")) {
							// A fresh adapter is built on each reply, so the list shows only the
							// current category's goods.
							getDownLoad = JsonUtils.jsonAryToListMap(jsonOject.getJSONArray("content"));
							showDianPuJieAll = new MyHomeJigsawViewAdapter(HomePinTuanMoreActivity.this,HomePinTuanMoreActivity.this.context, getDownLoad);
							pintuanmore_listview.setAdapter(showDianPuJieAll);
							pintuanmore_listview.setVisibility(View.VISIBLE);
							pintuan_null_.setVisibility(View.GONE);
						}else{
							pintuan_null_.setVisibility(View.VISIBLE);
							pintuanmore_listview.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						pintuan_null_.setVisibility(View.VISIBLE);
						pintuanmore_listview.setVisibility(View.GONE);
					}
				}
			});
	}
	
	@OnClick({ R.id.h_iv_search })
	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.h_iv_search:
			if (h_et_search.getText().toString().equals("")) {
				Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this,SearchListActivity.class);
				intent.putExtra("key", h_et_search.getText().toString());
				startActivity(intent);
			}
			break;
		}
	}	
	
	/**
	 * Draws the tab strip from the list it holds; the highlight comes from the outer
	 * selectedPosition field, not from any adapter state.
	 */
	public class MyAdapter2 extends BaseAdapter {
		List<CatecoryBean> topdata;

		public MyAdapter2(List<CatecoryBean> topdata) {
			this.topdata = topdata;
		}

		// 更新List数据
		public void setlist(List<CatecoryBean> topdata) {
			this.topdata = topdata;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return topdata.size();
		}

		@Override
		public Object getItem(int position) {
			return topdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Each row view is inflated once and its title and cursor views are cached in the tag,
			// so recycled views skip the lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_toptab, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.topitem);
				holder.imageView = convertView.findViewById(R.id.cursor_red);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both branches set colour and cursor visibility, because a recycled view keeps the
			// look of the tab it last showed.
			if (selectedPosition == position) {
				holder.textView.setTextColor(HomePinTuanMoreActivity.this.context
						.getResources().getColor(R.color.red));
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.textView.setTextColor(HomePinTuanMoreActivity.this.context
						.getResources().getColor(R.color.text_normal_black));
				holder.imageView.setVisibility(View.GONE);
			}

			holder.textView.setText(topdata.get(position).getName());

			return convertView;
		}

		/**
		 * Changes the highlight without redrawing; the caller has to call notifyDataSetChanged
		 * afterwards.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public class ViewHolder {
			public LinearLayout layout;
			public TextView textView;
			public View imageView;
		}
	}

	/**
	 * Only ll_back is registered with this listener in onCreate, and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
		}

	
	/**
	 * 添加商品收藏
	 */
	 public void addCollectGoods(String goods_id){
		
    	// Sends a GET that adds goods_id to the collection of the current account user; no loading
    	// dialog is shown for it.
    	String URL = Path.getAddShangPinShouCang(goods_id, MyApplication.getAccount_user_id());
    	MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(HomePinTuanMoreActivity.this.context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				Log.e("添加-------商品收藏:", result+"");
				      
				try {
					com.alibaba.fastjson.JSONObject obj = JSON.parseObject(result);
					String message = obj.getString("message"); 
					String error   = obj.getString("error");
					Log.e("error-------:", error+"");
					// Error "2" shows a toast pointing the user to the personal centre, and error
					// "1" shows the server's message; any other code is only logged, and parse
					// exceptions are caught with no message at all.
					if(error.equals("2")){
						Log.e("error-------11111111111:", error+"");
						Toast.makeText(	HomePinTuanMoreActivity.this.context, "请去个人中心取消商品收藏",3000).show();
						Log.e("判断收藏的位置:", "32132132132");
					}else if(error.equals("1")){
						Toast.makeText(	HomePinTuanMoreActivity.this.context ,""+message,1000).show();
					}
					
					Log.e("添加---message----商品收藏:", message+"");            
					Log.e("添加---error----商品收藏:", error+"");
								        				
				} catch (Exception e) {
				}
			}
		});
    }
}
