// Stand-in for Umeng social (com.umeng.socialize: WeChat sign-in and share), which is not served here.
// A sign-in and share service is not rebuilt: this plain stand-in lets the app's own code run.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** The activity WeChat calls back into; with no WeChat here there is nothing to hand on, so it closes. */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
