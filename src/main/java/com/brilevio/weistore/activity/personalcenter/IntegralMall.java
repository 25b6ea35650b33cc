/*
 * Shows the points-mall product grid. onCreate builds the screen and calls getIntegralMall, which
 * sends one GET request. Its callback either hands the parsed "content" array to an
 * IntegralMallListAdapter on the grid, or shows the nonejifen text and hides the grid when
 * "content" is absent or JSON null. The back row finishes the activity.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.adapter.IntegralMallListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.MyGridView;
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

import org.json.JSONObject;

public class IntegralMall extends Activity {

    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;

    /**
     * Replaced, not appended to, by each successful response; it is the list the grid adapter is
     * built on.
     */
    private ArrayList<HashMap<String, String>> getDownLoad = new ArrayList<HashMap<String, String>>();

    private IntegralMallListAdapter listAdapter;

    @ViewInject(R.id.integral_gridview)
    private MyGridView integral_gridview;

    Context context;

    @ViewInject(R.id.tv_tittle)
    private TextView tv_tittle;
    private LoadingDialog loadingDialog;

    @ViewInject(R.id.nonejifen)
    private TextView nonejifen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.integral_mall);
        // Fills every @ViewInject field and binds the @OnClick handler, so it must come after
        // setContentView and before tv_tittle is used on the next line.
        ViewUtils.inject(this);
        tv_tittle.setText("积分商城");
        
        // Kept so the anonymous request callback can build the Toast and the adapter with the
        // activity as context.
        context=this;

        loadingDialog = new LoadingDialog(context);

        getIntegralMall();

    }

    //获取积分兑换商品列表
    private void getIntegralMall() {

        String url = Path.getIntegraleMall;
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
                    JSONObject js = new JSONObject(json);

                    if (js.has("content")) {

                        if (js.get("content").toString()!=null) {

                            // A JSON null in "content" prints as "null", so this is how an empty
                            // mall is detected and the placeholder text replaces the grid.
                            if (js.get("content").toString().equals("null")) {
                                nonejifen.setVisibility(View.VISIBLE);
                                integral_gridview.setVisibility(View.GONE);
                            } else {
                                // getJSONArray throws if "content" is some other non-array value;
                                // the catch below only prints it, so the grid keeps its previous
                                // state.
                                getDownLoad = JsonUtils.jsonAryToListMap(js.getJSONArray("content"));
                                listAdapter = new IntegralMallListAdapter(context, getDownLoad);
                                integral_gridview.setAdapter(listAdapter);
                            }

                        } else {
                            nonejifen.setVisibility(View.VISIBLE);
                            integral_gridview.setVisibility(View.GONE);
                        }
                    } else {
                        nonejifen.setVisibility(View.VISIBLE);
                        integral_gridview.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The only bound view is the back row, so any other id falls through to default and is
     * ignored.
     */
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

}
