/*
 * Final step of the province, city and district picker. It reads the city id and the province and
 * city names from the incoming bundle, loads that city's districts on a worker thread, and shows
 * them once the handler confirms the reply. Picking a row writes the province, city and district
 * names into static MyApplication fields, sets MyApplication.mark to 1 and closes this screen. The
 * worker, handler and click listener share strResult and getDownLoad. The list is filled before
 * message 1 is posted, and row positions index into that same list.
 */
package com.brilevio.weistore.personalCenter.shipAddress;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilevio.weistore.adapter.AddressProviceAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.DownLoadUtils;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 地区 列表
 *
 */
public class AddressArea extends Activity{

    private String strResult;

    /**
     * id is the parent city id from the bundle; type is set to "3" by the worker for this level;
     * region_id and region_name hold the last clicked district.
     */
    private String id,type,region_id,region_name,provice_name,city_name;//从上一页面传过来的 省，市的 id

    /**
     * Rows parsed from the reply's list array; a click reads region_id and region_name from the
     * map at the clicked position.
     */
    ArrayList<HashMap<String, String>> getDownLoad;

    @ViewInject(R.id.tv_tittle)
    private TextView tv_tittle;

    @ViewInject(R.id.lv_provice)
    private ListView lv;//区列表

    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.address_provice);
        ViewUtils.inject(this);
        tv_tittle.setText("请选择区");
        //获取从上一页面传过来的参数,市的ID，省、市的name
        Bundle bundle = getIntent().getBundleExtra("bundle");
        id = (String) bundle.get("id");
        Log.e("接受市id",id+"");
        provice_name= (String) bundle.get("provice_name");
        Log.e("接受省provice_name", provice_name + "");
        city_name= (String) bundle.get("name");
        Log.e("接受市name",city_name+"");
        
        // 获取网络-地址-列表
        Thread thread = new Thread(new DownLoadThread());
        thread.start();

        //点击，listView条目事件监听
        lv.setOnItemClickListener(listener);
    }

    @OnClick({R.id.ll_back})
    public void clickMethod(View v){
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            default:
                break;
        }
    }
    

    // *** 服务器通信Thread ***
    public class DownLoadThread implements Runnable {
        @Override
        public void run() {
            try {
                strResult = "";
                type = "3";
                //地址. 省市区 获取
                String validateUrl = Path.getAddressProvice(type, id, MyApplication.getAccount_user_id());
                Log.e("网络加载-省市区：", "type:"+type+";   id:"+id);
                strResult = DownLoadUtils.connectService(validateUrl);
                Log.e("下载数据-省：",strResult);
                // The reply is parsed here with org.json to build getDownLoad, and again in the
                // handler with fastjson to read error. If list is absent, getJSONArray throws, the
                // catch only prints the trace and no message is sent, so the list stays empty.
                JSONObject jsonObject = JsonUtils.strToJson(strResult);
                Log.e("74", jsonObject.toString());
                //Map
                getDownLoad = JsonUtils.jsonAryToListMap(jsonObject.getJSONArray("list"));
                Log.e("7444--getDownLoad", getDownLoad+"");
                Handler.sendEmptyMessage(1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }





    //------------ListView条目事件监听------------
    private  AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?>parent,View view,int position,long id){
            // The position is valid for getDownLoad because the adapter is built from that list,
            // so row n shows map n.
            region_id = getDownLoad.get(position)
                    .get("region_id").toString();
            region_name = getDownLoad.get(position)
                    .get("region_name").toString();
            Log.e("区id-传递的参数", region_id);
            Log.e("区name-传递的参数", region_name);
            Log.e("省name-传递的参数", provice_name);
            Log.e("市name-传递的参数", city_name);
            Log.e("区name-传递的参数", region_name);

            //保存选择的省市区，供获取地址界面使用
            MyApplication.Address_Provice=provice_name;
            MyApplication.Address_City=city_name;
            MyApplication.Address_District = region_name;
            MyApplication.mark=1;
            finish();//关闭地址选择界面
        }
    };

    Handler Handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.e("74442--getDownLoad", "----------------------------------------------------");
                    // Runs on the main thread, where the adapter may be set: "0" fills the list,
                    // "1" shows the no-data toast, and other values leave the list empty.
                    String error= JSON.parseObject(strResult).getString("error");

                    //错误提醒
                    Log.d("解析-error:",error);
                    if(error.equals("1")){
                        RemindUtils.toast(getApplicationContext(), "无数据", 2000);
                    }else if(error.equals("0")){
                        //传递值输入到，适配器，进行相应显示
                        AddressProviceAdapter mycouponlists = new AddressProviceAdapter(AddressArea.this,getDownLoad);
                        lv.setAdapter(mycouponlists);
                    }
                    break;
                default:
                    break;
            }
        };
    };
}
