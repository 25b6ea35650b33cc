/*
 * Shows a hot list screen with two tabs, 拼团 in a ListView and 精品 in a GridView, each filled by its
 * own GET request. onCreate injects the views, marks the 拼团 tab red, installs StrictMode policies
 * and loads the 拼团 list; tab clicks recolor the cursors and labels and then call the matching
 * loader. Both loaders share the loading dialog, the getDownLoad field and the three content
 * views, and each success overwrites getDownLoad and leaves exactly one of the list, the grid or
 * the nontext empty message visible. addCollectGoods sends a separate collect request and reports
 * the server's answer by toast.
 */
package com.brilevio.weistore.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.adapter.Category_allMallListAdapter;
import com.brilevio.weistore.adapter.MyHotPinTuanAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HotListActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.hot_list_boutique)
    private RadioButton hot_list_boutique;// 精品
    @ViewInject(R.id.hot_list_spell_group)
    private RadioButton hot_list_spell_group; // 拼团
    @ViewInject(R.id.jingpin_cursor)
    private View jingpin_cursor; // 精品的光标
    @ViewInject(R.id.pintuan_cursor)
    private View pintuan_cursor; // 拼团的光标
    @ViewInject(R.id.hot_ll_back)
    private LinearLayout hot_ll_back; // 返回
    @ViewInject(R.id.vp_rebang_jingpin)
    private GridView jingPin_GridView; // 精品
    @ViewInject(R.id.vp_rebang_pintuan)
    private ListView pinTuan_ListView; // 拼团列表
    /**
     * Set to this activity in onCreate and used by the request callbacks for toasts, the 精品
     * adapter and detail intents.
     */
    Context context;   //上下文
    private LoadingDialog dialog;
    @ViewInject(R.id.nontext)
    private TextView nontext;

    private ArrayList<Fragment> fragmentList;

    /**
     * Index 0 is the 拼团 button and index 1 the 精品 button, in the order onCreate adds them;
     * setTextColor depends on that order.
     */
    private ArrayList<RadioButton> radioButtonsList; // radioButton集合
    /**
     * Rows of the most recent successful load from either tab, since both loaders assign this same
     * field.
     */
    ArrayList<HashMap<String, String>> getDownLoad;    //获取所有值
    private int currIndex = 0;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hot_list);
        // Fills the @ViewInject fields from the layout just set, so it has to follow
        // setContentView and precede any use of those fields, such as hot_ll_back or
        // pintuan_cursor below.
        ViewUtils.inject(this);
        dialog = new LoadingDialog(this);
        this.context = this;
        hot_list_spell_group = (RadioButton) findViewById(R.id.hot_list_spell_group);
        hot_list_boutique = (RadioButton) findViewById(R.id.hot_list_boutique);
        hot_list_spell_group.setOnClickListener(this);
        hot_list_boutique.setOnClickListener(this);
        hot_ll_back.setOnClickListener(this);       //添加返回键的点击事件
        radioButtonsList = new ArrayList<RadioButton>();
        radioButtonsList.add(hot_list_spell_group);
        radioButtonsList.add(hot_list_boutique);
        // Matches the initial load at the end of onCreate: the 拼团 tab starts selected, so its
        // label and cursor are red while 精品 keeps its layout colors.
        hot_list_spell_group.setTextColor(Color.RED); //当前页面，是拼团的界面
        pintuan_cursor.setBackgroundColor(Color.RED);
        // Logs disk reads, disk writes and network access made on the main thread, without
        // stopping the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        // Logs leaked SQLite cursors and closeable objects, and penaltyDeath ends the process when
        // such a leak is detected.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
                .penaltyLog().penaltyDeath().build());
        getPT_listdata();
    }

    @Override
    public void onClick(View v) {
        // Every tab click reloads that tab from the server, even when it is already selected;
        // nothing is cached between switches.
        switch (v.getId()) {
            case R.id.hot_list_spell_group:
                pintuan_cursor.setBackgroundColor(Color.RED);
                // #f2f2f2 is used as the unselected cursor color, with red marking the active tab.
                jingpin_cursor
                        .setBackgroundColor(Color.parseColor("#f2f2f2"));
                hot_list_spell_group.setTextColor(Color.RED);
                hot_list_boutique.setTextColor(Color.BLACK);
                getPT_listdata();
                break;
            case R.id.hot_list_boutique:
                jingpin_cursor.setBackgroundColor(Color.RED);
                pintuan_cursor
                        .setBackgroundColor(Color.parseColor("#f2f2f2"));
                hot_list_boutique.setTextColor(Color.RED);
                hot_list_spell_group.setTextColor(Color.BLACK);
                getJP_listdata();
                break;
            case R.id.hot_ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Every page callback has an empty body, so attaching this listener to a ViewPager has no
     * effect.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * 拼团
     */
    private void getPT_listdata() {
        dialog.show();
        // The 拼团 URL is built from the logged-in user's id in MyApplication, unlike the 精品 URL.
        final String url = Path.getrebangpintuan(MyApplication.Account_user_id);
        MyApplication.getNetUtils().send(
                HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // Dismissing first closes the dialog even when the parsing below throws
                        // and the empty catch swallows the error.
                        dialog.dismiss();
                        String json = arg0.result;
                        try {
                            JSONObject jsonOject = new JSONObject(json);
                            // org.json's getJSONArray throws when content is missing or is not an
                            // array, so that case goes to the catch and leaves the views
                            // unchanged; an array that prints as [] takes the empty branch.
                            // Example: {"content":[]} shows nontext, while a two-element array
                            // becomes two maps and shows the list.
                            if (jsonOject.getJSONArray("content") != null
                                    && !jsonOject.getJSONArray("content")
                                    .toString().equals("[]")) {
                                // Each array element becomes one map of string fields, and the
                                // result replaces getDownLoad, which the 精品 loader also writes.
                                getDownLoad = JsonUtils.jsonAryToListMap(jsonOject.getJSONArray("content"));
                                if (getDownLoad != null
                                        && getDownLoad.size() > 0) {
                                    pinTuan_ListView.setVisibility(View.VISIBLE);
                                    jingPin_GridView.setVisibility(View.GONE);
                                    nontext.setVisibility(View.GONE);
                                    // A new adapter is created on every successful load instead of
                                    // refreshing the previous one.
                                    MyHotPinTuanAdapter myHotPinTuanAdapter = new MyHotPinTuanAdapter(
                                            HotListActivity.this, getDownLoad);
                                    pinTuan_ListView.setAdapter(myHotPinTuanAdapter);
                                } else {
                                    // Reached when the conversion yields null or no rows; only the
                                    // empty message stays visible.
                                    pinTuan_ListView.setVisibility(View.GONE);
                                    jingPin_GridView.setVisibility(View.GONE);
                                    nontext.setVisibility(View.VISIBLE);
                                }
                            } else {
                                pinTuan_ListView.setVisibility(View.GONE);
                                jingPin_GridView.setVisibility(View.GONE);
                                nontext.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * 精品
     */
    private void getJP_listdata() {
        dialog.show();
        // The 精品 URL takes no user id, so this list is the same for every account.
        final String url = Path.getrebangjingpin();
        MyApplication.getNetUtils().send(
                HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String json = arg0.result;
                        dialog.dismiss();
                        try {
                            JSONObject jsonOject = new JSONObject(json);
                            if (jsonOject.getJSONArray("content") != null
                                    && !jsonOject.getJSONArray("content")
                                    .toString().equals("[]")) {
                                getDownLoad = JsonUtils.jsonAryToListMap(jsonOject.getJSONArray("content"));
                                if (getDownLoad != null
                                        && getDownLoad.size() > 0) {
                                    // Shows the grid and hides the 拼团 list, keeping only one tab's
                                    // content visible at a time.
                                    jingPin_GridView.setVisibility(View.VISIBLE);
                                    pinTuan_ListView.setVisibility(View.GONE);
                                    nontext.setVisibility(View.GONE);
                                    Category_allMallListAdapter adaptet = new Category_allMallListAdapter(
                                            context, getDownLoad);
                                    jingPin_GridView.setAdapter(adaptet);
                                    // The item listener is set again on each successful load,
                                    // replacing the one set by the previous load.
                                    jingPin_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int posion, long id) {
                                            expressitemClick(posion);
                                        }

                                        /***
                                         * 精品的跳转判断
                                         */
                                        private void expressitemClick(int position) {
                                            // Reads getDownLoad as it stands at click time, not
                                            // the list handed to the adapter. A row whose
                                            // goods_number is the string 0 does nothing when
                                            // clicked; any other value opens the detail screen.
                                            if (!getDownLoad.get(position)
                                                    .get("goods_number")
                                                    .toString()
                                                    .equals("0")) {
                                                Intent intent = new Intent(
                                                        context,
                                                        DianPuPinTuanXiangQing.class);
                                                // GID carries the clicked row's goods_id, and mark
                                                // is fixed at 1 for this entry point.
                                                intent.putExtra("GID",
                                                        getDownLoad.get(
                                                                position)
                                                                .get("goods_id"));
                                                intent.putExtra("mark", 1);
                                                startActivity(intent);
                                            }

                                        }
                                    });
                                } else {
                                    pinTuan_ListView.setVisibility(View.GONE);
                                    jingPin_GridView.setVisibility(View.GONE);
                                    nontext.setVisibility(View.VISIBLE);
                                }
                            } else {
                                pinTuan_ListView.setVisibility(View.GONE);
                                jingPin_GridView.setVisibility(View.GONE);
                                nontext.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * 当前RadioButton文字变红色
     *
     * @param position
     */
    public void setTextColor(int position) {
        // Example: position 1 gives the 精品 button R.color.red and the 拼团 button
        // R.color.normal_text_black; a position outside 0 to 1 leaves both in the normal color.
        for (int i = 0; i < radioButtonsList.size(); i++) {
            if (i == position) {
                radioButtonsList.get(i).setTextColor(
                        getResources().getColor(R.color.red));
            } else {
                radioButtonsList.get(i).setTextColor(
                        getResources().getColor(R.color.normal_text_black));
            }
        }
    }

    /***
     * 商品的收藏
     */
    public void addCollectGoods(String goods_id) {
        // Builds the collect URL from the goods id and the current user id; unlike the loaders, no
        // loading dialog is shown.
        String validateUrl = Path.getAddShangPinShouCang(goods_id,MyApplication.getAccount_user_id());
        MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET,validateUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(HotListActivity.this,
                                "获取服务器数据失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String json = arg0.result;
                        try {
                            // Parsed with fastjson rather than org.json; when error is absent,
                            // getString returns null and the equals call below throws into the
                            // empty catch, so no toast appears.
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(json);
                            String message = obj.getString("message");
                            String error = obj.getString("error");
                            // Code 2 shows a fixed hint to cancel the collection from the personal
                            // center, codes 4 and 1 show the server's message, and any other code
                            // shows nothing.
                            if (error.equals("2")) {
                                Toast.makeText(HotListActivity.this,
                                        "请去个人中心取消商品收藏",
                                        3000).show();
                            }
                            if (error.equals("4")) {
                                Toast.makeText(HotListActivity.this,
                                        message + "", 1000).show();
                            }
                            if (error.equals("1")) {
                                Toast.makeText(HotListActivity.this,
                                        message + "", 1000).show();
                            }

                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Keeps the page index passed to its constructor for use when its view is clicked.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            ViewPager manage_viewPager = null;
            manage_viewPager.setCurrentItem(index);
        }
    }

}
