/*
 * Lets the user rate and review one goods item from an order. onCreate reads the goods and order
 * values from the launching intent's extras and shows them, and the rating bar stores its value in
 * rat. On submit, the page checks for a non-zero rating and non-empty text. toAppraise then fills
 * the placeholders of a GET URL template and sends the request. When the reply parses, the
 * server's "message" is shown as a toast and again in a dialog whose confirm button closes the
 * page.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.customUI.CustomDialog;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.RemindUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanrilio.weimall.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 评价订单
 */
public class AppraiseOrder extends Activity{
	
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInject(R.id.tv_tittle)
	private TextView tv_tittle;
	
	@ViewInject(R.id.image_goods_thumb)
	private ImageView image_goods_thumb;
	@ViewInject(R.id.tv_goods_name)
	private TextView tv_goods_name;
	@ViewInject(R.id.tv_goods_attr)
	private TextView tv_goods_attr;
	@ViewInject(R.id.tv_refund_money)
	private TextView tv_refund_money;
	@ViewInject(R.id.tv_goods_number)
	private TextView tv_goods_number;
	@ViewInject(R.id.room_ratingbar)
	private RatingBar room_ratingbar;
	@ViewInject(R.id.tv_content)
	private EditText tv_content;
	@ViewInject(R.id.ll_appraise_btn)
	private LinearLayout ll_appraise_btn;
	
	private Context context;
	
	private String id_value,order_id,goods_thumb,goods_name,goods_attr,goods_number,refund_money,content;
	/**
	 * Starts at 0, which clickMethod reads as "no rating chosen yet".
	 */
	private float rat;
	private String appraise_info;
	private CustomDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appraise_order);
		ViewUtils.inject(this);
		tv_tittle.setText("提交评价");
		context = AppraiseOrder.this;
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and the calls below would then throw.
		Bundle b = getIntent().getExtras();
		id_value = b.getString("goods_id");
		order_id = b.getString("order_id");
		goods_thumb = b.getString("goods_thumb");
		goods_name = b.getString("goods_name");
		goods_attr = b.getString("goods_attr");
		refund_money = b.getString("refund_money");
		goods_number = b.getString("goods_number");
		
		ImageLoaderUtil.getInstance(context).displayImage(goods_thumb, image_goods_thumb);
		tv_goods_name.setText(goods_name);
		tv_goods_attr.setText(goods_attr);
		tv_refund_money.setText(refund_money);
		tv_goods_number.setText(goods_number);
		room_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Holds the latest value; dragging the bar back to 0 counts the same as never
				// rating.
				rat = rating;
			}
		});
		
	}
	
	@OnClick({R.id.ll_back,R.id.ll_appraise_btn})
	public void clickMethod(View view){
		switch (view.getId()) {
		case R.id.ll_back:	//返回
			finish();
			break;
		case R.id.ll_appraise_btn: //提交评价
			// A rating is checked before the text, so a submit with neither shows only the rating
			// prompt.
			if(rat==0){
				RemindUtils.toast(getApplicationContext(), "请选择评分", 2000);
				return;
			}
			// Trimming makes whitespace-only text count as empty.
			content = tv_content.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				RemindUtils.toast(getApplicationContext(), "请填写评价内容", 2000);
				return;
			}
			toAppraise();
			break;
		default:
			break;
		}
	}
	
	/*
	 * 点击评价按钮，提交评价；
	 */
	public void toAppraise(){
		// A float joined to "" gives text such as "4.0" for four stars or "3.5" for a half step;
		// this is the value sent as comment_rank.
		String str_rat = rat+"";
		//评价内容需编码后再放入地址
		String str_content;
		try {
			// Encoding keeps the text inside one query value: "good job" becomes "good+job" and
			// "&" becomes "%26". UTF-8 is always supported by Java, so the fallback is not
			// expected to run.
			str_content = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			str_content = content;
		}
		String url = Path.appraiseOrder;
		// String.replace swaps every occurrence of each placeholder, and it throws
		// NullPointerException if a replacement is null, so the user id and the goods_id and
		// order_id extras must be present.
		url = url.replace("#user_id#", MyApplication.getAccount_user_id()).replace("#content#", str_content).replace("#comment_rank#", str_rat).
		replace("#id_value#", id_value).replace("#order_id#", order_id);
		MyApplication.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				String json = arg0.result;
				// The message is read with fastjson first. If a parse fails (a reply that is not
				// JSON), nothing is shown and the page stays open.
				try {
					JSONObject obj = JSON.parseObject(json);
					// fastjson's getString gives null when "message" is absent.
					appraise_info = obj.getString("message");
					// The reply is parsed a second time with org.json, and a reply that this
					// parser rejects also ends in the empty catch below.
					new org.json.JSONObject(json);
					Toast.makeText(context, appraise_info, Toast.LENGTH_SHORT).show();
					// The same message is shown again in a dialog, and the page only closes from
					// there.
					backAppraiseResult();
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * 返回评价结果之前的提示
	 */
	public void backAppraiseResult(){
		// Reads appraise_info, so it must be called after onSuccess has stored the server message.
		CustomDialog.Builder builder_default = new CustomDialog.Builder(context);
		builder_default.setTitle("提示");
		builder_default.setMessage(appraise_info);
		builder_default.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// dialog is assigned from create() before show(), so it is set by the time this
				// button can be pressed.
				dialog.dismiss();
				finish();
			}
		});
		dialog = builder_default.create();
		dialog.show();
	}
}
