/*
 * A Fragment with no view of its own; onCreateView is not overridden.
 */
package com.brilevio.weistore.activity.home;

import android.support.v4.app.Fragment;

public class StockBaby extends Fragment {

	
	public StockBaby() {
		
		
	}	
}
