/*
 * Lists the comments handed over in the "c_data" extra and makes no request of its own. The
 * constructor gives BaseActivity the layout, initTitle sets the title, and onCreate sets a
 * DetailCommentListAdapter on the injected list view.
 */
package com.brilevio.weistore.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.brilevio.weistore.activity.base.BaseActivity;
import com.brilevio.weistore.adapter.DetailCommentListAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanrilio.weimall.R;

import java.util.List;
import java.util.Map;

public class DetailCommentListActivity extends BaseActivity{
	 @ViewInject(R.id.commentlist)
	 private ListView commentlist;
	 private List<Map<String, String>> commentdata;
	 public DetailCommentListActivity(){
			super(R.layout.commentlist);
		}
	 @Override
	 protected void initTitle() {
	 	super.initTitle();
	 	tv_tittle.setText("全部评价");
	 }
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	commentdata=(List<Map<String, String>>) getIntent().getSerializableExtra("c_data");
	 	DetailCommentListAdapter dAdapter=new DetailCommentListAdapter(this, commentdata,0);
	 	commentlist.setAdapter(dAdapter);
	 	
	 }
}
