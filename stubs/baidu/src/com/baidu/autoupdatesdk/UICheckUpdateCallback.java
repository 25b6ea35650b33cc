// Stand-in for Baidu auto-update (com.baidu.autoupdatesdk), which is not served here.
// An update service is not rebuilt: this plain stand-in lets the app's own code run.
package com.baidu.autoupdatesdk;

/** Told when an update check has finished. */
public interface UICheckUpdateCallback {

	void onCheckComplete();
}
