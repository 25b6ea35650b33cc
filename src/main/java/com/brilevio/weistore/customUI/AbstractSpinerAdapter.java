/*
 * Base adapter for a pick list: each row shows the item's String.valueOf text, and the selected
 * index gets its own colour. refreshData swaps the list and the selection together and redraws;
 * IOnItemSelectListener is the callback type pop-ups use to report a picked position.
 */
package com.brilevio.weistore.customUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择列表的适配器：每项一行文字（spiner_item_layout），当前选中项红字。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private LayoutInflater mInflater;
	private List<T> mObjects = new ArrayList<T>();
	private int mSelectItem;

	public AbstractSpinerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, not a copy; an index outside the list, such as -1, leaves
	 * every row in the normal colour.
	 */
	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spiner_item_layout, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(String.valueOf(getItem(pos)));
		// Set on every call because a recycled row may still carry the selected colour.
		textView.setTextColor(pos == mSelectItem ? 0xFFE4393C : 0xFF333333);
		return convertView;
	}
}
