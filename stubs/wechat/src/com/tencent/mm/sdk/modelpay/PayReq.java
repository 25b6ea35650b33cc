// Stand-in for the old WeChat SDK (com.tencent.mm.sdk: WeChat Pay), which is not served here.
// A billing service is not rebuilt: this plain stand-in lets the app's own code run, and answers unpaid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A WeChat Pay request, filled from the order's prepay answer. */
public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
