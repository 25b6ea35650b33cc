/*
 * Shows one row per product attribute, each with a name and a clickable tag list of its options,
 * and records the chosen option id per row in the static guigeID map, keyed by row position. The
 * constructor preselects the first option of each attribute and then asks an activity to recompute
 * the price. Each later tag click updates the map, redraws that row with only the clicked tag
 * checked, and asks for the price again. The second activity is used whenever the first is null,
 * so one of the two must be given.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.activity.personalcenter.MyGroupDetailActivity;
import com.brilevio.weistore.bean.ShuxingBean;
import com.brilevio.weistore.view.Tag;
import com.brilevio.weistore.view.TagListView;
import com.brilevio.weistore.view.TagView;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Detail_shuxingListAdapter extends BaseAdapter{
	Context context;
	LayoutInflater layoutInflater;
	ArrayList<ShuxingBean> shuxingdata=new ArrayList<ShuxingBean>();
	/**
	 * Being static, this map is shared by every instance and outlives it. The constructor only
	 * writes entries for attributes that have tags, so other keys keep whatever an earlier adapter
	 * stored.
	 */
	public static  HashMap<Integer, String> guigeID=new HashMap<Integer, String>();
	DianPuPinTuanXiangQing activity;
	MyGroupDetailActivity deactivity;
	public Detail_shuxingListAdapter(Context context, ArrayList<ShuxingBean> shuxingdata,DianPuPinTuanXiangQing activity,MyGroupDetailActivity deactivity){
		this.context=context;
		this.shuxingdata=shuxingdata;
		this.activity=activity;
		this.deactivity=deactivity;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no attributes, the map is left untouched and no price refresh is requested.
		if(shuxingdata.size()>0){
			// preselect the first tag of every attribute
			for(int i=0;i<shuxingdata.size();i++){
				List<Tag> data=shuxingdata.get(i).getmTags();
				if(data.size()>0){
					guigeID.put(i,data.get(0).getGuigeid());
				}
			}
			// This runs after the loop so that the price is computed from a full set of default
			// selections.
			if (activity!=null) {
				activity.changeprice();
			}else {
				deactivity.changeprice();
			}


		}
	}
	@Override
	public int getCount() {
		return shuxingdata.size();
	}

	@Override
	public Object getItem(int arg0) {
		return shuxingdata.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	public static class ViewHolder {
		TextView gname;
		TagListView tagview1;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.detail_shuxing, null);
			vh = new ViewHolder();
			vh.gname = (TextView) convertView.findViewById(R.id.guige1);
			vh.tagview1=(TagListView) convertView.findViewById(R.id.tagview1);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.gname.setText(shuxingdata.get(position).getName());
		vh.tagview1.setTags(shuxingdata.get(position).getmTags());
	    // data is the row's own tag list. Each click builds a fresh list from it and marks the
	    // choice in it too, so the row shows that choice when it is bound again.
	    final List<Tag> data=shuxingdata.get(position).getmTags();
	    // position, data and this view are captured for each bind, so clicks on a recycled row act
	    // on the attribute it currently shows.
	    final TagListView tagListView= vh.tagview1;
		vh.tagview1.setOnTagClickListener( new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				List<Tag> tagdata=new  ArrayList<Tag>();
				for(int i=0;i<data.size();i++){
					Tag tg=new Tag();
					tg.setGuigeid(data.get(i).getGuigeid());
					tg.setId(i);;
					tg.setTitle(data.get(i).getTitle());
					// The clicked tag is found by comparing its id with the loop index. Each
					// rebuilt tag gets its index as its id, so later clicks on the redrawn tags
					// match the same way.
					if(i==tag.getId()){
						tg.setChecked(true);
						guigeID.put(position, tag.getGuigeid());
					}else{
						tg.setChecked(false);
					}
					data.get(i).setChecked(tg.isChecked());
					tagdata.add(tg);
				}
				tagListView.setTags(tagdata);
				// The activity is chosen the same way as in the constructor: the first when
				// present, otherwise the second.
				if (activity!=null) {
					activity.changeprice();
				} else {
					deactivity.changeprice();
				}
			}
		});
		return convertView;
	}
}
