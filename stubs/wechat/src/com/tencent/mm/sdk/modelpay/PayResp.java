// Stand-in for the old WeChat SDK (com.tencent.mm.sdk: WeChat Pay), which is not served here.
// A billing service is not rebuilt: this plain stand-in lets the app's own code run, and answers unpaid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** The answer to a PayReq. */
public class PayResp extends BaseResp {

	/** The type of a pay answer (WXPayEntryActivity checks for 5). */
	public static final int TYPE = 5;

	@Override
	public int getType() {
		return TYPE;
	}
}
