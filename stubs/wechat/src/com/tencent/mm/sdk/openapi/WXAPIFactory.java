// Stand-in for the old WeChat SDK (com.tencent.mm.sdk: WeChat Pay), which is not served here.
// A billing service is not rebuilt: this plain stand-in lets the app's own code run, and answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes the IWXAPI. A pay request is answered the way WeChat hands a result to an app: by starting
 * the app's <package>.wxapi.WXPayEntryActivity with the answer in the Intent, which handleIntent reads
 * back. The answer is unpaid (errCode -2, cancelled by the user) unless a test has called
 * setNextPayResult; that setting holds for one pay request only.
 */
public class WXAPIFactory {

	private static final int ERR_USER_CANCEL = -2;
	private static final String EXTRA_TYPE = "stand_in_wxapi_type";
	private static final String EXTRA_ERR_CODE = "stand_in_wxapi_err_code";

	private static volatile int nextPayResult = ERR_USER_CANCEL;

	private WXAPIFactory() {
	}

	/** For tests only: the errCode the next pay request gets (0 paid, -1 failed, -2 cancelled). */
	public static void setNextPayResult(int errCode) {
		nextPayResult = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				int errCode = nextPayResult;
				nextPayResult = ERR_USER_CANCEL;
				String pkg = context.getPackageName();
				final Intent intent = new Intent();
				intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_TYPE, PayResp.TYPE);
				intent.putExtra(EXTRA_ERR_CODE, errCode);
				// WeChat answers after the call has returned.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						context.startActivity(intent);
					}
				});
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayResp.TYPE) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
