/*
 * Shows each ShuxingBean as a row with its name and a TagListView of its tags, and records the
 * user's pick per row in guigeID. The constructor seeds that map from tags that are already
 * checked. getView binds a row and installs a click listener. The listener rebuilds the row's tags
 * so that only the clicked one is checked, copies that flag back into the bean's own tags, and
 * stores the clicked tag's guigeid under the row position.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilevio.weistore.activity.personalcenter.IntegralMallDetails;
import com.brilevio.weistore.bean.ShuxingBean;
import com.brilevio.weistore.view.Tag;
import com.brilevio.weistore.view.TagListView;
import com.brilevio.weistore.view.TagView;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Jifen_shuxingListAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	/**
	 * Replaced by the constructor argument, so the adapter holds the caller's list itself and sees
	 * later edits to it.
	 */
	ArrayList<ShuxingBean> shuxingdata = new ArrayList<ShuxingBean>();
	Context context;
	/**
	 * Static, so every instance shares it; each new adapter clears it. Key is the row position,
	 * value is the guigeid of that row's picked tag.
	 */
	public static HashMap<Integer, String> guigeID = new HashMap<Integer, String>(); 
	IntegralMallDetails activity;
	 ShuxingBean shuxingBean;
	public Jifen_shuxingListAdapter(Context context,ArrayList<ShuxingBean> shuxingdata,IntegralMallDetails activity) {
		this.context = context;
		this.shuxingdata = shuxingdata;
		this.activity = activity;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every row is seeded from its checked tag (if several are checked, the last one wins);
		// picks of an earlier goods are dropped first.
		guigeID.clear();
		for (int row = 0; row < shuxingdata.size(); row++) {
			final List<Tag> data = shuxingdata.get(row).getmTags();
			if (data.size()>0) {
				for(int i=0;i<data.size();i++){
					if (data.get(i).isChecked()) {
						guigeID.put(row, data.get(i).getGuigeid());
					}
				 }
			}
		}
		
	}

	@Override
	public int getCount() {
		return shuxingdata.size();
	}

	@Override
	public Object getItem(int position) {
		return shuxingdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.detail_shuxing, null);
			viewHolder = new ViewHolder();
			viewHolder.gname = (TextView) convertView
					.findViewById(R.id.guige1);
			viewHolder.tagview1 = (TagListView) convertView
					.findViewById(R.id.tagview1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		viewHolder.gname.setText(shuxingdata.get(position).getName());
		// Tags come straight from the bean, whose checked flags the click listener keeps current,
		// so a recycled row shows this position's pick rather than the previous row's.
		viewHolder.tagview1.setTags(shuxingdata.get(position).getmTags());
		
		// Captured as finals for the listener; because the listener is set again on every bind, a
		// reused view's clicks always act on the position it currently shows.
		final List<Tag> data = shuxingdata.get(position).getmTags();
		final TagListView tagListView = viewHolder.tagview1;
		viewHolder.tagview1
				.setOnTagClickListener(new TagListView.OnTagClickListener() {
					public void onTagClick(TagView tagView, Tag tag) {
						
						// Fresh Tag copies are built with id set to the index, because the clicked
						// tag is found by comparing its id with the index; e.g. with three tags
						// and a click on id 1, tags 0 and 2 end up unchecked, tag 1 checked, and
						// guigeID gets that tag's guigeid under this position.
						List<Tag> tagdata = new ArrayList<Tag>();
						 for(int i=0;i<data.size();i++){
							 Tag tg = new Tag();
								tg.setGuigeid(data.get(i).getGuigeid());
								tg.setId(i);
								tg.setTitle(data.get(i).getTitle());
								
							 if (i==tag.getId()) {
								tg.setChecked(true);
								guigeID.put(position, tag.getGuigeid());
								
							} else {
								tg.setChecked(false);
							}
							 // Mirrors the flag into the bean so the next getView, which reads the
							 // bean's tags, matches what was clicked.
							 data.get(i).setChecked(tg.isChecked());
							 tagdata.add(tg);
						 }
						tagListView.setTags(tagdata);
					}
				});
		return convertView;
	}
	
	public static class ViewHolder{
		TextView gname; //行名称
		TagListView tagview1;
	}
}
