/*
 * Binds a list of goods maps to recycled item views: name, image, price, a favourite badge and up
 * to four vertical tag labels. Each item's "info" value is a JSON string whose nested "info"
 * object holds the tags ts_a to ts_d. Each tag is drawn one character per line and hidden when it
 * is empty. Tapping a goods image opens the detail screen with the goods id and buy count.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.activity.DianPuPinTuanXiangQing;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Category_allMallListAdapter extends BaseAdapter {

    Context context;
    ArrayList<HashMap<String, String>> list;
    LayoutInflater inflater;

    public Category_allMallListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole data list by reference and asks the attached list view to redraw.
     */
    public void setlist(ArrayList<HashMap<String, String>> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {

        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        return arg0;
    }

    protected OnCustomListener listener;

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder mHolder;

        // A row view is inflated only when none is recycled; its child views are cached in a
        // ViewHolder stored as the tag, so later binds skip findViewById.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_home_hotzhuanqu, null);

            mHolder.home_hotzhuanqu_image = (ImageView) convertView
                    .findViewById(R.id.home_hotzhuanqu_image);

            mHolder.shoucang_logo = (TextView) convertView
                    .findViewById(R.id.shoucang_logo);

            mHolder.home_hotzhuanqu_name = (TextView) convertView
                    .findViewById(R.id.home_hotzhuanqu_name);

            mHolder.yu_price = (TextView) convertView
                    .findViewById(R.id.yu_price);

            mHolder.sp_explain1 = (TextView) convertView
                    .findViewById(R.id.sp_explain1);
            mHolder.sp_explain2 = (TextView) convertView
                    .findViewById(R.id.sp_explain2);
            mHolder.sp_explain3 = (TextView) convertView
                    .findViewById(R.id.sp_explain3);
            mHolder.sp_explain4 = (TextView) convertView
                    .findViewById(R.id.sp_explain4);

            convertView.setTag(mHolder);
            // Hidden once when the row is created, and nothing in this adapter makes it visible
            // again, so recycled rows keep it hidden too.
            mHolder.shoucang_logo.setVisibility(View.GONE);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.home_hotzhuanqu_name.setText(list.get(position).get(
                "goods_name"));

        ImageLoaderUtil.getInstance(context).displayImage(list.get(position).get("goods_img").toString(), mHolder.home_hotzhuanqu_image);

        // "collect" must parse as an int, or parseInt throws. 0 picks the empty icon and 1 the red
        // one; any other number leaves whatever background the recycled view already had.
        String collect = list.get(position).get("collect");
        int collect_num = Integer.parseInt(collect);
        if (collect_num == 0) {
            mHolder.shoucang_logo
                    .setBackgroundResource(R.drawable.shoucang_kong);

        } else if (collect_num == 1) {
            mHolder.shoucang_logo
                    .setBackgroundResource(R.drawable.shoucang_red);

        }

        mHolder.yu_price.setText(list.get(position).get("shop_price"));
        // Holds JSON text that is parsed below; it is not a display string.
        final String info = list.get(position).get("info").toString();

        // Any JSON error, such as a missing key, is swallowed. Labels handled before the failure
        // show the new item, while the rest keep their state from the recycled row.
        try {
            JSONObject js = new JSONObject(info);
            JSONObject infoObject = js.getJSONObject("info");
            // getString throws when the key is missing, which drops to the catch above; an empty
            // value hides the label.
            if (!infoObject.getString("ts_a").equals("")) {
                mHolder.sp_explain1.setVisibility(View.VISIBLE);

                String ts_a = infoObject.getString("ts_a");

                // 每个字符之间插入换行，使文字竖排显示
                StringBuilder sb_a = new StringBuilder();
                // A newline is added after every character except the last, so "abc" becomes
                // "a\nb\nc" with no trailing break.
                for (int i = 0; i < ts_a.length(); i++) {
                    String ch = i < ts_a.length() - 1 ? ts_a.charAt(i) + "\n"
                            : ts_a.charAt(i) + "";
                    sb_a.append(ch);
                }
                mHolder.sp_explain1.setText(sb_a.toString());
            } else {
                mHolder.sp_explain1.setVisibility(View.GONE);
            }

            // Same vertical layout for the second tag.
            if (!infoObject.getString("ts_b").equals("")) {
                mHolder.sp_explain2.setVisibility(View.VISIBLE);
                String ts_b = infoObject.getString("ts_b");
                StringBuilder sb_b = new StringBuilder();
                for (int i = 0; i < ts_b.length(); i++) {
                    String ch = i < ts_b.length() - 1 ? ts_b.charAt(i) + "\n"
                            : ts_b.charAt(i) + "";
                    sb_b.append(ch);
                }
                // setText takes the StringBuilder directly as a CharSequence.
                mHolder.sp_explain2.setText(sb_b);
            } else {
                mHolder.sp_explain2.setVisibility(View.GONE);
            }

            // Same vertical layout for the third tag.
            if (!infoObject.getString("ts_c").equals("")) {
                mHolder.sp_explain3.setVisibility(View.VISIBLE);
                String ts_c = infoObject.getString("ts_c");
                StringBuilder sb_c = new StringBuilder();
                for (int i = 0; i < ts_c.length(); i++) {
                    String ch = i < ts_c.length() - 1 ? ts_c.charAt(i) + "\n"
                            : ts_c.charAt(i) + "";
                    sb_c.append(ch);
                }
                mHolder.sp_explain3.setText(sb_c);
            } else {
                mHolder.sp_explain3.setVisibility(View.GONE);
            }

            // Same vertical layout for the fourth tag.
            if (!infoObject.getString("ts_d").equals("")) {
                mHolder.sp_explain4.setVisibility(View.VISIBLE);
                String ts_d = infoObject.getString("ts_d");
                StringBuilder sb_d = new StringBuilder();
                for (int i = 0; i < ts_d.length(); i++) {
                    String ch = i < ts_d.length() - 1 ? ts_d.charAt(i) + "\n"
                            : ts_d.charAt(i) + "";
                    sb_d.append(ch);
                }
                mHolder.sp_explain4.setText(sb_d);
            } else {
                mHolder.sp_explain4.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        // Set again on every bind, so a recycled view opens the item now at this position and not
        // the one it showed before.
        mHolder.home_hotzhuanqu_image
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // 跳转到商品详情页面
                        Intent intent = new Intent(context,
                                DianPuPinTuanXiangQing.class);
                        intent.putExtra("GID", list.get(position).get("goods_id"));
                        // Besides the goods id, the detail screen receives mark = 1 and the item's
                        // buy_num.
                        intent.putExtra("mark", 1);
                        intent.putExtra("buy_num", list.get(position).get(
                                "buy_num"));
                        context.startActivity(intent);

                    }
                });

        return convertView;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the child views of one inflated row; it is stored as the row's tag and reused when
     * the row is recycled.
     */
    public static class ViewHolder {
        public ImageView home_hotzhuanqu_image = null;

        private TextView home_hotzhuanqu_name = null;

        private TextView home_hotzhuanqu_shuoming = null;

        private TextView yu_price = null;

        private TextView sp_explain1 = null;

        private TextView sp_explain2 = null;

        private TextView sp_explain3 = null;

        private TextView sp_explain4 = null;

        private TextView shoucang_logo = null;

    }

    /**
     * Callback type stored through setOnCustomListener; it takes the view and the list position.
     */
    public interface OnCustomListener {
        void onCustomerListener(View view, int position);
    }
}
