/*
 * Lists product categories as swipeable pages, each with a tab, and lets the user search. onCreate
 * binds the views and starts DownLoadThread. The thread fetches the category JSON from the
 * network, builds getDownLoad with a leading "全部" entry, and posts message 1 to loginHandler, or
 * message 2 on any failure. On the UI thread, message 1 calls initViewPager, which makes one
 * FragmentHomeBoutiqueView page per entry. The search box and the search icon both open
 * SearchListActivity with the typed keyword.
 */
package com.brilevio.weistore.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.SearchListActivity;
import com.brilevio.weistore.adapter.MyAdapter;
import com.brilevio.weistore.shopStreet.FragmentHomeBoutiqueView;
import com.brilevio.weistore.uri.PagerSlidingTabStrip;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HomeBoutiqueViewActivity extends FragmentActivity implements View.OnClickListener{
    private PagerSlidingTabStrip tabStrip = null;
    private ViewPager vp_manage_index;
    private LoadingDialog dialog;
    /**
     * Written by the download thread and read by the handler only after message 1, so the pager
     * never sees a half-built list.
     */
    private ArrayList<HashMap<String, String>> getDownLoad;
    private MyAdapter myAdapter;
    private LinearLayout ll_back;
    /**
     * Created on the main thread along with the activity, so handleMessage runs on the UI thread.
     * what 1 means getDownLoad has been filled, 2 that the categories could not be loaded.
     */
    Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initViewPager(getDownLoad);
                    break;
                case 2:
                    Toast.makeText(HomeBoutiqueViewActivity.this, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    EditText h_et_search;
    ImageView h_iv_search;
    TextView title_name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_pintuan_jigsawview);
        ViewUtils.inject(this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
        vp_manage_index = (ViewPager) findViewById(R.id.vp_manage_index);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        h_et_search = (EditText) findViewById(R.id.h_et_search);
        h_iv_search = (ImageView) findViewById(R.id.h_iv_search);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("精选商品");
        ll_back.setOnClickListener(this);
        // The network call runs off the main thread; the results come back through loginHandler.
        Thread thr = new Thread(new DownLoadThread());
        thr.start();

        //搜索跳转搜索列表界面
        h_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an exactly empty string is rejected; text of spaces is still sent as the
                // search key.
                if (h_et_search.getText().toString().equals("")) {
                    Toast.makeText(HomeBoutiqueViewActivity.this, "请输入关键字", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = new Intent(HomeBoutiqueViewActivity.this, SearchListActivity.class);
                    intent.putExtra("key", h_et_search.getText().toString());
                    startActivity(intent);
                }

                // Returning false leaves the editor action to its default handling after the
                // search starts.
                return false;
            }
        });
    }
    public void initViewPager(final ArrayList<HashMap<String, String>> getDownLoad) {
        // Keeps every category page alive once created; with "全部" plus 5 categories the limit is
        // 6, so swiping between all 6 tabs never destroys a fragment.
        vp_manage_index.setOffscreenPageLimit(getDownLoad.size());
        vp_manage_index.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab titles come from the "name" key of each map, so each parsed list entry needs
                // one.
                return getDownLoad.get(position).get("name");
            }
            @Override
            public Fragment getItem(int i) {
                // Page 0 gets id "0", the entry added for all categories; the other pages get the
                // server's "id" values.
                return FragmentHomeBoutiqueView.instantiate(getDownLoad.get(i).get("id"));
            }

            @Override
            public int getCount() {
                return getDownLoad.size();
            }

            // These three overrides only call super and change no pager behaviour.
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
        // Stretches the tabs to fill the strip width.
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(vp_manage_index);
        tabStrip.setDividerColor(Color.TRANSPARENT);//去掉tab的中的分隔线
        // The later setUnderlineHeight(2) call replaces this value, so 2 is the height in effect.
        tabStrip.setUnderlineHeight(3);
        tabStrip.setIndicatorHeight(6);//indicator线的tab的高度
        tabStrip.setIndicatorColorResource(R.color.red);
        tabStrip.setTextColorResource(R.color.tl_Black);
        tabStrip.setBackgroundResource(R.color.white);
        tabStrip.setUnderlineColorResource(R.color.gray_line);
        tabStrip.setUnderlineHeight(2);
        tabStrip.setTextSize(16);
        // The listener reacts to no page events.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }
    //-------------------------------
    public class DownLoadThread implements Runnable{    //加载类目
        @Override
        public void run() {
            // A new list is built on each run, with the "全部" entry first so tab 0 stands for all
            // categories.
            try {
                JSONObject jsonOject = JsonUtils.strToJson(DownLoadUtils.connectService(Path.categoryAddress));
                // The field is assigned before the JSON array is read, so if reading "list" fails
                // the list holds only the "全部" entry, but message 2 is sent and the pager is not
                // built.
                getDownLoad = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", "全部");
                map.put("id", "0");
                getDownLoad.add(map);
                getDownLoad.addAll(JsonUtils.jsonAryToListMap(jsonOject.getJSONArray("list")));
                // Sent only after the list is complete, so the handler sees every entry.
                loginHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
                loginHandler.sendEmptyMessage(2);
            }
        }
    }
    /**
     * ViewUtils.inject in onCreate binds this method to the search icon.
     */
    @OnClick({R.id.h_iv_search})
    public void clickMethod(View view){
        switch (view.getId()){
            case  R.id.h_iv_search:
                // Same empty-string check as the keyboard search action.
                if (h_et_search.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = new Intent(this, SearchListActivity.class);
                    intent.putExtra("key", h_et_search.getText().toString());
                    startActivity(intent);
                }
                ;
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
