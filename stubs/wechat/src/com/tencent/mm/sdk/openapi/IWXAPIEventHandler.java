// Stand-in for the old WeChat SDK (com.tencent.mm.sdk: WeChat Pay), which is not served here.
// A billing service is not rebuilt: this plain stand-in lets the app's own code run, and answers unpaid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Receives what IWXAPI.handleIntent reads from an Intent WeChat sent. */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
