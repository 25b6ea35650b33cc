/*
 * Lists trades with their sub-trades and hands the chosen id and name to
 * SelectTradeActivity.getTrade.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.personalCenter.applySettled.SelectTradeActivity;
import com.brilevio.weistore.utils.JsonUtils;
import com.lanrilio.weimall.R;

import java.util.HashMap;
import java.util.List;

/**
 * 商家入驻 -- 经营行业列表。每行是一个行业（id、name），其下的细分行业（children 数组）逐个列出；
 * 点击细分行业，或点击没有细分的行业，把所选行业交回 SelectTradeActivity.getTrade
 */
public class TradeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HashMap<String, String>> data;
	/**
	 * Receives getTrade calls from the click listeners built in getView.
	 */
	private SelectTradeActivity activity;

	public TradeAdapter(Context context, List<HashMap<String, String>> data,
			SelectTradeActivity activity) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only the parent row layout is recycled; child rows are rebuilt on every call.
			convertView = inflater.inflate(R.layout.item_trade_parent, null);
		}
		TextView tv_trade_parent = (TextView) convertView.findViewById(R.id.tv_trade_parent);
		LinearLayout ll_trade_child = (LinearLayout) convertView.findViewById(R.id.ll_trade_child);
		final HashMap<String, String> trade = data.get(position);
		tv_trade_parent.setText(trade.get("name"));
		// A recycled row may still hold another trade's children, so they are cleared before new
		// ones are added.
		ll_trade_child.removeAllViews();

		// children 经 JsonUtils 转成了 JSON 文本；没有或为空时返回 null
		List<HashMap<String, String>> children = JsonUtils.jsonAryToListMap(JsonUtils
				.strToJsonAry(trade.get("children")));
		// A trade with no children is itself the choice; a trade with children is only a heading.
		if (children == null) {
			tv_trade_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.getTrade(trade.get("id"), trade.get("name"));
				}
			});
		} else {
			// Clearing the listener alone would leave the view clickable, so clickability is
			// turned off as well.
			tv_trade_parent.setOnClickListener(null);
			tv_trade_parent.setClickable(false);
			for (final HashMap<String, String> child : children) {
				// Inflated with the container as parent but not attached, so its layout params
				// apply before addView.
				View childView = inflater.inflate(R.layout.item_trade_child, ll_trade_child, false);
				TextView trade_name = (TextView) childView.findViewById(R.id.trade_name);
				trade_name.setText(child.get("name"));
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each listener captures its own child map, so a tap reports that
						// sub-trade's id and name.
						activity.getTrade(child.get("id"), child.get("name"));
					}
				});
				ll_trade_child.addView(childView);
			}
		}
		return convertView;
	}
}
