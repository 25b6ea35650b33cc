/*
 * Hands a fixed list of fragments to a FragmentPagerAdapter, which calls getItem only when the
 * manager holds no fragment for that position yet and keeps created fragments afterwards.
 */
package com.brilevio.weistore.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以 Fragment 列表为页面的通用 ViewPager 适配器
 */
public class CommFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	public CommFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
