/*
 * Shows the new-user exclusive goods grid. onCreate sets up the shared image loader and display
 * options, then starts a worker thread that downloads the list and posts message 1 to
 * loginHandler. The handler builds the grid adapter and opens the goods detail screen for a tapped
 * item. getDownLoad is written by the worker and read by the handler only after that message.
 */
package com.brilevio.weistore.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.adapter.MyNewExclusiveAdapter;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewExclusiveActivity extends Activity implements View.OnClickListener {
	private ArrayList<HashMap<String, String>> getDownLoad;
	private LinearLayout ll_back_new;
	private LinearLayout news_youhuiquan;
	private GridView xinren_gv;
	/**
	 * Static, so every instance shares the options and loader last built in onCreate; both are
	 * passed to the grid adapter.
	 */
	private static DisplayImageOptions options = null;
	private static ImageLoader imageLoader = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_exclusive);

		ll_back_new = (LinearLayout) findViewById(R.id.ll_back_new);
		news_youhuiquan = (LinearLayout) findViewById(R.id.news_youhuiquan);
		xinren_gv=(GridView) findViewById(R.id.xinren_gv);
		news_youhuiquan.setOnClickListener(this);
		ll_back_new.setOnClickListener(this);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Images show a loading drawable while fetching and no_picture for empty URIs or failures;
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and images are cached in memory
		// and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_picture)
				.showImageOnFail(R.drawable.no_picture)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// connectService is called on this worker thread rather than the main thread; results come
		// back only through loginHandler.
		Thread thread = new Thread(new DownLoadThread());
		thread.start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_back_new:
			finish();
			break;
		case R.id.news_youhuiquan:
			startActivity(new Intent(this, NewsYouHuiQuanActivity.class));
			break;
		}

	}

	public class DownLoadThread implements Runnable {
		@Override
		public void run() {
			try {
				JSONObject jsonOject = JsonUtils
						.strToJson(DownLoadUtils
								.connectService(Path
										.home_xinrenzhuanxiang()));
				getDownLoad = new ArrayList<HashMap<String, String>>();
				// An empty array, detected by its text "[]", leaves getDownLoad as the fresh empty
				// list, so the handler sets no adapter.
				if (jsonOject.getJSONArray("content") != null
						&& !jsonOject.getJSONArray("content").toString()
								.equals("[]")) {
					getDownLoad = JsonUtils.jsonAryToListMap(jsonOject
							.getJSONArray("content"));
				}
				loginHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				// A failed download or parse is only printed; no message is sent, so the grid
				// stays empty with no notice to the user.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that constructs the activity,
	 * and handleMessage runs there.
	 */
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (getDownLoad != null && getDownLoad.size() > 0) {
					MyNewExclusiveAdapter showNewExclusive = new MyNewExclusiveAdapter(
							NewExclusiveActivity.this, getDownLoad,
							imageLoader, options);
					xinren_gv.setAdapter(showNewExclusive);
					xinren_gv
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									expressitemClick(position);
								}

								private void expressitemClick(int position) {
									Intent intent = new Intent(
											NewExclusiveActivity.this,
											DianPuPinTuanXiangQing.class);
									// position indexes getDownLoad directly, which holds because
									// the adapter was built from that same list; the detail screen
									// gets goods_id as GID, buy_num and mark 1.
									intent.putExtra("GID", getDownLoad.get(
											position).get("goods_id"));
									intent.putExtra("buy_num", getDownLoad.get(
											position).get("buy_num"));
									intent.putExtra("mark", 1);
									startActivity(intent);
								}
							});
				}
				break;
			}
		}
	};
}
