// Stand-in for Umeng social (com.umeng.socialize: WeChat sign-in and share), which is not served here.
// A sign-in and share service is not rebuilt: this plain stand-in lets the app's own code run.
package com.umeng.socialize.media;

import android.content.Context;

/** An image (by URL) attached to a share. */
public class UMImage {

	public UMImage(Context context, String url) {
	}
}
