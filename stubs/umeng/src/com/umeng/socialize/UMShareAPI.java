// Stand-in for Umeng social (com.umeng.socialize: WeChat sign-in and share), which is not served here.
// A sign-in and share service is not rebuilt: this plain stand-in lets the app's own code run.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays an installed WeChat whose sign-in always succeeds with one fixed stand-in identity; the
 * answers come on the main looper, as they would after returning from WeChat.
 */
public class UMShareAPI {

	private static final int ACTION_AUTH = 0;
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return true;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("unionid", "stand-in-unionid");
		data.put("openid", "stand-in-openid");
		complete(platform, ACTION_AUTH, data, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		Map<String, String> info = new HashMap<String, String>();
		// Empty: the app shows its default head image for an empty URL.
		info.put("profile_image_url", "");
		info.put("screen_name", "微信用户");
		info.put("unionid", "stand-in-unionid");
		info.put("openid", "stand-in-openid");
		complete(platform, ACTION_GET_PROFILE, info, listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
			final UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, action, data);
			}
		});
	}
}
