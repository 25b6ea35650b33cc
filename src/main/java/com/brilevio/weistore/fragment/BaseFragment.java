/*
 * Base class for fragments hosted by MainActivity. onCreate caches the activity and a BitmapUtils
 * loader. onCreateView calls the subclass's initView and opens a FragmentTransaction.
 * onActivityCreated calls initData. display and remove commit that pending transaction into the
 * activity's main_content container and then open a fresh one. So both depend on onCreateView
 * having run first.
 */
package com.brilevio.weistore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilevio.weistore.activity.MainActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lanrilio.weimall.R;

public abstract class BaseFragment<T> extends Fragment {

	public MainActivity mActivity;
	private View mView;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private BitmapUtils utils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the host activity is not a MainActivity.
		mActivity = (MainActivity) getActivity();
		utils = new BitmapUtils(mActivity);
	}

	public abstract View initView(LayoutInflater inflater);

	public abstract T initData();

	public abstract void refreshView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = initView(inflater);
		fragmentManager = getActivity().getSupportFragmentManager();
		// display and remove read this field, so they can only be used once this method has run.
		transaction = fragmentManager.beginTransaction();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Whatever initData returns is ignored here.
		initData();
	}

	public void display(Fragment displayFragment) {
		if (displayFragment != null) {

			transaction.replace(R.id.main_content, displayFragment);
			// The replace is put on the back stack, so backToPre (popBackStack) restores the
			// fragment that was replaced.
			transaction.addToBackStack(null);
			transaction.commit();
			// A committed FragmentTransaction cannot be committed again, so a new one is opened
			// for the next display or remove.
			transaction = fragmentManager.beginTransaction();
		}
	}

	public void backToPre() {
		fragmentManager.popBackStack();
	}

	public void remove(Fragment fragment) {

		if (fragment != null) {
			transaction.remove(fragment);
			transaction.commit();
			transaction = fragmentManager.beginTransaction();
		}
	}

	public View getRootView() {
		return mView;
	}

	public Activity getMainActivity() {
		return mActivity;
	}

	/**
	 * Loads the image at url into view through the BitmapUtils created in onCreate.
	 */
	public void setBitmap(View view, String url) {
		utils.display(view, url);
	}
}
