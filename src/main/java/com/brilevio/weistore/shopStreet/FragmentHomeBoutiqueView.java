/*
 * Fragment that shows a grid of goods for the id passed to its constructor. onCreateView starts a
 * background thread that downloads the list, parses its "content" array into getDownLoad, and
 * posts message 1 to downloadHandler. The handler then either binds the grid to that list or shows
 * the empty-state view. Tapping a grid cell opens the goods detail screen with mark 0, unless the
 * item's goods_number is "0".
 */
package com.brilevio.weistore.shopStreet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.adapter.Category_allMallListAdapter;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentHomeBoutiqueView extends Fragment {
	private TextView textView1 = null;
	// 创建一个List对象
	private ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();
	// 创建一个List对象
	private ArrayList<HashMap<String, String>> stores_info = new ArrayList<HashMap<String, String>>();
	// 创建一个List对象
	ArrayList<HashMap<String, String>> getData = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> getDownLoad1 = new ArrayList<HashMap<String, String>>();

	/**
	 * Set only by the constructor and kept in this field, not in the fragment arguments; it
	 * selects which list the request fetches.
	 */
	private String titleId = null;

	private ListView showAll = null;;
	private GridView gridview = null;
	private LinearLayout com_null_exhibition = null;
	private String dp_Id = null;

	FragmentActivity context = null;

	/**
	 * 构造方法
	 * 
	 * @param titleId
	 */
	public FragmentHomeBoutiqueView(String titleId) {
		this.titleId = titleId;
	}

	public static FragmentHomeBoutiqueView instantiate(String content) {
		return new FragmentHomeBoutiqueView(content);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout holds both a list and a grid; this fragment only ever makes the grid visible.
		View view = inflater.inflate(R.layout.fragment_shop_street_all,
				container, false);
		// 创建一个ListView
		showAll = (ListView) view.findViewById(R.id.show_shop_all_listview);

		gridview = (GridView) view.findViewById(R.id.show_shop_all_gridview);
		
		com_null_exhibition = (LinearLayout) view
				.findViewById(R.id.com_null_exhibition);
		context = getActivity();

		System.out.println("titleId=" + titleId + "");

		// 接口
		Thread thread = new Thread(new DownLoadThread());
		// The request runs off the main thread, and the result is handed to the views through
		// downloadHandler.
		thread.start();


		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items with goods_number "0" ignore the tap. The position indexes getDownLoad,
				// the same list the grid adapter was built from.
				if (!getDownLoad.get(position).get("goods_number").toString()
						.equals("0")) {
					Intent intent = new Intent(getActivity(),
							DianPuPinTuanXiangQing.class);
					intent.putExtra("GID",
							getDownLoad.get(position).get("goods_id"));
					intent.putExtra("mark", 0);
					startActivity(intent);

				}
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
						.home_jingpin_chakangengduo(titleId));

				System.out.println("数据" + strResult);
				JSONObject jsonOject = JsonUtils.strToJson(strResult);
				getDownLoad1 = new ArrayList<HashMap<String, String>>();
				// When content is "[]", getDownLoad keeps its earlier list (empty at first), so
				// the handler then shows the empty view.
				if (jsonOject.getJSONArray("content") != null
						&& !jsonOject.getJSONArray("content").toString()
								.equals("[]")) {
					getDownLoad = JsonUtils.jsonAryToListMap(jsonOject
							.getJSONArray("content"));
				}

				// Posted only after the request and parse succeed; if either throws, no message is
				// sent and the views keep their layout defaults.
				downloadHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * handler处理方法 线程数据
	 */
	Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Category_allMallListAdapter adaptet = null;
			switch (msg.what) {
			case 1:
				// An empty list shows the empty view and hides both list and grid; otherwise the
				// grid is shown and gets a fresh adapter over getDownLoad.
				if (!(getDownLoad.size() > 0)) {
					com_null_exhibition.setVisibility(View.VISIBLE);
					showAll.setVisibility(View.GONE);
					gridview.setVisibility(View.GONE);
				} else {
					gridview.setVisibility(View.VISIBLE);
					showAll.setVisibility(View.GONE);
					adaptet = new Category_allMallListAdapter(context,
							getDownLoad);
					gridview.setAdapter(adaptet);
				}
				break;
			}
		}
	};

}
