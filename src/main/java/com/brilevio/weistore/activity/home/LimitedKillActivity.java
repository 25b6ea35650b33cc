/*
 * Shows flash-sale goods in one ListView under three tabs, 正在进行, 未开始 and 已售罄, each backed by its
 * own URL. onCreate marks the first tab red, requests its URL and builds a single adapter; later
 * responses hand their rows to that adapter through setlist. A tab click stores the tab's URL in
 * path and reloads it, and SendMessageValue, the TimeTextViewXSMS2 callback, reloads whatever path
 * holds. Item clicks open the detail screen with fields taken from the clicked row.
 */
package com.brilevio.weistore.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.adapter.LimiteKillListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.TimeTextViewXSMS2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LimitedKillActivity extends Activity implements View.OnClickListener, TimeTextViewXSMS2.CallBackValue1 {
    private LinearLayout btn_back;                                        //返回键
    private TextView bt_cart_low, bt_cart_stock, bt_cart_sold,nonetext;//正在进行、未开始、已售罄
    private View show_cart_low, show_cart_stock, show_cart_sold;//下划线
    private ListView lv_cart_view;                                        //显示商品
    /**
     * The rows of the last successful load. Item clicks read the adapter's rows, which stay shown
     * while a reload is pending or after it fails.
     */
    private boolean isDel = true;
    /**
     * Reset to an empty list at the start of every getdata call and replaced by the parsed rows on
     * a successful response.
     */
    private ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();    //限时秒杀列表
    private LoadingDialog dialog;
    LimiteKillListAdapter liKillListAdapter;
    /**
     * URL of the selected tab; tab clicks and SendMessageValue both reload from it.
     */
    String path; //网络访问路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.limitedtime_kill);
        dialog=new LoadingDialog(this);
        btn_back = (LinearLayout) findViewById(R.id.ll_back);
        bt_cart_low = (TextView) findViewById(R.id.bt_cart_low); //正在进行
        bt_cart_stock = (TextView) findViewById(R.id.bt_cart_stock);//未开始
        bt_cart_sold = (TextView) findViewById(R.id.bt_cart_sold); //已售罄
        nonetext=(TextView) findViewById(R.id.nonetext);
        
        show_cart_low = findViewById(R.id.show_cart_low);//正在进行的下划线
        show_cart_stock = findViewById(R.id.show_cart_stock);//未开始的下划线
        show_cart_sold = findViewById(R.id.show_cart_sold);//已售罄的下划线
        lv_cart_view = (ListView) findViewById(R.id.lv_cart_view);
        show_cart_low.setBackgroundColor(Color.RED);
        bt_cart_low.setTextColor(Color.RED);
        initEvent();

        path=Path.home_xianshimiaosha_zhengzaijinxing(); //正在进行的限时秒杀
        // The request runs asynchronously, and its rows reach the list only through setlist on the
        // adapter built next.
        getdata(path);

        // Built once around the empty list getdata has just assigned, so the list starts empty
        // until a response arrives.
        liKillListAdapter=new LimiteKillListAdapter(this,this,getDownLoad);
    	  lv_cart_view.setAdapter(liKillListAdapter);
    	  //点击事件
    	  lv_cart_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int posion, long id) {
    				expressitemClick(posion);
    			}

    		    private void expressitemClick(int position) {
    						// Reads the row from the adapter rather than getDownLoad, which
    						// getdata empties before each request; GID, spike_status and now_time
    						// are passed on as strings, and as null when the row lacks that key.
    						HashMap<String, String> row = (HashMap<String, String>) liKillListAdapter.getItem(position);
    						Intent intent=new Intent(LimitedKillActivity.this,DianPuPinTuanXiangQing.class);
    						intent.putExtra("GID", row.get("goods_id"));
    						intent.putExtra("spike_status", row.get("spike_status"));
    						intent.putExtra("now_time", row.get("now_time"));
    						startActivity(intent);
    			  
    		}
    	});
    }

    private void getdata(String url) {
    	// Replacing the list here leaves the adapter on its previous rows until a successful
    	// response calls setlist.
    	getDownLoad=new ArrayList<HashMap<String,String>>();
     dialog.show();
	  MyApplication.getNetUtils().send(
				HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						Toast.makeText(LimitedKillActivity.this, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						 dialog.dismiss();
						String json = arg0.result;
						try {
							JSONObject js = new JSONObject(json);
							// Only error equal to 1 updates the screen; any other value leaves the
							// list, the empty text and the adapter as they were, and a missing
							// error key throws into the empty catch.
							if (js.getInt("error") == 1) {
								getDownLoad=JsonUtils.jsonAryToListMap(js.getJSONArray("content"));
								// Example: {"error":1,"content":[]} shows nonetext and hides the
								// list without calling setlist, so the adapter keeps its old rows
								// behind the hidden list.
								if(js.getJSONArray("content").length()>0){
									nonetext.setVisibility(View.GONE);
									lv_cart_view.setVisibility(View.VISIBLE);
									liKillListAdapter.setlist(getDownLoad);
									
								}else{
									nonetext.setVisibility(View.VISIBLE);
									lv_cart_view.setVisibility(View.GONE);
								}
								
							}
						} catch (Exception e) {
						}

					}
				});
}


    private void initEvent() {
        btn_back.setOnClickListener(this);//返回键

        bt_cart_low.setOnClickListener(this);//正在进行
        bt_cart_stock.setOnClickListener(this); //未开始
        bt_cart_sold.setOnClickListener(this); //已售罄

        //返回键的点击事件
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LimitedKillActivity.this.finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each case recolors the underlines and labels, using #d9d9d9 for the inactive underlines,
        // and stores the chosen tab's URL in path.
        switch (v.getId()) {
            case R.id.bt_cart_low: //正在进行
                show_cart_low.setBackgroundColor(Color.RED);
                show_cart_stock.setBackgroundColor(Color.parseColor("#d9d9d9"));
                show_cart_sold.setBackgroundColor(Color.parseColor("#d9d9d9"));
                bt_cart_low.setTextColor(Color.RED);
                bt_cart_stock.setTextColor(Color.BLACK);
                bt_cart_sold.setTextColor(Color.BLACK);
                path=Path.home_xianshimiaosha_zhengzaijinxing(); //正在进行的限时秒杀
                break;
            case R.id.bt_cart_stock: //未开始
                show_cart_stock.setBackgroundColor(Color.RED);
                show_cart_low.setBackgroundColor(Color.parseColor("#d9d9d9"));
                show_cart_sold.setBackgroundColor(Color.parseColor("#d9d9d9"));
                bt_cart_low.setTextColor(Color.BLACK);
                bt_cart_stock.setTextColor(Color.RED);
                bt_cart_sold.setTextColor(Color.BLACK);
                
                path=Path.home_xianshimiaosha_weikaishi(); //未开始的限时秒杀
                break;
            case R.id.bt_cart_sold: //已售罄
                show_cart_sold.setBackgroundColor(Color.RED);
                show_cart_low.setBackgroundColor(Color.parseColor("#d9d9d9"));
                show_cart_stock.setBackgroundColor(Color.parseColor("#d9d9d9"));
                bt_cart_low.setTextColor(Color.BLACK);
                bt_cart_stock.setTextColor(Color.BLACK);
                bt_cart_sold.setTextColor(Color.RED);
                
                path=Path.home_xianshimiaosha_yishouqing(); //已售罄
                break;

            default:
                break;
        }
        // Runs after the switch for every click handled here, so tapping the tab that is already
        // selected reloads it as well.
        getdata(path);
    }
    
    

	@Override
	public void SendMessageValue(int value) {
		 getdata(path);
	}

}
