/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served here). Alipay is a billing
 * service: it is not rebuilt. A payment answers unpaid ("6001", cancelled by the user); only a
 * test's own call to setNextResultStatus makes the next payment answer another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String UNPAID = "6001";

	private static String nextResultStatus = UNPAID;

	public PayTask(Activity activity) {
	}

	/** For tests only: the status the next payment answers, e.g. "9000" (paid). */
	public static synchronized void setNextResultStatus(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	/** Answers the way the Alipay client does: resultStatus={..};memo={..};result={..} */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Returns at once with the queued status, where the Alipay SDK blocks while the user pays
		// in Alipay.
		String status;
		synchronized (PayTask.class) {
			status = nextResultStatus;
			nextResultStatus = UNPAID;
		}
		String memo = "9000".equals(status) ? "支付成功" : "用户中途取消";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + orderInfo + "}";
	}
}
