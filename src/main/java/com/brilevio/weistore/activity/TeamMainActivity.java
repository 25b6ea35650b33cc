/*
 * Shows a two-tab screen whose tabs host the DistributionOrder and BrokerageDetails activities
 * inside a TabActivity. initView walks the tabs by index and builds each tab from the same
 * position of four parallel arrays: icon, name, activity class and tag. getTabItemIndicator
 * inflates the label view for one tab. The number of tabs comes only from mTabFragments, so the
 * other three arrays must be at least as long and in the same order.
 */
package com.brilevio.weistore.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilevio.weistore.personalCenter.myDistribution.BrokerageDetails;
import com.brilevio.weistore.personalCenter.myDistribution.DistributionOrder;
import com.lanrilio.weimall.R;

import java.util.ArrayList;

public class TeamMainActivity extends TabActivity{
	
	private TabHost mTabHost;
	private TabWidget mTabWidget;
	
	/**
	 * Icon for each tab, indexed by tab position in step with mTabNames, mTabFragments and
	 * mTabTags.
	 */
	private int[] mTabIcons = new int[] {
			R.drawable.icon_fenxiaotab, R.drawable.icon_fenxiaotab2
	};
	/**
	 * Filled in the same order as the tabs, so intents.get(i) is the intent added just before it
	 * in the loop; this holds because the list starts empty and initView runs once.
	 */
	private ArrayList<Intent> intents = new ArrayList<Intent>();
	private String[] mTabNames= new String[] { "分销订单", "佣金明细" };
	
	//注意顺序
	@SuppressWarnings("rawtypes")
	private Class[] mTabFragments = new Class[] { 
		  DistributionOrder.class,
		  BrokerageDetails.class, 
		
	};
	//注意顺序
	private String[] mTabTags = new String[] { "tab1", "tab2" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenxiaoteam);
		initView();
	}
	
	private void initView(){
		mTabHost = getTabHost();
    	mTabWidget = mTabHost.getTabWidget();
		// Two classes give two tabs; a third class without a matching name, icon and tag would
		// throw ArrayIndexOutOfBoundsException.
		for(int i=0;i<getTabItemsCount();i++)
		{
		    intents.add(new Intent(this, mTabFragments[i]));
			mTabHost.addTab(mTabHost.newTabSpec(mTabTags[i]).setIndicator(getTabItemIndicator(i)).setContent(intents.get(i)));
		}

	}
	
	private int getTabItemsCount(){
		return mTabFragments.length;
	}
	
	private View getTabItemIndicator(final int position) {
		View tabItem = View.inflate(this, R.layout.include_four_tab_title, null);
		TextView tiptext = (TextView)tabItem.findViewById(R.id.tabTv);
		tiptext.setText(mTabNames[position]);

		ImageView tipIcon = (ImageView)tabItem.findViewById(R.id.tabIcon);
		tipIcon.setBackgroundResource(mTabIcons[position]);
		return tabItem;
	}
}
