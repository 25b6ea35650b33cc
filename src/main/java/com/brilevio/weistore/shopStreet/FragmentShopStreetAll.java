/*
 * Fragment that lists shops for the id given at construction. onCreateView starts a background
 * thread that downloads the shop list, parses its "content" array into getDownLoad, and posts
 * message 1 to downloadHandler. The handler then binds the list adapter or shows the empty-state
 * view. Tapping a row opens the shop detail screen, passing that row's suppliers_id as "ID".
 */
package com.brilevio.weistore.shopStreet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brilevio.weistore.activity.ShopStreetStoreDetails;
import com.brilevio.weistore.adapter.MyDianPuJieAllAdapter;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/*
 * 店铺街首页——店铺接
 */
@SuppressLint("ValidFragment")
public class FragmentShopStreetAll extends Fragment {

	// 店铺接
		private ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	// 创建一个List对象
	ArrayList<HashMap<String, String>> getData = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> getDownLoad1 = new ArrayList<HashMap<String, String>>();

	private String titleId = null;

	/**
	 * Created in the handler only when the downloaded list is non-empty; it stays null otherwise.
	 */
	private MyDianPuJieAllAdapter showDianPuJieAll = null;

	private ListView showAll = null;
	GridView show_shop_all_gridview = null;
	/**
	 * This fragment looks up null_exhibition, while the other two fragments on the same layout use
	 * com_null_exhibition.
	 */
	LinearLayout null_exhibition = null;

	FragmentActivity context = null;

	/**
	 * 构造方法
	 * 
	 * @param titleId
	 */
	public FragmentShopStreetAll(String titleId) {
		this.titleId = titleId;
	}

	public static FragmentShopStreetAll instantiate(String content) {
		return new FragmentShopStreetAll(content);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_street_all,
				container, false);

		showAll = (ListView) view.findViewById(R.id.show_shop_all_listview);
		null_exhibition = (LinearLayout) view
				.findViewById(R.id.null_exhibition);

		show_shop_all_gridview = (GridView) view
				.findViewById(R.id.show_shop_all_gridview);
		context = getActivity();

		// The download runs off the main thread, and the views are only touched in downloadHandler.
		Thread thread = new Thread(new DownLoadThread());
		thread.start();

		showAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				expressitemClick(position);
			}

			// 点击每一个item的跳转方法
			public void expressitemClick(int postion) {
				// 进入店铺详情页
				Intent intent = new Intent(getActivity(),
						ShopStreetStoreDetails.class);
				// The position indexes getDownLoad, the same list the adapter was built from, so
				// rows and shops line up.
				intent.putExtra("ID",
						getDownLoad.get(postion).get("suppliers_id"));
				startActivity(intent);
			}
		});

		return view;
	}

	/*
	 * 接口 线程
	 */
	public class DownLoadThread implements Runnable {
		@Override
		public void run() {
			try {
				String strResult = DownLoadUtils.connectService(Path
						.getdianbujie(titleId));
				System.out.println("数据" + strResult);
				JSONObject jsonOject = JsonUtils.strToJson(strResult);
				getDownLoad1 = new ArrayList<HashMap<String, String>>();
				// When content is "[]", getDownLoad keeps its initial empty list, so the handler
				// takes the empty-view branch.
				if (jsonOject.getJSONArray("content") != null
						&& !jsonOject.getJSONArray("content").toString()
								.equals("[]")) {
					getDownLoad = JsonUtils.jsonAryToListMap(jsonOject
							.getJSONArray("content"));
				}
				// Posted only after a successful request and parse; if either throws, the handler
				// never runs and neither list nor empty view is changed.
				downloadHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * handler处理方法
	 */
	Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				System.out.println("数组大小" + getDownLoad.size());

				// Only the adapter is set on the non-empty path; list and grid keep whatever
				// visibility the layout gives them. An empty list shows the empty view and hides
				// both.
				if (getDownLoad.size() > 0) {
					showDianPuJieAll = new MyDianPuJieAllAdapter(context,
							getDownLoad);
					Log.e("店铺详情--", "-->" + getDownLoad + "");
					showAll.setAdapter(showDianPuJieAll);

				} else {
					null_exhibition.setVisibility(View.VISIBLE);
					showAll.setVisibility(View.GONE);
					show_shop_all_gridview.setVisibility(View.GONE);
				}

				break;
			}
		}
	};
}
