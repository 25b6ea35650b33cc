/*
 * Binds one shopping-cart row per store: each map in getDownLoad supplies the store logo and name,
 * and the list at the same index in listdata becomes the item list nested in that row through a
 * ShoppingcarListChildAdapter. setlist replaces both lists together and redraws. When mark is 1,
 * newly inflated rows also watch the self-pickup phone field. They write its text into the static
 * maps point_mobilemap2 and point_mobilemap, keyed by row position, so other code can read the
 * entered numbers without holding the adapter.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilevio.weistore.fragment.FragmentShoppingCar;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.view.MyGridView;
import com.brilevio.weistore.view.ScrollviewListView;
import com.lanrilio.weimall.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCarListAdapter extends BaseAdapter {
    Context context;
    /**
     * One map per store; its size is the row count. Each map must carry "logo" and
     * "suppliers_name", and also "suppliers_id" when mark is 1. A missing name makes binding throw
     * NullPointerException on toString.
     */
    List<Map<String, String>> getDownLoad;
    LayoutInflater layoutInflater;
    FragmentShoppingCar shoppingCar;
    /**
     * Parallel to getDownLoad: entry i holds the item maps of store i. It is read only when
     * non-empty, and then it needs an entry for every row position, or listdata.get throws
     * IndexOutOfBoundsException.
     */
    List<List<Map<String, String>>> listdata;
    
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    // 获取当前时间
    Date curDate = new Date(System.currentTimeMillis());
    
    /**
     * Formatted once, when the adapter is constructed, as year-month-day hour:minute, and not
     * refreshed afterwards.
     */
    String curTime = formatter.format(curDate);
    
    /**
     * Set from outside; only the value 1 attaches the phone watcher. It is checked only when a row
     * is inflated, so changing it later does not alter rows that are already built and recycled.
     */
    public int mark;
    
    public ShoppingCarListAdapter(FragmentShoppingCar shoppingCar,
            Context context, List<List<Map<String, String>>> listdata,
            List<Map<String, String>> getDownLoad) {
        this.shoppingCar = shoppingCar;
        this.context = context;
        this.listdata = listdata;
        this.getDownLoad = getDownLoad;
        layoutInflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Replaces both lists in one call so their indexes stay aligned, then asks the list to rebind
     * the visible rows.
     */
    public void setlist(List<List<Map<String, String>>> listdata,
            List<Map<String, String>> getDownLoad) {
        this.listdata = listdata;
        this.getDownLoad = getDownLoad;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return getDownLoad.size();
    }
    
    @Override
    public Object getItem(int position) {
        return getDownLoad.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public static class ViewHolder {
        public ImageView store_head;// 商户logo/头像
        TextView store_name;// 商户名字
        ScrollviewListView chidlist;// 购物车列表
        MyGridView sc_shiptype;
        RelativeLayout shipre;
        RelativeLayout spinner_re;
        RelativeLayout djq_re;
        TextView spinner_djq;
        LinearLayout ziti_linear;
        RelativeLayout ziti_re;
        TextView ziti_address;
        EditText ziti_mobile;
        TextView ziti_time;
    }
    
    /**
     * Static, so shared by every instance of this adapter and keyed by row position. None is
     * created here, so point_mobilemap and point_mobilemap2 must be assigned before getView runs
     * with mark set to 1.
     */
    public static HashMap<Integer, String> shipmap;
    
    public static HashMap<Integer, String> bonusmap;
    
    public static HashMap<Integer, String> pointIDmap;
    
    public static HashMap<Integer, String> point_mobilemap;
    
    /**
     * Holds the raw phone text per row; it is read back to refill the field when a row is
     * inflated.
     */
    public static HashMap<Integer, String> point_mobilemap2;
    public static HashMap<Integer, String> point_timemap;
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up only when a new row is inflated; recycled rows reuse the holder
        // stored as the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.shopcarllist_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.store_head = (ImageView) convertView
                    .findViewById(R.id.store_head);// 店铺头部
            viewHolder.store_name = (TextView) convertView
                    .findViewById(R.id.store_name);// 店铺名字
            viewHolder.chidlist = (ScrollviewListView) convertView
                    .findViewById(R.id.car_goodlist);
            viewHolder.sc_shiptype = (MyGridView) convertView
                    .findViewById(R.id.sc_shiptype);// 配送方式
            viewHolder.shipre = (RelativeLayout) convertView
                    .findViewById(R.id.shipre);
            viewHolder.spinner_re = (RelativeLayout) convertView
                    .findViewById(R.id.spinner_re);
            viewHolder.djq_re = (RelativeLayout) convertView
                    .findViewById(R.id.djq_re);// 代金券
            viewHolder.spinner_djq = (TextView) convertView
                    .findViewById(R.id.spinner_djq);
            viewHolder.ziti_linear = (LinearLayout) convertView
                    .findViewById(R.id.ziti_linear);
            viewHolder.ziti_re = (RelativeLayout) convertView
                    .findViewById(R.id.ziti_re);
            viewHolder.ziti_address = (TextView) convertView
                    .findViewById(R.id.ziti_address);// 自提地址显示
            // Kept in a local rather than in the holder, so the phone field is reached only inside
            // this inflation branch.
            EditText ziti_mobile = (EditText) convertView
                    .findViewById(R.id.ziti_mobile);// 自提手机号码
            viewHolder.ziti_time = (TextView) convertView
                    .findViewById(R.id.ziti_time);// 自提时间
                                                   
            // 监听自提手机号输入
            if (mark == 1) {
                ziti_mobile
                        .addTextChangedListener(new TextWatcher() {
                            
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
                                
                            }
                            
                            @Override
                            public void beforeTextChanged(CharSequence s,
                                    int start, int count, int after) {
                            }
                            
                            @Override
                            public void afterTextChanged(Editable s) {
                                
                                // Each edit stores the plain text here, and in point_mobilemap the
                                // store id joined by an underscore, e.g. supplier "12" and text
                                // "138" give "12_138". The position is the one captured when this
                                // row was first inflated.
                                point_mobilemap2.put(position, s.toString());
                                point_mobilemap.put(
                                        position,
                                        getDownLoad.get(position)
                                                .get("suppliers_id").toString()
                                                + "_" + s.toString());
                            }
                        });
                // Restores text saved earlier for this position. setText also fires the watcher
                // just attached, which rewrites both maps with the same value.
                if (point_mobilemap2.get(position) != null) {
                    ziti_mobile.setText(point_mobilemap2.get(position));
                }
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        ImageLoaderUtil
                .getInstance(context)
                .displayImage_circle(
                        getDownLoad.get(position).get("logo"),
                        viewHolder.store_head);
        
        viewHolder.store_name.setText(getDownLoad.get(position)
                .get("suppliers_name").toString());
        
        // The shipping and coupon sections are hidden on every bind, including for recycled rows.
        viewHolder.shipre.setVisibility(View.GONE);
        viewHolder.spinner_re.setVisibility(View.GONE);
        
        // A fresh child adapter is built on each bind, so the nested list shows listdata for the
        // current position, not the one the recycled row last held.
        if (listdata.size() > 0) {
            ShoppingcarListChildAdapter adapter = new ShoppingcarListChildAdapter(
                    shoppingCar, context, listdata.get(position));
            viewHolder.chidlist.setAdapter(adapter);
        }
        
        return convertView;
    }
    
    protected OnCustomListener listener;
    
    private void showSpinWindows() {
        Log.e("", "showSpinWindow");
    }
    
    public interface OnCustomListener {
        abstract void onCustomerListener(View v, int position);
    }
    
    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }
    
}
