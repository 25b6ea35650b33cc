// Stand-in for Baidu auto-update (com.baidu.autoupdatesdk), which is not served here.
// An update service is not rebuilt: this plain stand-in lets the app's own code run.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Checks for a newer app version: there is never one here. */
public class BDAutoUpdateSDK {

	private BDAutoUpdateSDK() {
	}

	public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
		// Only posts completion; the Baidu dialog never appears.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCheckComplete();
			}
		});
	}
}
