/*
 * Shows the outcome of a zero-price purchase and lets the buyer share the goods. On creation it
 * shows a loading dialog and asks the server for the purchase details of the user, goods and order
 * ids held in MyApplication. It then fills in the goods image, name and price and the buyer's
 * avatar and nickname. The goods image URL, id and name kept from that reply feed
 * showshare_dialog, so sharing depends on getlist having succeeded first. The share popup sends a
 * goods link to WEIXIN or WEIXIN_CIRCLE through ShareAction, and one listener reports the outcome
 * of either share.
 */
package com.brilevio.weistore.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.base.BaseActivity;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.SharePopupWindow;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lanrilio.weimall.R;

import org.json.JSONObject;

public class LingYuanGouActivity extends BaseActivity {

    /**
     * Set in getlist's onSuccess and read later by showshare_dialog to build the share title,
     * image and link.
     */
    String goodsimag,goodid,sharetitle;
    @ViewInject(value = R.id.l_headurl)
    private ImageView l_headurl;
    @ViewInject(value = R.id.l_nickname)
    private TextView l_nickname;
    @ViewInject(R.id.limage)
    private ImageView limage;
    @ViewInject(R.id.l_name)
    private TextView l_name;
    @ViewInject(R.id.l_price)
    private TextView l_price;
    /**
     * Rebuilt from goodsimag each time the share popup opens, and used by both share buttons.
     */
    UMImage image;

    private LoadingDialog loadingDialog;

    public LingYuanGouActivity() {
        // Hands the layout resource to BaseActivity, which sets the content view.
        super(R.layout.lingyuangou);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_tittle.setText("0元购");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before getlist runs, because getlist shows it at once and both callbacks
        // dismiss it.
        loadingDialog = new LoadingDialog(context);
        getlist();
    }

    private void getlist() {
        loadingDialog.show();
        // The three ids travel in the query string of this GET request.
        String url = Path.LingYuanGouSuccess + "&user_id="
                + MyApplication.getAccount_user_id() + "&goods_id=" + MyApplication.GOOD_ID + "&order_id=" + MyApplication.Order_id;
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", MyApplication.getAccount_user_id());
        params.addBodyParameter("goods_id", MyApplication.GOOD_ID);
        params.addBodyParameter("order_id", MyApplication.Order_id);
        MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        loadingDialog.dismiss();
                        Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // Dismissed before parsing, so the dialog closes even when the JSON cannot
                        // be read.
                        loadingDialog.dismiss();
                        String json = arg0.result;
                        try {
                            JSONObject js = new JSONObject(json);
                            JSONObject jj = js.getJSONObject("goods");
                            // goods_img holds a path relative to Path.Image_base; the full URL is
                            // kept for sharing as well as for display.
                            String image = Path.Image_base + jj.getString("goods_img");
                            goodsimag = image;
                            ImageLoaderUtil.getInstance(context).displayImage(image, limage);
                            l_name.setText(jj.getString("goods_name"));
                            sharetitle = jj.getString("goods_name");
                            l_price.setText("￥"+jj.getString("shop_price"));
                            goodid = jj.getString("goods_id");
                            JSONObject jb = js.getJSONObject("user_info");
                            String headimgurl = jb.getString("headimgurl");
                            String uname = jb.getString("uname");
                            String user_name = jb.getString("user_name");
                            // With no avatar URL, the default circle drawable is set as the
                            // background instead of loading an image.
                            if (headimgurl.equals("")) {
                                l_headurl.setBackgroundResource(R.drawable.my_head_circle);
                            } else {
                                Picasso.with(context).load(headimgurl).into(l_headurl);
                            }
                            // With no uname, the login name is masked by keeping its first three
                            // characters and everything from index 7 on; for example "abcdefghijk"
                            // becomes "abc****hijk".
                            if (uname.equals("")) {
                                String start_phone = user_name.substring(0, 3);
                                String last_phone = user_name.substring(7);
                                l_nickname.setText(start_phone + "****" + last_phone);
                            } else {
                                l_nickname.setText(uname);
                            }
                        } catch (Exception e) {
                            // Any JSON or string error lands here, and views filled before the
                            // failing step keep their new values.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Has the single View argument that an XML android:onClick handler needs; it only opens the
     * share popup.
     */
    public void lyg_shareClick2(View v) {
        showshare_dialog();
    }

    public void showshare_dialog() {
        // For example, with goodid 42 and user id 7 this gives Path.Image_base +
        // "goods.php?id=42&uid=7".
        final String sharelink = Path.Image_base + "goods.php?id=" + goodid + "&uid=" + MyApplication.getAccount_user_id();
        final SharePopupWindow sWindow = new SharePopupWindow(context);
        // The popup is anchored to the lijimian view, at the bottom and centred horizontally.
        sWindow.showAtLocation((View) findViewById(R.id.lijimian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        image = new UMImage(context, goodsimag);
        // Both share buttons close the popup first, then share the same text, title, image and
        // link; they differ only in the target platform.
        sWindow.weixinhy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sWindow.dismiss();
                new ShareAction(LingYuanGouActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText("品质不错，大家来尝试一下吧")
                        .withTitle(sharetitle)
                        .withMedia(image)
                        .withTargetUrl(sharelink)
                        .share();
            }
        });
        sWindow.weixinpyq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sWindow.dismiss();
                new ShareAction(LingYuanGouActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText("品质不错，大家来尝试一下吧")
                        .withTitle(sharetitle)
                        .withMedia(image)
                        .withTargetUrl(sharelink)
                        .share();
            }
        });
    }

    /**
     * Shared by both share actions, so success, failure and cancel each show the same toast
     * whichever platform was used.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(context, "分享成功!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消!", Toast.LENGTH_SHORT).show();
        }
    };

}
