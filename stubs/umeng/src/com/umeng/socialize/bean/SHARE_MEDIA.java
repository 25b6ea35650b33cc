// Stand-in for Umeng social (com.umeng.socialize: WeChat sign-in and share), which is not served here.
// A sign-in and share service is not rebuilt: this plain stand-in lets the app's own code run.
package com.umeng.socialize.bean;

/** The share and sign-in platforms the app names. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE
}
