/*
 * Empty activity with no behaviour beyond the platform Activity.
 */
package com.brilevio.weistore.activity;

import android.app.Activity;

public class XiangQing extends Activity {
}
