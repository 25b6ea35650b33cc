/*
 * Binds the item rows inside one store's cart section: each map gives the image, name, attribute
 * text, price, quantity, record id and checked state. User actions go to the owning
 * FragmentShoppingCar, keyed by rec_id. Delete opens its confirmation dialog, and the minus and
 * plus buttons update the quantity field and call changnum. The checkbox calls chang_check with
 * "1" or "0". The quantity buttons are wrapped in NoDoubleClickListener, so a tap that comes
 * within 1500 ms of the last accepted one is dropped.
 */
package com.brilevio.weistore.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevio.weistore.fragment.FragmentShoppingCar;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.lanrilio.weimall.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ShoppingcarListChildAdapter extends BaseAdapter {
    
    Context context;
    /**
     * Item maps for one store. getView reads goods_img, goods_name, goods_attr, goods_price,
     * goods_number, rec_id and is_checked. A missing goods_attr, goods_name, goods_number or
     * is_checked makes binding throw NullPointerException.
     */
    List<Map<String, String>> getDownLoad;
    LayoutInflater layoutInflater;
    FragmentShoppingCar shoppingCar;
    
    public ShoppingcarListChildAdapter(FragmentShoppingCar shoppingCar,
            Context context, List<Map<String, String>> getDownLoad) {
        this.context = context;
        this.shoppingCar = shoppingCar;
        this.getDownLoad = getDownLoad;
        layoutInflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Swaps in a new item list and asks the nested list to rebind its rows.
     */
    public void setlist(List<Map<String, String>> getDownLoad) {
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
        public ImageView car_goodpic;
        TextView car_goods_name;
        TextView car_goods_pz;
        TextView car_goods_price;
        EditText num;
        public ImageView car_delete, car_jian, car_jia;
        CheckBox checkbtn;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            Log.e("我的订单-全部-适配器", "----------------------------------------------------");
            convertView = layoutInflater.inflate(R.layout.shoppcarlist_childitem,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.car_goodpic = (ImageView) convertView
                    .findViewById(R.id.car_goodpic);
            viewHolder.car_goods_name = (TextView) convertView
                    .findViewById(R.id.car_goods_name);
            viewHolder.car_goods_pz = (TextView) convertView
                    .findViewById(R.id.car_goods_pz);
            viewHolder.car_goods_price = (TextView) convertView
                    .findViewById(R.id.car_goods_price);
            viewHolder.num = (EditText) convertView
                    .findViewById(R.id.num);
            viewHolder.car_delete = (ImageView) convertView
                    .findViewById(R.id.car_delete);
            viewHolder.car_jian = (ImageView) convertView
                    .findViewById(R.id.car_jian);
            viewHolder.car_jia = (ImageView) convertView
                    .findViewById(R.id.car_jia);
            viewHolder.checkbtn = (CheckBox) convertView
                    .findViewById(R.id.checkbtn);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        ImageLoaderUtil
                .getInstance(context)
                .displayImage(
                        getDownLoad.get(position).get("goods_img"),
                        viewHolder.car_goodpic);
        
        viewHolder.car_goods_name.setText(getDownLoad.get(position)
                .get("goods_name").toString());
        // Spaces are removed before the text is parsed as HTML, and toString keeps only the
        // visible text. For example, "<b>Red</b> L" becomes "<b>Red</b>L" and then shows as
        // "RedL".
        String attr = getDownLoad.get(position).get("goods_attr");
        if (attr.contains(" ")) {
            attr = attr.replace(" ", "");
        }
        viewHolder.car_goods_pz.setText(Html.fromHtml(attr).toString()); // 属性规格
        viewHolder.car_goods_price.setText("￥"
                + getDownLoad.get(position).get("goods_price"));
        viewHolder.num
                .setText(getDownLoad.get(position).get("goods_number").toString());
        
        // 删除商品
        viewHolder.car_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shoppingCar
                        .showdelete_dialog(getDownLoad.get(position).get("rec_id"));
            }
        });
        
        // A final local so the click listeners below can reach this row's quantity field.
        final EditText shopnumber = viewHolder.num;
        viewHolder.car_jian.setOnClickListener(new NoDoubleClickListener() {
            
            @Override
            protected void onNoDoubleClick(View v) {
                // A cleared field counts as the quantity the row holds (goods_number).
                int num = Integer.valueOf(shopnumber.length() == 0 ? getDownLoad.get(position).get("goods_number") : shopnumber.getText().toString());
                // The decrement stops at 1: with "1" in the field nothing happens, while with "3"
                // the field becomes "2" and changnum receives rec_id and "2". Text that is not a
                // whole number makes Integer.valueOf throw NumberFormatException.
                if (num > 1) {
                    num--;
                    shopnumber.setText(num + "");
                    shoppingCar.changnum(getDownLoad.get(position).get("rec_id"),
                            num + "");
                }
                
            }
        });
        viewHolder.car_jia.setOnClickListener(new NoDoubleClickListener() {
            
            @Override
            protected void onNoDoubleClick(View v) {
                // Parses the same way as the minus button: an empty field falls back to
                // goods_number, so an empty field with goods_number "2" ends as "3".
                int num = Integer.valueOf(shopnumber.length() == 0 ? getDownLoad.get(position).get("goods_number") : shopnumber.getText().toString());
                // Increments only from 1 upward; a field holding 0 or a negative number is left
                // unchanged and changnum is not called.
                if (num >= 1) {
                    num++;
                    shopnumber.setText(num + "");
                    shoppingCar.changnum(getDownLoad.get(position).get("rec_id"),
                            num + "");
                }
                
            }
        });
        
        // 获取是否选中
        if (getDownLoad.get(position).get("is_checked").toString().equals("1")) {
            // Any is_checked value other than "1" shows the row unchecked.
            viewHolder.checkbtn.setChecked(true);
        } else {
            viewHolder.checkbtn.setChecked(false);
        }
        
        // 选中监听
        viewHolder.checkbtn
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                            boolean arg1) {
                        // Only changes made by touch are forwarded. The setChecked calls above
                        // also fire the listener still attached from the row's previous bind, and
                        // without this check that would send chang_check for another record.
                        if (arg0.isPressed()) {
                            if (arg1) {
                                shoppingCar.chang_check(
                                        getDownLoad.get(position).get("rec_id"),
                                        "1");
                                
                            } else {
                                shoppingCar.chang_check(
                                        getDownLoad.get(position).get("rec_id"),
                                        "0");
                            }
                            
                        }
                    }
                });
        return convertView;
    }
    
    public interface OnCustomListener {
        abstract void onCustomerListener(View v, int position);
    }
    
    protected OnCustomListener listener;
    
    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }
    
    /**
     * An inner class, so each instance keeps its own lastClickTime. getView creates new instances
     * on every bind, so the 1500 ms window starts over whenever a row is rebound.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        
        public static final int MIN_CLICK_DELAY_TIME = 1500;
        private long lastClickTime = 0;
        
        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The comparison is strictly greater: after a run at t=10000, a tap at 11500 is
            // dropped and one at 11501 runs. The first tap always runs, because lastClickTime
            // starts at 0.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }
        
        protected abstract void onNoDoubleClick(View v);
    }
    
}
