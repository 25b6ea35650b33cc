// Stand-in for the old WeChat SDK (com.tencent.mm.sdk: WeChat Pay), which is not served here.
// A billing service is not rebuilt: this plain stand-in lets the app's own code run, and answers unpaid.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
}
