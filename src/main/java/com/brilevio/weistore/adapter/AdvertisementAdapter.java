/*
 * Pages a banner ViewPager over views that were built in advance, binding each one to the map at
 * the same position in imagedata. When a page is created, the view is attached, its ivAdvertise
 * image is loaded from the map's "image" URL, and a click handler is set. A click on a "goods"
 * entry that has an app_type_id opens the goods detail screen with that id.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.HashMap;
import java.util.List;

/**
 * 广告页适配器
 *
 */
public class AdvertisementAdapter extends PagerAdapter {

	/**
	 * views and imagedata are read by the same position, so imagedata needs an entry for every
	 * view.
	 */
	private List<View> views;
	List<HashMap<String, String>> imagedata;
	private Context context;

	public AdvertisementAdapter() {

	}

	public AdvertisementAdapter(Context context,List<View> views,List<HashMap<String, String>> imagedata) {
		this.context = context;
		this.views = views;
		this.imagedata=imagedata;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view, because instantiateItem returns the view it added.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// The same view that was just added to the pager; the image and the click handler are
		// bound on it.
		View view = views.get(position);
		// Any failure while binding, such as a missing imagedata entry, is only printed; the page
		// stays attached, just without its image or click handler.
		try {
			String head_img=imagedata.get(position).get("image");
			ImageView ivAdvertise = (ImageView) view.findViewById(R.id.ivAdvertise);
			ImageLoaderUtil.getInstance(context).displayImage(head_img, ivAdvertise);
			ivAdvertise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only "goods" with a non-null app_type_id opens a screen; the id is passed
					// under the extra "GID".
					if(imagedata.get(position).get("app_type")!=null&&imagedata.get(position).get("app_type").equals("goods")){
						if(imagedata.get(position).get("app_type_id")==null){
							return;
						}
						Intent intent = new Intent(context, DianPuPinTuanXiangQing.class);
						intent.putExtra("GID", imagedata.get(position).get("app_type_id"));
						context.startActivity(intent);
					}
					else if(imagedata.get(position).get("app_type")!=null&&imagedata.get(position).get("app_type").equals("cat")){
						if(imagedata.get(position).get("app_type_id")==null){
							return;
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
