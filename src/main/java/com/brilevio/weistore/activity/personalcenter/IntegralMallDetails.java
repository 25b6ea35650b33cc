/*
 * Shows one points-exchange item and runs its exchange flow. onCreate reads goods_id from the
 * intent and requests the details, whose callback fills the name and brief, loads a web
 * description, and builds an endless image carousel with indicator dots and a list of attribute
 * choices. duihuan posts the chosen attribute ids to the server. On success it stores
 * extension_code and flow_type and then fetches the user's addresses. With at least one address it
 * opens SettleAccountsActivity carrying the default address. With none it opens
 * ShipAddressActivity for result 2, and onActivityResult re-fetches the list when that screen
 * returns result code 1.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.SettleAccountsActivity;
import com.brilevio.weistore.adapter.Jifen_shuxingListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.bean.ShuxingBean;
import com.brilevio.weistore.personalCenter.shipAddress.ShipAddressActivity;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ClickTools;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.brilevio.weistore.view.AutoScrollViewPager;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.ScrollviewListView;
import com.brilevio.weistore.view.Tag;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralMallDetails extends Activity {
    @ViewInject(R.id.webView_goods)
    private WebView webView_goods;
    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;
    /**
     * Starts as the intent extra and is overwritten with goods_info.goods_id from the details
     * response, which is the value later posted by duihuan.
     */
    private String goods_id;
    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;
    @ViewInject(R.id.tv_goods_brief)
    private TextView tv_goods_brief;
    @ViewInject(R.id.tv_tittle)
    private TextView tv_tittle;
    @ViewInject(R.id.duihuanbtn)
    Button duihuanbtn;
    @ViewInject(R.id.shuxinglist)
    ScrollviewListView shuxinglist;
    /**
     * 轮播
     */
    @ViewInject(R.id.poster_pager)
    private AutoScrollViewPager mPosterPager;

    /**
     * 指示点
     */
    @ViewInject(R.id.points)
    private LinearLayout pointsLayout;

    private JSONObject jsonOject;
    private LoadingDialog loadingDialog;
    /**
     * 轮播时间
     */
    private int interval = 3000;

    /**
     * indicate points
     */
    private List<ImageView> points = null;

    /**
     * Last carousel position reported by onPageSelected; initPoints lights the dot at index %
     * count.
     */
    int index;
    /**
     * Number of gallery images; each adapter position maps to an image by position % count, so it
     * must be nonzero before the carousel is set up.
     */
    int count;

    ShuxingBean shuxingBean;
    ArrayList<ShuxingBean> shuxingdata;
    Jifen_shuxingListAdapter guigeadapter;
    Context context;
    ArrayList<HashMap<String, String>> getGoods_gallery;
    /**
     * Attribute groups from properties.spe, or null when that array is empty; putdata builds the
     * attribute list only when it is non-null.
     */
    JSONArray spe;
    ArrayList<HashMap<String, String>> addressdata = new ArrayList<HashMap<String, String>>();
    /**
     * jextension_code and flow_type come from the exchange response and are only forwarded to
     * SettleAccountsActivity in getreceive_address.
     */
    String jextension_code;
    int flow_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.integral_mall_details);
        ViewUtils.inject(this);
        context=this;
        loadingDialog = new LoadingDialog(context);
        points = new ArrayList<>();
        goods_id = getIntent().getStringExtra("goods_id");
        tv_tittle.setText("积分兑换");

        duihuanbtn.setOnTouchListener(ClickTools.TouchDark);

        //获取屏幕的高度   
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Half of this height becomes the carousel height, e.g. 1920 px gives a 960 px pager.
        int height=metrics.heightPixels;
        //重新定义控件的大小
        ViewGroup.LayoutParams param = mPosterPager.getLayoutParams();
        param.height = height/2;
        mPosterPager.setLayoutParams(param);
        getIntegralMallDetails();

    }

    @OnClick({R.id.ll_back})
    public void clickMethod(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the carousel only auto-scrolls while the screen is in the
        // foreground.
        mPosterPager.startAutoScroll();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        super.onPause();
        mPosterPager.stopAutoScroll();
    }

    private void getIntegralMallDetails() {
        // The "#goods_id#" placeholder is replaced with the extra, so the intent must carry
        // goods_id; a null replacement makes String.replace throw.
        String url = Path.getIntegraleMallDetails.replace("#goods_id#", goods_id);
        MyApplication.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadingDialog.dismiss();
                Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                String json = responseInfo.result;
                try {
                    // Every lookup below uses get*, so a missing key throws, and the catch at the
                    // end skips every later step. For example, a response without "properties"
                    // still loads the text, web view and gallery but never runs putdata.
                    JSONObject js = (new JSONObject(json)).getJSONObject("content");

                    JSONObject info = js.getJSONObject("goods_info");
                    String goods_name = info.getString("goods_name");
                    String goods_brief = info.getString("goods_brief");
                    tv_goods_name.setText(goods_name);
                    tv_goods_brief.setText(goods_brief);

                    goods_id = info.getString("goods_id");
                    // Uses the id echoed by the server, not the intent extra, to build the
                    // description page URL.
                    String path = Path.getshangpinjianjie(goods_id);
                    init(path);


                    getGoods_gallery=new ArrayList<HashMap<String,String>>();

                    // The carousel and its dots are built only when the gallery has images, which
                    // keeps count above zero for the modulo in the adapter and page listener.
                    if (js.getJSONArray("goods_gallery").length()>0) {
                        mPosterPager.setVisibility(View.VISIBLE);
                        getGoods_gallery = JsonUtils.jsonAryToListMap(js.getJSONArray("goods_gallery"));

                        initviewpager();
                    }else {
                        mPosterPager.setVisibility(View.GONE);
                    }

                    JSONObject properties = js.getJSONObject("properties");
                    // When "spe" is absent, spe keeps its previous value, which is null on a first
                    // load.
                    if(properties.has("spe")){
                        if (properties.getJSONArray("spe").length() > 0) {
                            spe = properties.getJSONArray("spe");
                        }else {
                            spe=null;
                        }
                    }


                    putdata();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initviewpager() {
        count = getGoods_gallery.size();
        initPoints();
        initPoster();
    }

    /**
     * Makes the page fit the screen width with zoom off, then sets an initial scale of width / 750
     * as a percent. For example, 1080 px gives "1.44" and a scale of 144.
     */
    private void init(String path) {
        WebSettings webSettings = webView_goods.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView_goods.getSettings().setBuiltInZoomControls(false);
        webView_goods.getSettings().setSupportZoom(false);
		/* 设置开启DOM storage API功能 */
        webView_goods.getSettings().setDomStorageEnabled(true);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Locale.US keeps a dot as the decimal separator; a comma such as "1,44" would make
        // Float.valueOf throw.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String formatResult = df.format(((float) outMetrics.widthPixels) / 750);
        Log.i("xxx", "scale = " + Float.valueOf(formatResult));
        webView_goods.setInitialScale((int) (100 * Float.valueOf(formatResult)));

        webView_goods.loadUrl(path);
    }

    private void initPoints() {
        // One shared LayoutParams is reused for all dots, with 8 px margins left and right and 15
        // px top and bottom.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(8, 15, 8, 15);
        ImageView point = null;
        // Adds one dot per image to both points and pointsLayout; onPageSelected addresses the
        // dots by the same index.
        for (int i = 0; i < count; i++) {
            point = new ImageView(this);
            if (i == index % count) {
                point.setBackgroundResource(R.drawable.point_yellow_lighted);
            } else {
                point.setBackgroundResource(R.drawable.point_yellow_normal);
            }
            point.setLayoutParams(lp);
            points.add(point);
            pointsLayout.addView(point);
        }
    }

    private void initPoster() {
        // The page listener is attached after setCurrentItem, so the jump to count+1 does not pass
        // through onPageSelected.
        mPosterPager.setAdapter(new PosterPagerAdapter());
        // Starts count+1 pages in, so there are pages to the left for backward swipes. For
        // example, with 3 images it starts at item 4, which is image 4 % 3 = 1.
        mPosterPager.setCurrentItem(count+1);
        mPosterPager.setInterval(interval);
        mPosterPager.setOnPageChangeListener(new PosterPageChange());
        mPosterPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        mPosterPager.setOnTouchListener(new View.OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops auto-scroll while a finger is down and restarts it on move or release.
                // Returning false lets the pager still handle the swipe itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosterPager.stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        mPosterPager.startAutoScroll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mPosterPager.startAutoScroll();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    class PosterPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Resets every dot to normal and then lights the one for position % count. For example,
         * with 3 images, position 7 lights dot 1.
         */
        @Override
        public void onPageSelected(int position) {
            index = position;
            for (int i = 0; i < count; i++) {
                points.get(i).setBackgroundResource(R.drawable.point_yellow_normal);
            }
            points.get(position % count).setBackgroundResource(R.drawable.point_yellow_lighted);
        }
    }

    class PosterPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports an effectively unlimited page count, so the images repeat endlessly through
            // the modulo in instantiateItem.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = new ImageView(IntegralMallDetails.this);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);

            ((ViewPager) container).addView(imageView);
            // Maps the virtual position onto a real gallery entry, whose "img_url" is loaded into
            // the new ImageView.
            final int page = position % count;

            ImageLoaderUtil.getInstance(IntegralMallDetails.this).displayImage(getGoods_gallery.get(page).get("img_url"), imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity because instantiateItem returns the ImageView itself as the page
            // key.
            return view == object;
        }

    }

    /**
     * Turns each spe group into a ShuxingBean named by "name", with attr_type as its id and one
     * Tag per entry in "values". The first tag of each group starts checked. Bad JSON stops the
     * loop before the adapter is set, so the list stays empty.
     */
    private void putdata() {
        shuxingdata = new ArrayList<>();
        if (spe != null) {
            try {
                for (int j = 0; j < spe.length(); j++) {
                    JSONObject jj = spe.getJSONObject(j);


                    shuxingBean = new ShuxingBean();

                    shuxingBean.setName(jj.getString("name"));
                    shuxingBean.setId(jj.getString("attr_type"));

                    List<Tag> mTags = new ArrayList<>();
                    for (int i = 0; i < jj.getJSONArray("values").length(); i++) {
                        JSONObject oo = jj.getJSONArray("values").getJSONObject(i);
                        Tag tag = new Tag();

                        // The tag id is its position within the group, while guigeid holds the
                        // server's value id that is later sent as the attribute.
                        tag.setId(i);
                        tag.setGuigeid(oo.getString("id"));
                        if (i == 0) {
                            tag.setChecked(true);
                        } else {
                            tag.setChecked(false);
                        }
                        tag.setTitle(oo.getString("label"));

                        mTags.add(tag);
                    }
                    shuxingBean.setmTags(mTags);
                    shuxingdata.add(shuxingBean);
                }
                // The activity itself is passed to the adapter along with the built groups.
                guigeadapter = new Jifen_shuxingListAdapter(context, shuxingdata, this);
                shuxinglist.setAdapter(guigeadapter);

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * Joins the selected value ids stored in the adapter's static guigeID map, keyed by group row,
     * into a comma list. Rows with no entry are skipped. For example, {0:"12", 1:"30"} builds
     * "12,30," and the trailing comma is cut to "12,30". With no attributes it sends an empty
     * goods_attr.
     */
    public void duihuan(View v) {
        String guigeid = "";
        StringBuilder guigesb = new StringBuilder();
        if (shuxingdata != null) {
            for (int i = 0; i < shuxingdata.size(); i++) {
                if (Jifen_shuxingListAdapter.guigeID.containsKey(i)) {
                    guigesb.append(Jifen_shuxingListAdapter.guigeID.get(i) + ",");
                }
            }
        }
        if (guigesb.length() > 0) {
            guigeid = guigesb.replace(guigesb.length() - 1, guigesb.length(), "").toString();
        }
        loadingDialog.show();
        String url = Path.IntegraleAddtoCar;
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
        params.addBodyParameter("goods_id", goods_id);
        params.addBodyParameter("goods_attr", guigeid);

        MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadingDialog.dismiss();
                Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                String json = responseInfo.result;
                try {
                    JSONObject js = new JSONObject(json);

                    // Only error 0 continues the flow. Any other code, or a parse failure, just
                    // dismisses the dialog with no message.
                    if(js.getInt("error")==0){
                        // Server text is shown unless it is empty or exactly the stock success
                        // text.
                        if (js.has("content")&&!js.getString("content").equals("")&&!js.getString("content").equals("兑换成功！")) {
                            RemindUtils.toast(context, js.getString("content"), 1000);
                        }
                        jextension_code=js.getString("extension_code");
                        flow_type=js.getInt("flow_type");
                        getreceive_address();
                    }

                } catch (Exception e) {
                }
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the ShipAddressActivity launch below, so only a result code of 1
        // from that screen re-runs the address lookup and the checkout.
        if (requestCode == 2 && resultCode == 1) {
            getreceive_address(); // 新地址已添加，继续兑换
        }
    }

    //获取收件人地址
    private void getreceive_address() {
        // Fetches the user's consignee list with no loading dialog, then routes to checkout or to
        // adding an address.
        String url = Path.shipAddressList(MyApplication.getAccount_user_id());
        MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {
                    JSONObject js = new JSONObject(json);
                    if (js.getJSONArray("consignee_list").length() > 0) {
                        addressdata = JsonUtils.jsonAryToListMap(js.getJSONArray("consignee_list"));
                        String name="";
                        String address="";
                        String phone="";
                        String address_id="";
                        // Picks the entry whose is_default is "1"; if several are marked, the last
                        // one wins, and if none is, the four fields stay empty strings.
                        for (int i = 0; i < addressdata.size(); i++) {
                            if (addressdata.get(i).get("is_default").toString().equals("1")) {
                                name=addressdata.get(i).get("consignee").toString();
                                // The full address is province, city, district and street
                                // concatenated with no separators.
                                address=addressdata.get(i).get("province_name").toString()+addressdata.get(i).get("city_name").toString()+addressdata.get(i).get("district_name").toString()+addressdata.get(i).get("address").toString();
                                phone=addressdata.get(i).get("mobile").toString();
                                address_id=addressdata.get(i).get("address_id").toString();
                            }
                        }

                        Intent intent3 = new Intent(context, SettleAccountsActivity.class);
                        intent3.putExtra("name",name);
                        intent3.putExtra("address",address);
                        intent3.putExtra("phone",phone);
                        intent3.putExtra("address_id",address_id);
                        // team_sign is sent empty and jifen_duihuan as 1, alongside the extension
                        // code and flow type saved from the exchange response.
                        intent3.putExtra("team_sign","");
                        intent3.putExtra("jextension_code",jextension_code);
                        intent3.putExtra("flow_type",flow_type);
                        intent3.putExtra("jifen_duihuan", 1);
                        startActivity(intent3);

                    }else {
                        Intent intent = new Intent(context, ShipAddressActivity.class);
                        intent.putExtra("mark",1);
                        // mark 1 is passed to the address screen, and request code 2 is what
                        // onActivityResult checks for.
                        startActivityForResult(intent, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


}
