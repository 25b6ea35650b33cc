// Stand-in for Umeng social (com.umeng.socialize: WeChat sign-in and share), which is not served here.
// A sign-in and share service is not rebuilt: this plain stand-in lets the app's own code run.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Receives the outcome of UMShareAPI.doOauthVerify and getPlatformInfo. */
public interface UMAuthListener {

	void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

	void onError(SHARE_MEDIA platform, int action, Throwable t);

	void onCancel(SHARE_MEDIA platform, int action);
}
