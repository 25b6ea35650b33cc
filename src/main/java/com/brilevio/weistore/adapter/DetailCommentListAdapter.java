/*
 * Binds a list of comment maps to list rows, filling in name, avatar, time, text, an optional
 * merchant reply and a row of star icons for each comment. The mark value given at construction
 * decides whether getCount caps the rows. getView reads each row's map by fixed string keys and
 * reuses inflated rows through a ViewHolder stored in the view's tag.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.List;
import java.util.Map;

public class DetailCommentListAdapter extends BaseAdapter{
	Context context;
	LayoutInflater layoutInflater;
	List<Map<String, String>> commentdata;
	/**
	 * A mark of 1 makes getCount report at most four rows; any other value shows every comment.
	 */
	int  mark;
	public DetailCommentListAdapter(Context context, List<Map<String, String>> commentdata,int mark) {
		this.context = context;
		this.commentdata = commentdata;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mark=mark;
	}

	@Override
	public int getCount() {
		int size=0;
		if (mark==1) {
			// show at most four comments
			size=4;
			// With 2 comments and mark 1, size drops from 4 to 2, so getView is never asked for an
			// index past the end of the list.
			if (commentdata.size()<size) {
				size=commentdata.size();
			}
		}else {
			size=commentdata.size();
		}
		return  size;
	}

	@Override
	public Object getItem(int position) {
		return commentdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		TextView gname;
		public ImageView image;
		LinearLayout starLinear;
		TextView com_time,com_content,re_content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_commentlist, null);
			vh = new ViewHolder();
			vh.image = (ImageView) convertView.findViewById(R.id.com_head);
			vh.gname = (TextView) convertView.findViewById(R.id.com_name);
			vh.com_time = (TextView) convertView.findViewById(R.id.com_time);
			vh.com_content = (TextView) convertView.findViewById(R.id.com_content);
			vh.re_content = (TextView) convertView.findViewById(R.id.re_content);
			vh.starLinear = (LinearLayout) convertView.findViewById(R.id.starLinear);
			// The holder is kept in the tag so that a recycled row skips the findViewById lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.gname.setText(commentdata.get(position).get("username"));
		ImageLoaderUtil.getInstance(context).displayImage_circle(commentdata.get(position).get("headimgurl"),vh.image);
		vh.com_time.setText(commentdata.get(position).get("add_time"));
		vh.com_content.setText(commentdata.get(position).get("content"));
		// rank must be present and hold a decimal integer, or parseInt throws; a rank of 3 draws
		// three stars below, and zero or a negative rank draws none.
		int rank=Integer.parseInt(commentdata.get(position).get("rank").toString());
			// A missing re_content key hides the reply line. Visibility is set in both branches
			// because a recycled row may still carry the previous comment's state.
			if (commentdata.get(position).get("re_content")==null) {
				vh.re_content.setVisibility(View.GONE);
			}else{
				vh.re_content.setVisibility(View.VISIBLE);
				vh.re_content.setText("商家回复："+commentdata.get(position).get("re_content"));
			}

		// A recycled row still holds the previous comment's stars, so they are cleared before the
		// new ones are added.
		if (vh.starLinear.getChildCount()>0) {
			vh.starLinear.removeAllViews();
		}
		// one star per rank point
		for(int s=0;s<rank;s++){
			ImageView ic=new ImageView(context);
			// LayoutParams sizes are raw pixels, so each star is 20 by 20 pixels on every screen
			// density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.setMargins(3, 0, 3, 0);
			ic.setLayoutParams(params);
			ic.setBackgroundResource(R.drawable.star_red);
			vh.starLinear.addView(ic);
		}
		return convertView;
	}
}
