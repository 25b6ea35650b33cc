/*
 * Second step of the picker. It takes the province id and name from the incoming bundle, loads
 * that province's cities with type "2" on a worker thread, and lists them when the handler sees
 * error "0". Picking a city starts AddressArea with the province name and the city's region id and
 * name, then finishes this screen, so back does not return to the city list. The worker fills
 * strResult and getDownLoad before it posts message 1, and both the handler and later clicks
 * depend on those values.
 */
package com.brilevio.weistore.personalCenter.shipAddress;

import android.app.Activity;
import android.content.Intent;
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
 * 市 列表
 *
 */
public class AddressCity extends Activity{

    private String strResult;

    /**
     * id is the province id from AddressProvice; region_id and region_name hold the last clicked
     * city, and type is set by the worker.
     */
    private String id,region_id,type,region_name,provice_name;//从上一页面传过来的 省 id

    ArrayList<HashMap<String, String>> getDownLoad;

    @ViewInject(R.id.tv_tittle)
    private TextView tv_tittle;

    @ViewInject(R.id.lv_provice)
    private ListView lv;//市列表

    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.address_provice);
        ViewUtils.inject(this);
        tv_tittle.setText("请选择市");
        // 获取从上一页面传过来的参数,省份的ID、name
        Bundle bundle = getIntent().getBundleExtra("bundle");
        id = (String) bundle.get("id");
        Log.e("接受市id",id+"");
        provice_name= (String) bundle.get("name");
        Log.e("接受provice_name",provice_name+"");
        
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
        }
    }

    // *** 服务器通信Thread ***
    public class DownLoadThread implements Runnable {
        @Override
        public void run() {
            try {
                strResult = "";
                // Level 2 asks for the children of the province id; all three screens use
                // Path.getAddressProvice, with types 1, 2 and 3.
                type = "2";
                //地址. 省市区 获取
                String validateUrl = Path.getAddressProvice(type, id, MyApplication.getAccount_user_id());
                Log.e("网络加载-省市区：", "type:"+type+";   id:"+id);
                strResult = DownLoadUtils.connectService(validateUrl);
                Log.e("下载数据-省：",strResult);
                // If the reply cannot be parsed or has no list array, the catch only prints the
                // trace, message 1 is never sent and the list stays empty.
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
            // The adapter is built from getDownLoad, so the clicked position selects the matching
            // map.
            region_id = getDownLoad.get(position)
                    .get("region_id").toString();
            region_name = getDownLoad.get(position)
                    .get("region_name").toString();
            Intent i = new Intent(AddressCity.this,AddressArea.class);
            //-----------传值出去
            Bundle bundle = new Bundle();
            bundle.putSerializable("provice_name", provice_name);
            Log.e("省name-传递的参数", provice_name);
            bundle.putSerializable("id", region_id);
            Log.e("市id-传递的参数",region_id);
            bundle.putSerializable("name", region_name);
            Log.e("市name-传递的参数", region_name);
            //跳转到区
            i.putExtra("bundle", bundle);
            startActivity(i);
            finish();
        }
    };

    Handler Handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.e("74442--getDownLoad", "----------------------------------------------------");
                    // Runs on the main thread: "0" shows the cities, "1" shows the no-data toast,
                    // and other values leave the list empty.
                    String error= JSON.parseObject(strResult).getString("error");

                    //错误提醒
                    Log.d("解析-error:",error);
                    if(error.equals("1")){
                        RemindUtils.toast(getApplicationContext(), "无数据", 2000);
                    }else if(error.equals("0")){
                        //传递值输入到，适配器，进行相应显示
                        AddressProviceAdapter mycouponlists = new AddressProviceAdapter(AddressCity.this,getDownLoad);
                        lv.setAdapter(mycouponlists);
                    }
                    break;
                default:
                    break;
            }
        };
    };
}
