/*
 * A Fragment that shows the limitkill_item layout without binding any data to it.
 */
package com.brilevio.weistore.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanrilio.weimall.R;

public class SoldOut extends Fragment {

	private ListView lv_all;
	
	public SoldOut() {
		
		
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout_* attributes on the layout's root are not applied.
		View view = inflater.inflate(R.layout.limitkill_item, null);
		return view;

	}
}
