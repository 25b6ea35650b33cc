// Stand-in for Umeng social (com.umeng.socialize: WeChat sign-in and share), which is not served here.
// A sign-in and share service is not rebuilt: this plain stand-in lets the app's own code run.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Receives the outcome of ShareAction.share. */
public interface UMShareListener {

	void onResult(SHARE_MEDIA platform);

	void onError(SHARE_MEDIA platform, Throwable t);

	void onCancel(SHARE_MEDIA platform);
}
