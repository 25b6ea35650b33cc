/*
 * A fragment whose onCreateView returns null, so it adds no view to its container; lv_all is
 * declared but never assigned.
 */
package com.brilevio.weistore.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class NumberShould extends Fragment {
	private ListView lv_all;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}
}
