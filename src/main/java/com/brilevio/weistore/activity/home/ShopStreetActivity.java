/*
 * Shows a shop-street page with one tab per shop category. onCreate sets the title, prepares the
 * image loader, finds the tab strip and pager, and starts a worker thread. That thread downloads
 * the category list and builds a list of name/id maps. The list starts with a fixed "全部" entry
 * with id "0", and the server's "content" entries follow it. The thread then sends message 1 to
 * loginHandler, which calls initViewPager to create one FragmentShopStreetAll page per entry and
 * bind the tab strip. The back layout closes the page.
 */
package com.brilevio.weistore.activity.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.shopStreet.FragmentShopStreetAll;
import com.brilevio.weistore.uri.PagerSlidingTabStrip;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 店铺街页面
 */
@SuppressLint("HandlerLeak")
public class ShopStreetActivity extends FragmentActivity implements View.OnClickListener {
	
	//标签控件
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	/**
	 * Stays null until onCreate looks it up, and is only configured once the category list has
	 * arrived.
	 */
	private PagerSlidingTabStrip tabStrip = null;
	private ViewPager vp_manage_index;
	/**
	 * Written by the worker thread and then passed to initViewPager through the handler; index i
	 * is both tab i and page i.
	 */
	private ArrayList<HashMap<String, String>> getDownLoad;
	//返回
	private LinearLayout fanhui;
	private DisplayImageOptions options = null;
    private ImageLoader imageLoader = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_street);
		// Fills the @ViewInject fields from the layout now that the content view is set; tv_tittle
		// is null before this call.
		ViewUtils.inject(this);
		tv_tittle.setText("店铺街");
		imageLoader = ImageLoader.getInstance();
		// Sets up the shared ImageLoader singleton with its default configuration for this
		// context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Shows a loading placeholder, and no_picture for an empty URI or a failed load; RGB_565
		// stores 2 bytes per pixel instead of 4, which halves bitmap memory, and results are
		// cached in memory and on disc.
		options=new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.loading)
	    .showImageForEmptyUri(R.drawable.no_picture)
	    .showImageOnFail(R.drawable.no_picture)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .cacheInMemory(true)
	    .cacheOnDisc(true)
	    .build();
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
        vp_manage_index = (ViewPager)findViewById(R.id.vp_manage_index);
        
		fanhui=(LinearLayout) findViewById(R.id.fanhui_dpj);
		fanhui.setOnClickListener(this);
		//初始化加载数据
		Thread thr = new Thread(new DownLoadThread());
		// The download runs off the main thread; the pager is built only after the handler
		// receives message 1.
		thr.start();
		
	}
	
	public void initViewPager(final ArrayList<HashMap<String, String>> getDownLoad){
		// The limit equals the number of categories, so every page is kept alive once created;
		// with 6 categories, up to 6 pages are kept on each side of the current one.
		vp_manage_index.setOffscreenPageLimit(getDownLoad.size());
        vp_manage_index.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                // The tab title comes from each entry's "name" key, so the first tab reads "全部".
                return getDownLoad.get(position).get("name");
            }
            @Override
            public Fragment getItem(int i) {
				// Each page receives its entry's "id"; the first page gets "0" from the entry
				// added before the server's list.
				return FragmentShopStreetAll.instantiate(getDownLoad.get(i).get("id"));
            }
            @Override
            public int getCount() {
            	return getDownLoad.size();
            }
            // These overrides only call the FragmentPagerAdapter versions and change nothing.
            @Override
            public long getItemId(int position) {
                return super.getItemId(position);
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                return super.instantiateItem(container, position);

            }
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
            }
        });
		 tabStrip.setShouldExpand(true);
	        tabStrip.setViewPager(vp_manage_index);
	        tabStrip.setDividerColor(Color.TRANSPARENT);
	        tabStrip.setUnderlineHeight(3);
	        tabStrip.setIndicatorHeight(6);
	        tabStrip.setIndicatorColorResource(R.color.red);
	        tabStrip.setTextColorResource(R.color.tl_Black);
	        tabStrip.setBackgroundResource(R.color.white);
	        tabStrip.setUnderlineColorResource(R.color.gray_line);
	        tabStrip.setUnderlineHeight(2);
	        tabStrip.setTextSize(16);
	        // All three callbacks are empty, so changing pages has no extra effect here.
	        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
	}
	@Override
	public void onClick(View v) {
		// Only the back layout is registered with this listener (in onCreate), so it is the only
		// id handled.
		switch (v.getId()) {
		case R.id.fanhui_dpj:
			finish();
			break;

		default:
			break;
		}
		
	}
	    /**
	     * If the request, the parse or the lookup of "content" throws, the trace is printed and no
	     * message is sent, so no tabs appear.
	     */
	    public class DownLoadThread implements Runnable {
			@Override
			public void run() {
				try {  
					String url =  Path.getdianpujiefenlei();
					String jsonString = DownLoadUtils.connectService(url);
				    JSONObject jsonOject = JsonUtils.strToJson(jsonString);
				    // A new list is built on every run, so "全部" is always at index 0 ahead of the
				    // server's categories.
				    getDownLoad = new ArrayList<HashMap<String,String>>();
				    HashMap<String, String> map = new HashMap<String, String>();
				    map.put("name", "全部");
				    map.put("id", "0");
				    getDownLoad.add(map);
				    // getJSONArray throws when "content" is missing, and that is handled by the
				    // catch below.
				    getDownLoad.addAll(JsonUtils.jsonAryToListMap(jsonOject
									.getJSONArray("content")));
				    // Control passes to the main thread here, because views may only be changed on
				    // that thread.
				    loginHandler.sendEmptyMessage(1);
				    
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	    /**
	     * Created with the no-argument constructor while the activity is being built on the main
	     * thread, so handleMessage runs on the main looper; what 1 means is "category list ready".
	     */
	    Handler loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					initViewPager(getDownLoad);
					break;
				default:
					break;
				}
			}
		};
}
