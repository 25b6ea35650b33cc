/*
 * A platform (android.app) fragment that inflates the pintuanshangping layout without attaching
 * it. It registers as a DowmText.onGetJson receiver, but its getJson handler leaves the incoming
 * JSON untouched.
 */
package com.brilevio.weistore.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilevio.weistore.adapter.DowmText;
import com.brilevio.weistore.bean.PintuanShouyeBean;
import com.brilevio.weistore.bean.Pintuan_xiangqing_bean;
import com.lanrilio.weimall.R;

import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class DianPuJiePingtuanshangping_Frigment extends Fragment implements
		DowmText.onGetJson {
	private ArrayList<Pintuan_xiangqing_bean> pintuan_xiangqing;
	private ArrayList<PintuanShouyeBean> data = new ArrayList<PintuanShouyeBean>();
	private Handler handler = new Handler();
	private String id;
	private int page = 100;
	JSONArray array = null;
	private ArrayList<PintuanShouyeBean> info = new ArrayList<PintuanShouyeBean>();

	@Override
	public void getJson(String data) {

	}

	// 布局View
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.pintuanshangping, container,
				false);

		return view;
	}

}
