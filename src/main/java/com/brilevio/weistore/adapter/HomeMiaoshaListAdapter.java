/*
 * Shows a fixed strip of five drawable pictures, one per row, taking neither the count nor the
 * content from the list the constructor receives. Adddata and cleanData still change that list in
 * place and refresh the view, but getCount, getItem and getView read only the pic array, so the
 * rows shown stay the same.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.view.TimeTextViewXSMS;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeMiaoshaListAdapter extends BaseAdapter {
	/**
	 * The last entry repeats the first picture, and the array's length alone fixes the row count.
	 */
	int[] pic = {R.drawable.yu1, R.drawable.yu2, R.drawable.yu3, R.drawable.yu4, R.drawable.yu1 };
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<HashMap<String, String>> getDownLoad;
    public HomeMiaoshaListAdapter(Context c,
                                   ArrayList<HashMap<String, String>> list) {

           this.context = c;
           this.getDownLoad =list;
           inflater = LayoutInflater.from(c);
    }

    /**
     * Appends to the stored list and triggers a redraw, which shows the same pictures because rows
     * come from pic.
     */
    public void Adddata(ArrayList<HashMap<String, String>> list) {
    	   this.getDownLoad.addAll(list);
           notifyDataSetChanged();
    } 
    
    public void cleanData() {
    	
    	this.getDownLoad.clear();
        notifyDataSetChanged();
    }

	// the list shows the fixed pictures, not the downloaded data
	@Override
	public int getCount() {
		return pic.length;
	}

	@Override
	public Object getItem(int arg0) {
		return pic[arg0];
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int positon, View convertView,
			ViewGroup arg2) {
		viewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_miaoshalistitem, null);
			holder = new viewHolder();

			holder.m_goodspic = (ImageView) convertView
					.findViewById(R.id.m_goodspic);
	
			convertView.setTag(holder);
		}else {
			holder = (viewHolder) convertView.getTag();
		}
		// positon always lies within pic because getCount returns pic.length. The picture is set
		// as the view's background rather than its image content.
		holder.m_goodspic.setBackgroundResource(pic[positon]);
		return convertView;
	}

	class viewHolder {
        TimeTextViewXSMS timetext;
        TextView m_name,m_price,m_zhekou;
		ImageView m_goodspic;
	}

}
