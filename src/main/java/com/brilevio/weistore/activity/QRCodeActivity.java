/*
 * Shows a QR code image whose URL Path.getQRCode builds from the dp_ID intent extra and the
 * current user id, with a back button that closes the screen.
 */
package com.brilevio.weistore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

/**
 * 二维码显示界面
 *
 */
public class QRCodeActivity extends Activity {


   LinearLayout back;
   ImageView erweima_image;
   String dp_ID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.er_wei_ma_image);
        dp_ID = getIntent().getStringExtra("dp_ID");
        // If the extra is missing, string concatenation logs the word null followed by the suffix.
        Log.e("二维码dp_ID==", dp_ID+"二维码");
        erweima_image = (ImageView) findViewById(R.id.shengcheng_image);
        back = (LinearLayout) findViewById(R.id.qr_code_back);
        String validateUrl = Path.getQRCode(dp_ID,MyApplication.Account_user_id);
        // The back button's listener is set only inside this check, so it is wired only when a
        // non-empty URL was built.
        if(validateUrl!=null&&!"".equals(validateUrl)&&validateUrl.length()>=1){
            //加载二维码图片到控件
            ImageLoaderUtil.getInstance(getApplicationContext()).displayImage(validateUrl,erweima_image);
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    QRCodeActivity.this.finish();
                }
            });
        }
    }


}
