/*
 * Hosts the app's four bottom tabs, putting one fragment at a time into main_content and swapping
 * the tab icons to mark the selected one. Home opens for everyone. The other three tabs need a
 * logged-in user id; without one they start PhoneLogin for a result, and onActivityResult switches
 * to the tab that matches the returned result code. A cart-count badge is fetched from the server
 * in onCreate and again on every "com.BroadCastReceiver.changenum" broadcast while the receiver
 * stays registered, from onCreate until onDestroy. Startup also runs the update check through
 * BDAutoUpdateSDK.
 */
package com.brilevio.weistore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.fragment.FragmentHome;
import com.brilevio.weistore.fragment.FragmentPersonalcenter;
import com.brilevio.weistore.fragment.FragmentShare_FuGui;
import com.brilevio.weistore.fragment.FragmentShoppingCar;
import com.brilevio.weistore.login.PhoneLogin;
import com.brilevio.weistore.uri.Path;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanrilio.weimall.R;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @ViewInject(R.id.main_bottom_tabs)
    private LinearLayout group;

    @ViewInject(R.id.rb_home)
    private ImageView rb_home;
    @ViewInject(R.id.rb_spellgroup)
    private ImageView rb_spellgroup;
    @ViewInject(R.id.rb_square)
    private ImageView rb_square;
    @ViewInject(R.id.rb_personal_center)
    private ImageView rb_personal_center;
    @ViewInject(R.id.cartnum)
    TextView cartnum;
    private FragmentManager fragmentManager;
    /**
     * Time of the last back press that only showed the toast; starting at 0 means the first press
     * never exits.
     */
    private long mExitTime = 0;

    private static final boolean isInit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        rb_home.setOnClickListener(this);
        rb_spellgroup.setOnClickListener(this);
        rb_square.setOnClickListener(this);
        rb_personal_center.setOnClickListener(this);
        // Must be set before the first changedFragment call below, which uses it.
        fragmentManager = getSupportFragmentManager();
        changedFragment(new FragmentHome(), false);
        //百度更新
        BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());

        // Registered here and unregistered in onDestroy; the pair keeps the receiver bound to this
        // activity's lifetime.
        broadCastReceiver = new CartBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.BroadCastReceiver.changenum");
        registerReceiver(broadCastReceiver, intentFilter);
        //获取购物车 商品数量
        getcartnum();
    }

    @Override
    protected void onDestroy() {
        // Balances registerReceiver in onCreate; without it the destroyed activity would leak the
        // receiver.
        super.onDestroy();
        //注销广播
        unregisterReceiver(broadCastReceiver);
    }

    /**
     * Puts the given instance into main_content in place of whatever is there, so each tab switch
     * builds a fresh fragment.
     */
    public void changedFragment(Fragment fragment, boolean click) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_content, fragment);

        /**
         * 设置回退(选中此项会把每次点击fragment加入到回退栈中)
         */
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 设置全局的按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Example: a press at 10000 ms only toasts and stores 10000; a second press at 11500
            // ms gives a gap of 1500, which is not over 2000, so the app exits.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                // 如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(getApplicationContext(), "再按一次退出程序", 3000)
                        .show();
                mExitTime = System.currentTimeMillis();
                // 将系统当前的时间赋值给exitTime

            } else {
                finish();
                // finish alone would only close this activity; System.exit also ends the process.
                System.exit(0);// 否则退出程序
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rb_home:
                rb_home.setImageResource(R.drawable.hometab);
                rb_spellgroup.setImageResource(R.drawable.bb1);
                rb_square.setImageResource(R.drawable.cc1);
                rb_personal_center.setImageResource(R.drawable.dd1);
                changedFragment(new FragmentHome(), true);
                break;
            case R.id.rb_spellgroup:
                // With no user id, login starts with mark 1 and request code 1, and the tab switch
                // waits for onActivityResult; the square and personal-center tabs do the same with
                // 4 and 2.
                if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
                    //调整登陆 类型，使登陆成功就  显示对应 底部导航fragment
                    Intent intent = new Intent(MainActivity.this, PhoneLogin.class);
                    intent.putExtra("mark", 1);
                    startActivityForResult(intent, 1);
                } else {
                    change1();
                }
                break;
            case R.id.rb_square:
                if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
                    //调整登陆 类型，使登陆成功就  显示对应 底部导航fragment
                    Intent intent = new Intent(MainActivity.this, PhoneLogin.class);
                    intent.putExtra("mark", 4);
                    startActivityForResult(intent, 4);
                } else {
                    change4();
                }
                break;

            case R.id.rb_personal_center:
                if (TextUtils.isEmpty(MyApplication.getAccount_user_id())) {
                    //调整登陆 类型，使登陆成功就  显示对应 底部导航fragment
                    Intent intent = new Intent(MainActivity.this, PhoneLogin.class);
                    intent.putExtra("mark", 2);
                    startActivityForResult(intent, 2);
                } else {
                    change3();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Each changeN selects one tab by giving it its selected icon (b1, c1 or d1) and resetting the
     * other three, then shows that tab's fragment.
     */
    private void change1() {
        rb_home.setImageResource(R.drawable.aa1);
        rb_spellgroup.setImageResource(R.drawable.b1);
        rb_square.setImageResource(R.drawable.cc1);
        rb_personal_center.setImageResource(R.drawable.dd1);
        changedFragment(new FragmentShare_FuGui(), true);
    }

    private void change3() {
        rb_home.setImageResource(R.drawable.aa1);
        rb_spellgroup.setImageResource(R.drawable.bb1);
        rb_square.setImageResource(R.drawable.cc1);
        rb_personal_center.setImageResource(R.drawable.d1);
        changedFragment(new FragmentPersonalcenter(), true);
    }

    private void change4() {
        rb_home.setImageResource(R.drawable.aa1);
        rb_spellgroup.setImageResource(R.drawable.bb1);
        rb_square.setImageResource(R.drawable.c1);
        rb_personal_center.setImageResource(R.drawable.dd1);
        changedFragment(new FragmentShoppingCar(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录返回后切换到对应的 fragment
        if (requestCode > 0xffff) {
            return; // 碎片自己的请求（如购物车去添加地址），结果已交给碎片
        } else if (resultCode == 1) {
            change1();
        } else if (resultCode == 2) {
            change3();
        } else if (resultCode == 3) {
            rb_home.setImageResource(R.drawable.hometab);
            rb_spellgroup.setImageResource(R.drawable.bb1);
            rb_square.setImageResource(R.drawable.cc1);
            rb_personal_center.setImageResource(R.drawable.dd1);
            changedFragment(new FragmentHome(), true);
        } else if (resultCode == 4) {
            change4();
        }
    }

    //广播接收者，刷新购物车数量
    CartBroadCastReceiver broadCastReceiver;

    /**
     * Posts the current user id and updates the badge from the reply; a failed request leaves the
     * badge as it was.
     */
    private void getcartnum() {

        final RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
        String url = Path.getcartnum;
        MyApplication.getNetUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                try {
                    JSONObject js = new JSONObject(json);
                    if (js.has("cart_num")) {
                        // Appending "" turns cart_num into text whether the server sent a number
                        // or a string; for example 3 or "3" gives 3 and shows "3" on the badge.
                        int num = Integer.parseInt(js.get("cart_num") + "");
                        if (num != 0) {
                            cartnum.setVisibility(View.VISIBLE);
                            cartnum.setText(js.getString("cart_num"));
                            MyApplication.setCarNum(js.getString("cart_num"));
                        } else {
                            cartnum.setVisibility(View.GONE);
                            // A count of zero hides the badge and stores an empty string in
                            // MyApplication rather than "0".
                            MyApplication.setCarNum("");
                        }
                    } else {
                        // A reply without cart_num hides the badge but leaves the count stored in
                        // MyApplication unchanged.
                        cartnum.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    //接收者
    public class CartBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every changenum broadcast starts a new server request instead of reading a count
            // from the intent.
            getcartnum();
        }
    }

    //百度更新处理
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
        @Override
        public void onCheckComplete() {
        }
    }
}
