/*
 * Binds the group-buy square feed. Each SquareBean row shows the poster's avatar and nickname, the
 * time, optional text, goods name, team price, number bought and how many people are still
 * missing. Gallery pictures appear in a nested grid through SquarGridViewAdapter. Tapping the join
 * area either opens PhoneLogin when MyApplication holds an empty account user id, or asks the
 * owning FragmentSquare to add the goods to the cart with the row's team id. setlist swaps in a
 * new list and redraws.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.bean.SquareBean;
import com.brilevio.weistore.fragment.FragmentSquare;
import com.brilevio.weistore.login.PhoneLogin;
import com.brilevio.weistore.utils.ClickTools;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.view.MyGridView;
import com.lanrilio.weimall.R;

import java.util.List;

public class SquareListAdapter extends BaseAdapter {
	Context context;
	List<SquareBean> gList;
	LayoutInflater layoutInflater;
	FragmentSquare fragmentSquare ;
	private Handler handler = new Handler();

	public SquareListAdapter(FragmentSquare fragmentSquare,Context context, List<SquareBean> gList) {
		this.fragmentSquare = fragmentSquare;
		this.context = context;
		this.gList = gList;
		layoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the list reference and asks the list to rebind its visible rows.
	 */
	public void setlist(List<SquareBean> gList) {
		this.gList = gList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gList.size();
	}

	@Override
	public Object getItem(int position) {
		return gList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			// Views are looked up once per inflated row; recycled rows take the holder from the
			// tag.
			convertView = layoutInflater.inflate(R.layout.item_lv_square, null);
			viewHolder = new ViewHolder();
			viewHolder.headimage = (ImageView) convertView
					.findViewById(R.id.headimage);
			viewHolder.tupiangrid = (MyGridView) convertView
					.findViewById(R.id.tupiangrid);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.creattime);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.goodsname = (TextView) convertView
					.findViewById(R.id.goodsname);
			viewHolder.buynum = (TextView) convertView
					.findViewById(R.id.buynum);
			viewHolder.neednum = (TextView) convertView
					.findViewById(R.id.needpeo);
			viewHolder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			viewHolder.teamprice = (TextView) convertView
					.findViewById(R.id.teamprice);
			viewHolder.cantuanLinear = (LinearLayout) convertView
					.findViewById(R.id.cantuanLinear);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SquareBean bean = gList.get(position);
		ImageLoaderUtil.getInstance(context).displayImage_circle_moren(
				bean.getHeadimgurl(), viewHolder.headimage);
		viewHolder.teamprice.setText(bean.getTeam_price());
		viewHolder.time.setText(bean.getAdd_time());
		// Visibility is set on both branches because a recycled row may still be GONE or VISIBLE
		// from the bean it showed before. A null square hides the text, while an empty string
		// keeps it visible and blank.
		if (bean.getSquare() == null) {
			viewHolder.content.setVisibility(View.GONE);
		} else {
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.content.setText(bean.getSquare());
		}
		viewHolder.goodsname.setText(bean.getGoods_name());
		viewHolder.buynum.setText(bean.getBuy_nums());
		// Shows the missing member count in the app's wording, e.g. need "3" becomes "缺3人".
		viewHolder.neednum.setText("缺" + bean.getNeed() + "人");
		viewHolder.nickname.setText(bean.getUname());

		// Touch feedback comes from ClickTools.TouchDark. The click listener below is replaced on
		// every bind, so it always refers to the bean of the current row.
		viewHolder.cantuanLinear.setOnTouchListener(ClickTools.TouchDark);
		viewHolder.cantuanLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty id leads to PhoneLogin; any other value goes straight to
				// addtocar with this row's goods id and team id.
				if (MyApplication.getAccount_user_id().equals("")) {
					Intent intent = new Intent(context, PhoneLogin.class);
					context.startActivity(intent);
				} else {
					fragmentSquare.addtocar(bean.getGoods_id(),bean.getTeam_id());
				}
			}
		});
		// A new grid adapter is built on every bind, holding the bean's gallery list directly.
		SquarGridViewAdapter picAdapter = new SquarGridViewAdapter(context,
				bean.getGallery());
		viewHolder.tupiangrid.setAdapter(picAdapter);
		return convertView;
	}

	public class ViewHolder {
		public ImageView headimage;
		MyGridView tupiangrid;
		LinearLayout cantuanLinear;
		TextView time;
		TextView content;
		TextView buynum;
		TextView neednum;
		TextView nickname;
		TextView goodsname;
		TextView teamprice;
		public ImageView icon1;
		public ImageView icon2;
		public ImageView icon3;

	}

}
