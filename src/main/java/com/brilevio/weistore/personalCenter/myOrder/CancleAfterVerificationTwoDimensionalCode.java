/*
 * Shows the QR image for one order: onCreate reads order_id from the launching intent and binds
 * the views, then getdata fills a URL template with that id and the logged-in user id. It hands
 * that URL to ImageLoaderUtil, which draws the image into two_dimensional_code. The back row only
 * finishes the activity.
 */
package com.brilevio.weistore.personalCenter.myOrder;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

/**
 * 核销二维码页面
 */
public class CancleAfterVerificationTwoDimensionalCode extends Activity {
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	@ViewInject(R.id.two_dimensional_code)
	private ImageView two_dimensional_code;

	private LoadingDialog dialog;

	private String order_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This comes after the no-title request above, because Android rejects window features
        // requested once content has been set.
        setContentView(R.layout.cancle_after_verification_two_dimensional_code);
        ViewUtils.inject(this);
        order_id = getIntent().getStringExtra("order_id");
        Log.e("order_id-----------", ""+order_id);
        tv_tittle.setText("核销二维码");
        dialog = new LoadingDialog(this);
        getdata();
    }
    
    private void getdata() {
        Log.e("核销-二维码", "-------------1---------------");
        // Each placeholder is swapped for its value, so order_id "88" turns "#order_id#" into
        // "88". If the intent has no "order_id" extra, order_id is null and String.replace throws
        // NullPointerException.
        String url = Path.cancleAfterVerification.replace("#order_id#", order_id).replace("#user_id#",MyApplication.Account_user_id);
        ImageLoaderUtil.getInstance(getApplicationContext()).displayImage(url, two_dimensional_code);
    }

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
