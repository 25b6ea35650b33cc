/*
 * Shows tracking for a shipment: onCreate takes the carrier name and tracking number from the
 * intent, shows them in the header, and getData requests the tracking list with both values filled
 * into a URL template. The reply's "lists" array is turned into string maps and given to
 * MyOrderLogisticsAdapter. When the key is absent, is JSON null or is an empty array, the list is
 * hidden and the none text is shown instead. The loading dialog covers the request and is closed
 * first in each callback.
 */
package com.brilevio.weistore.personalCenter.myOrder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.MyOrderLogisticsAdapter;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckLogistics extends Activity {
    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;
    @ViewInject(R.id.tv_tittle)
    private TextView tv_tittle;
    @ViewInject(R.id.tv_express_name)
    private TextView tv_express_name;
    @ViewInject(R.id.tv_express_no)
    private TextView tv_express_no;
    @ViewInject(R.id.lv_logistics)
    private ListView lv;
    @ViewInject(R.id.none)
    private TextView none;


    private Context context;
    private LoadingDialog dialog;
    private ArrayList<HashMap<String, String>> getDownLoad;

    /**
     * Static, so one adapter reference is shared by every instance of this activity and is
     * replaced on each successful load.
     */
    static MyOrderLogisticsAdapter myOrderLogisticsAdapter;

    private String invoice_no;
    private String express_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.check_logitics);
        // Injection fills the @ViewInject fields and wires clickMethod, so it has to run after
        // setContentView and before any view is touched.
        ViewUtils.inject(this);
        context = this;
        invoice_no = getIntent().getStringExtra("invoice_no");
        express_name = getIntent().getStringExtra("express_name");

        Log.e("express_name--接收-->-", ""+express_name);
        tv_express_name.setText(express_name);
        tv_express_no.setText(invoice_no);
        tv_tittle.setText("查看物流");
        dialog = new LoadingDialog(this);
        getData();
    }
    private void getData() {
        Log.e("查看物流", "-------------1---------------");
        dialog.show();
        // For example, express_name "abc" and invoice_no "123" replace "#com#" and "#nu#". If
        // either extra is missing, replace throws NullPointerException before the request is sent.
        String url = Path.checkLogistics.replace("#com#",express_name).replace("#nu#",invoice_no);
        MyApplication.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                String json = responseInfo.result;
                // A body that is not JSON, or a "lists" value that is neither null nor an array,
                // throws inside this block and is ignored, so the views keep the visibility set in
                // the layout.
                try {
                    JSONObject js = new JSONObject(json);
                    if(!js.has("lists")){
                        none.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }else {
                        // JSONObject stores a JSON null as JSONObject.NULL, whose toString is
                        // "null". A reply of "lists": null therefore lands here instead of making
                        // getJSONArray throw.
                        if(js.get("lists").toString().equals("null")){
                            none.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }else{
                            JSONArray ja = js.getJSONArray("lists");
                            if(ja.length() > 0){
                                none.setVisibility(View.GONE);
                                lv.setVisibility(View.VISIBLE);
                                getDownLoad = JsonUtils.jsonAryToListMap(ja);
                                myOrderLogisticsAdapter = new MyOrderLogisticsAdapter(context, getDownLoad);
                                lv.setAdapter(myOrderLogisticsAdapter);
                            }else{
                                none.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * ViewUtils.inject binds this to ll_back, and any other id falls to the empty default.
     */
    @OnClick(value = {R.id.ll_back})
    public void clickMethod(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }
}
