/*
 * Activity that only shows the zero_zone layout; it attaches no listeners and loads no data.
 */
package com.brilevio.weistore.activity.home;

import android.app.Activity;
import android.os.Bundle;

import com.lanrilio.weimall.R;

public class ZeroZoneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zero_zone);
	}
}
