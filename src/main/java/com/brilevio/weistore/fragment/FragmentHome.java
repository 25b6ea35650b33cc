/*
 * Home screen of the shop. onCreateView inflates the layout, wires the entry strip and restores
 * the saved city. onActivityCreated then starts independent asynchronous requests: banner,
 * categories, zero-price list, group-buy zone and featured list. Each network callback fills only
 * its own section, so they may finish in any order. The loading dialog closes only when the
 * featured list answers. Clicks are dispatched by view id in onClick. A city picked in
 * PosiLocationActivity comes back through onActivityResult and is saved in the "save_cityName"
 * preferences.
 */
package com.brilevio.weistore.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilevio.weistore.activity.Category_GridViewAdapter;
import com.brilevio.weistore.activity.Category_allMallActivity;
import com.brilevio.weistore.activity.SearchListActivity;
import com.brilevio.weistore.activity.home.Advertisements;
import com.brilevio.weistore.activity.home.HomeBoutiqueViewActivity;
import com.brilevio.weistore.activity.home.HomeJigsawViewActivity;
import com.brilevio.weistore.activity.home.HomePinTuanMoreActivity;
import com.brilevio.weistore.activity.home.HotListActivity;
import com.brilevio.weistore.activity.home.LimitedKillActivity;
import com.brilevio.weistore.activity.home.LuckyDrawActivity;
import com.brilevio.weistore.activity.home.NewExclusiveActivity;
import com.brilevio.weistore.activity.home.PosiLocationActivity;
import com.brilevio.weistore.activity.home.RequestManager;
import com.brilevio.weistore.activity.home.ShopStreetActivity;
import com.brilevio.weistore.activity.home.ZeroZoneActivity;
import com.brilevio.weistore.adapter.HomeLingYuangouListAdapter;
import com.brilevio.weistore.adapter.HomeMiaoshaListAdapter;
import com.brilevio.weistore.adapter.HomePinTuanZuanQuAdapter;
import com.brilevio.weistore.adapter.ViewPagerAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.bean.CatecoryBean;
import com.brilevio.weistore.bean.PintuanShouyeBean;
import com.brilevio.weistore.bean.SpellGroupZoneBean;
import com.brilevio.weistore.bean.Top_gvBean;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.HorizontalListView;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.ScrollviewListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrilio.weimall.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw BaseFragment, so initData returns Object. Because onCreateView is overridden
 * without calling super, initView is never called, and BaseFragment's root view and transaction
 * fields stay unset for this fragment.
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener {

    private ListView lv;
    private EditText et_search;
    private LinearLayout mLlDot;
    private ImageView h_iv_search;
    private ViewPager viewpager, category_viewpager;
    private ArrayList<PintuanShouyeBean> data = new ArrayList<PintuanShouyeBean>();
    private ArrayList<Top_gvBean> date = new ArrayList<Top_gvBean>();
    private String id = "0";
    private int page = 100;
    private String name;
    public String url;
    ArrayList<HashMap<String, String>> getcontent;

    /**
     * Filled by no code here; the group-buy callback in pintuanzhuanqu discards its list.
     */
    private List<SpellGroupZoneBean.ContentItem> spellgroupLists = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private TextView tv_dv;
    private String CityName;
    private View view;
    private String timestamp;
    private ArrayList<HashMap<String, String>> jingpindata;
    private ArrayList<HashMap<String, String>> ms_getDownLoad;
    private ArrayList<HashMap<String, String>> lingyuangou_getDownLoad;
    HorizontalListView miaoshagridlist;
    private GridView hotGridView;
    private ListView hotListView;
    private LinearLayout llAdvertiseBoard;

    private RelativeLayout rl_dots;
    private View dot_focus;

    /**
     * One timer per fragment instance, cancelled in onDestroy.
     */
    private final Timer timer = new Timer();
    private TimerTask task;
    /**
     * Banner entries, each a map with "image", "app_type_id" and "app_type", appended by
     * topBanner's callback.
     */
    List<HashMap<String, String>> imagedata = new ArrayList<HashMap<String, String>>();

    private static ImageLoader imageLoader = null;
    private static DisplayImageOptions options = null;
    LoadingDialog loadingDialog;

    //限时秒杀  零元购 gridview
    ScrollviewListView lingyuangoulist;
    GridView gridview_miaosha;

    private LayoutInflater inflater;
    /**
     * One GridView per category page, handed to category_viewpager.
     */
    private List<View> mPagerList;
    /**
     * Number of category pages, ceil(category count / pageSize), set in initcategory_viewpager.
     */
    private int pageCount;
    /**
     * Categories per page; used both to split the list into pages and to turn a tapped grid
     * position back into a list index.
     */
    private int pageSize = 4;
    /**
     * Index of the currently selected category page; starts at 0 to match the first dot being
     * drawn as selected.
     */
    private int curIndex = 0;
    /**
     * Replaced wholesale by getCategorydata's Gson result; also passed as an extra to several
     * activities.
     */
    List<CatecoryBean> allcategorydata = new ArrayList<CatecoryBean>();
    private Context context;
    private RelativeLayout catere;
    HorizontalScrollView miaosha;
    LinearLayout miaoshalinear;
    ImageView orderbb_image;
    TextView orderbb_txt;
    LinearLayout orderbobao_linear, top_linear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the root element of
        // fragment_home are not applied.
        View view = inflater.inflate(R.layout.fragment_home, null);
        tv_dv = (TextView) view.findViewById(R.id.tv_dv);
        et_search = (EditText) view.findViewById(R.id.h_et_search);
        h_iv_search = (ImageView) view.findViewById(R.id.h_iv_search);
        hotListView = (ListView) view.findViewById(R.id.home_hot_listview);
        top_linear = (LinearLayout) view.findViewById(R.id.top_linear);
        catere = (RelativeLayout) view.findViewById(R.id.catere);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        category_viewpager = (ViewPager) view.findViewById(R.id.category_viewpager);
        mLlDot = (LinearLayout) view.findViewById(R.id.category_ll_dot);
        llAdvertiseBoard = (LinearLayout) view.findViewById(R.id.llAdvertiseBoard);
        lingyuangoulist = (ScrollviewListView) view.findViewById(R.id.lingyuangoulist);
        gridview_miaosha = (GridView) view.findViewById(R.id.gridview_miaosha);
        miaosha = (HorizontalScrollView) view.findViewById(R.id.miaosha);
        // Every entry of the strip, and the group-buy "more" link, is dispatched by id in onClick().
        LinearLayout entries = (LinearLayout) view.findViewById(R.id.home_entries);
        // Only direct children of home_entries get the listener; a child whose id has no case in
        // onClick does nothing when tapped.
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).setOnClickListener(this);
        }
        view.findViewById(R.id.pintuan_more).setOnClickListener(this);
        // The city chosen last time (saved in onActivityResult), or the layout's label.
        sharedPreferences = getActivity().getSharedPreferences("save_cityName", Context.MODE_PRIVATE);
        // Falls back to the label's text from the layout when no city was saved yet.
        CityName = sharedPreferences.getString("city_name", tv_dv.getText().toString());
        tv_dv.setText(CityName);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initlistener() {
        // Both are handled in onClick: the label opens the city picker, the icon runs a search.
        tv_dv.setOnClickListener(this);
        h_iv_search.setOnClickListener(this);
    }

    /**
     * Sizes the flash-sale grid as a single row of lengh columns so its HorizontalScrollView can
     * scroll it. Each column gets 100 dp of row width but is 90 dp wide. Example: lengh 5 at
     * density 2 gives a 1000 px wide grid with 180 px columns.
     */
    public void horizontal_layout(int lengh) {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // The int cast truncates, so on fractional densities the width is rounded down.
        int allWidth = (int) (lengh * 100 * density);
        int itemWidth = (int) (90 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridview_miaosha.setLayoutParams(params);
        gridview_miaosha.setColumnWidth(itemWidth);
        // 5 is raw pixels, not dp, so the gap does not scale with density.
        gridview_miaosha.setHorizontalSpacing(5);//各个组之间的间隔
        gridview_miaosha.setStretchMode(GridView.NO_STRETCH);
        // With as many columns as items, the grid never wraps to a second row.
        gridview_miaosha.setNumColumns(lengh);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in a field so the network callbacks can build Toasts and adapters with it.
        context = getActivity();
        loadingDialog = new LoadingDialog(context);
        // The only dismiss calls are in the HomeJingPinShangCheng.getSpellData callback, on success and on failure or no data.
        loadingDialog.show();
        initlistener();
        inflater = LayoutInflater.from(getActivity());
        // These calls only start requests; the sections appear as their callbacks arrive, not in
        // this order.
        topBanner();
        getCategorydata();
        getlingyuangou();
        getmiaosha();
        pintuanzhuanqu();
        // getinstance's result is not kept; getSpellData is invoked through the class.
        HomeJingPinShangCheng.getinstance();
        HomeJingPinShangCheng.getSpellData(getActivity(), new HomePinTuanZhuanQu.CallBackWithList<ArrayList<HashMap<String, String>>>() {
            @Override
            public void successBackWithList(ArrayList<HashMap<String, String>> grid) {
                loadingDialog.dismiss();
                jingpindata = grid;
                // The adapter is given this fragment as well as the context.
                hotListView.setAdapter(new HomePinTuanZuanQuAdapter(FragmentHome.this, context, jingpindata));
            }

            @Override
            public void onfail() {
                loadingDialog.dismiss();

            }
        });

        RequestManager.init(getActivity());

        // Same rule as the search icon in onClick: empty text shows a hint, otherwise
        // SearchListActivity opens with the text under "key".
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                if (et_search.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), SearchListActivity.class);
                    intent.putExtra("key", et_search.getText().toString());
                    startActivity(intent);
                }
                // Returning false lets the editor also run its default handling of the action.
                return false;
            }
        });

        ViewTreeObserver vto = top_linear.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on first call, so the height is read once, after the
                // first layout pass.
                top_linear.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Stored in the height field, which reads 0 until this has run.
                height = top_linear.getHeight();//获取高度
            }

        });

        // Every flash-sale item opens the same category activity on its "全部" tab.
        gridview_miaosha.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(getActivity(), Category_allMallActivity.class);
                // allcategorydata is an ArrayList, either from its initializer or from Gson's List
                // deserialization, so the Serializable cast holds.
                intent.putExtra("catedata", (Serializable) allcategorydata);
                intent.putExtra("all", true);
                startActivity(intent);
            }
        });

    }

    /**
     * Fetches the zero-price list. When "error" is 0 and "content" has items, they are shown as
     * maps through HomeLingYuangouListAdapter. An empty array hides the list. Any other error code
     * leaves the list as it was.
     */
    private void getlingyuangou() {
        String url = Path.LingYuanGouList;
        MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                try {
                    JSONObject js = new JSONObject(json);
                    // getInt throws if "error" is missing or not numeric; the catch below only
                    // logs it.
                    int status = js.getInt("error");
                    if (status == 0) {
                        // Each element of "content" becomes one HashMap of string fields via
                        // JsonUtils.
                        lingyuangou_getDownLoad = JsonUtils.jsonAryToListMap(js.getJSONArray("content"));
                        if (js.getJSONArray("content").length() > 0) {
                            HomeLingYuangouListAdapter adapter = new HomeLingYuangouListAdapter(context, lingyuangou_getDownLoad);
                            lingyuangoulist.setAdapter(adapter);
                        } else {
                            lingyuangoulist.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Issues no request; it sizes the flash-sale grid for 5 columns and attaches an adapter over
     * ms_getDownLoad as it stands at this moment.
     */
    private void getmiaosha() {

        HomeMiaoshaListAdapter adaListAdapter = new HomeMiaoshaListAdapter(context, ms_getDownLoad);
        horizontal_layout(5);
        gridview_miaosha.setAdapter(adaListAdapter);

    }

    /**
     * Builds one GridView page per pageSize categories, plus the dot indicator. Only
     * getCategorydata calls this, and only with a non-empty list.
     */
    private void initcategory_viewpager() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Example: 10 categories with pageSize 4 gives ceil(2.5) = 3 pages, the last holding 2.
        pageCount = (int) Math.ceil(allcategorydata.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(
                    R.layout.gridview, category_viewpager, false);
            // Every page's adapter gets the full list together with its page index i and pageSize.
            gridView.setAdapter(new Category_GridViewAdapter(getActivity(),
                    allcategorydata, i, pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Maps a position on the current page back to the full list. Example: on page
                    // 1 (curIndex 1), position 3 gives 3 + 1*4 = 7.
                    int pos = position + curIndex * pageSize;
                    Intent intent = new Intent(getActivity(), Category_allMallActivity.class);
                    intent.putExtra("catedata", (Serializable) allcategorydata);
                    intent.putExtra("index", pos);
                    startActivity(intent);
                }
            });
        }

        //设置适配器
        category_viewpager.setAdapter(new ViewPagerAdapter(mPagerList));

        // Must run after pageCount is set, since it creates one dot per page.
        setOvalLayout();
    }

    /**
     * 设置引导界面的小圆点
     */
    public void setOvalLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels.
        lp.setMargins(8, 0, 8, 0);
        for (int i = 0; i < pageCount; i++) {
            View v = inflater.inflate(R.layout.dot, null);
            mLlDot.addView(v);
            v.setLayoutParams(lp);
        }

        // Needs at least one page; this holds because the pager is built only when categories
        // exist.
        mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);
        category_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 取消圆点选中
                mLlDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                // 圆点选中
                mLlDot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                // Updated after the swap, so the next selection clears the dot of this page.
                curIndex = position;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Fetches the banner. "content" is read as a JSON object whose values each give one imagedata
     * entry. The collected entries are then shown in an Advertisements view added to
     * llAdvertiseBoard.
     */
    private void topBanner() {
        String url = Path.HOMEShufflFigure();
        MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                String result = res.result;
                try {
                    JSONObject jsonOject = new JSONObject(result);
                    // If "content" is absent or not a JSON object, getJSONObject throws, and the
                    // outer catch skips the banner entirely.
                    if (jsonOject.getJSONObject("content") == null || jsonOject.getJSONObject("content").toString().equals("[]")) {
                    } else {
                        JSONObject getContent = jsonOject.getJSONObject("content");
                        for (Iterator iterator = getContent.keys(); iterator.hasNext(); ) {
                            // Each entry has its own try, so one entry missing a field is skipped
                            // while the rest are kept.
                            try {
                                JSONObject js = getContent.getJSONObject(iterator.next()
                                        .toString());
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("image", js.getString("image"));
                                hashMap.put("app_type_id", js.getString("app_type_id"));
                                hashMap.put("app_type", js.getString("app_type"));
                                imagedata.add(hashMap);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        llAdvertiseBoard.addView(new Advertisements(getActivity(), true, inflater, 2000).initView(imagedata));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Fetches the category list. The "list" string is parsed with Gson into allcategorydata, and
     * the category section is shown or hidden by whether it has entries. Any parse failure,
     * including a missing "list", ends in the catch, which leaves catere's visibility unchanged.
     */
    private void getCategorydata() {
        String url = Path.categoryAddress;
        MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                try {
                    JSONObject js = new JSONObject(json);
                    Gson gson = new Gson();
                    allcategorydata = gson.fromJson(js.optString("list"),
                            new TypeToken<List<CatecoryBean>>() {
                            }.getType());
                    if (allcategorydata.size() > 0) {
                        catere.setVisibility(View.VISIBLE);
                        // The pager is built only with at least one category, which
                        // setOvalLayout's first-dot access needs.
                        initcategory_viewpager();
                    } else {
                        catere.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Starts the group-buy zone request; both callbacks leave the result unused.
     */
    private void pintuanzhuanqu() {
        HomePinTuanZhuanQu.getinstance();
        HomePinTuanZhuanQu.getSpellData(getActivity(), new HomePinTuanZhuanQu.CallBackWithList<ArrayList<HashMap<String, String>>>() {
            @Override
            public void successBackWithList(ArrayList<HashMap<String, String>> list) {

            }

            @Override
            public void onfail() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode. Code 99 carries the picked city in the
        // "lngCityName" extra.
        switch (resultCode) {
            case 99:
                try {
                    SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(
                            "save_cityName", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    // Same file and key that onCreateView reads, so the choice survives the next
                    // start of the fragment.
                    editor.putString("city_name",
                            data.getStringExtra("lngCityName"));
                    editor.commit();
                    Log.e("选择-保存值", data.getStringExtra("lngCityName"));
                    tv_dv.setText(data.getStringExtra("lngCityName"));
                } catch (Exception e) {
                    // Exceptions here, for example from a null data intent, are only logged, and
                    // the label keeps its old text.
                    e.printStackTrace();
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the fragment's timer thread when the fragment is destroyed.
        timer.cancel();
    }


    private void initViewPager() {

    }

    private void dealVPEvent() {


    }

    @Override
    public void refreshView() {

    }

    @Override
    public Object initData() {
        return null;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Asks the server to add goods_id to the logged-in user's favourites. Error "2" shows a fixed
     * hint, while "1" and "4" show the server's message. Any other code shows nothing and is only
     * logged.
     */
    public void addCollectGoods(String goods_id) {
        String validateUrl = Path.getAddShangPinShouCang(goods_id, MyApplication.getAccount_user_id());
        MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, validateUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String json = arg0.result;
                        Log.e("添加-------商品收藏:", json + "");
                        try {
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(json);
                            String message = obj.getString("message");
                            // fastjson returns null for a missing key, so the equals calls below
                            // would throw; the empty catch then swallows it and no Toast appears.
                            String error = obj.getString("error");
                            Log.e("error-------:", error + "");
                            if (error.equals("2")) {
                                Toast.makeText(getActivity(), "请去个人中心取消商品收藏", 1000).show();
                            }
                            if (error.equals("4")) {
                                Toast.makeText(getActivity(), message + "", 1000).show();
                            }
                            if (error.equals("1")) {
                                Toast.makeText(getActivity(), message + "", 1000).show();
                            }
                            Log.e("添加---message----商品收藏:", message + "");
                            Log.e("添加---error----商品收藏:", error + "");
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h_iv_search:
                if (et_search.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), SearchListActivity.class);
                    intent.putExtra("key", et_search.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.tv_dv:
                // The request code 99 matches the result code onActivityResult handles.
                startActivityForResult(new Intent(getActivity(),
                        PosiLocationActivity.class), 99);
                break;
            case R.id.index_kill_btn:
                startActivity(new Intent(getActivity(), LimitedKillActivity.class));
                break;
            case R.id.index_hot_btn:
                startActivity(new Intent(getActivity(), HotListActivity.class));
                break;
            case R.id.index_news_btn:
                startActivity(new Intent(getActivity(), NewExclusiveActivity.class));
                break;
            case R.id.index_street_btn:
                startActivity(new Intent(getActivity(), ShopStreetActivity.class));
                break;
            case R.id.index_draw_btn:
                startActivity(new Intent(getActivity(), LuckyDrawActivity.class));
                break;
            case R.id.index_boutique_btn:
                startActivity(new Intent(getActivity(), HomeBoutiqueViewActivity.class));
                break;
            case R.id.index_jigsaw_btn:
                startActivity(new Intent(getActivity(), HomeJigsawViewActivity.class)
                        .putExtra("catedata", (Serializable) allcategorydata));
                break;
            case R.id.pintuan_more:
                // "id" 0 is the whole group-buy zone, as in HomePinTuanZhuanQu.
                startActivity(new Intent(getActivity(), HomePinTuanMoreActivity.class).putExtra("id", "0")
                        .putExtra("catedata", (Serializable) allcategorydata));
                break;
            case R.id.index_zero_btn:
                startActivity(new Intent(getActivity(), ZeroZoneActivity.class));
                break;
            // The category tree and the square are shown in MainActivity's content, like the tabs.
            case R.id.index_category_btn:
                // mActivity was set in BaseFragment.onCreate; these swap fragments inside the host
                // activity instead of starting a new one.
                mActivity.changedFragment(new FramentCategory(), true);
                break;
            case R.id.index_square_btn:
                mActivity.changedFragment(new FragmentSquare(), true);
                break;
        }
    }

    /**
     * height is written by the layout listener in onActivityCreated and stays 0 until the first
     * layout pass.
     */
    int a, b, height;

}
