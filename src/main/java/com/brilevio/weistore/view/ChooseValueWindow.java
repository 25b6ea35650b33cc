/*
 * Full-screen popup where the user picks product options and a quantity before adding to the cart.
 * The constructor inflates the layout, shows the name, price and picture, then parses the spe JSON
 * string. For each of two option groups, stored under keys "255" and "249", it builds a Tag list
 * with the first entry checked and keeps that entry's id in tj_guige1 or tj_guige2. Clicking a tag
 * rebuilds its list with only that tag checked and updates the stored id. The minus and plus
 * buttons adjust the quantity field, and add-to-cart dismisses the popup and joins the chosen ids.
 */
package com.brilevio.weistore.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilevio.weistore.activity.Category_allMallActivity;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//自定义的规格选择
public class ChooseValueWindow extends PopupWindow {

	View mMenuView;

	
	/**
	 * Tags for group one and group two. The click handlers read titles and ids from these lists
	 * when they rebuild the display.
	 */
	List<Tag> mTags = new ArrayList<Tag>();
	List<Tag> mTags2 = new ArrayList<Tag>();
	TextView guige1,guige2;
	TagListView mTagListView2,mTagListView1;
	Button addcar;
	EditText num;
	ImageView jian,jia,pic;
	String tj_guige1="";//最后选择的规格
	String tj_guige2="";//最后选择的规格
	Context context;
	Category_allMallActivity activity;
	TextView gname,price;
	JSONObject jsonOject,chicun,pinzhong;
	/**
	 * Reused by both groups, so after the constructor it holds whichever values array was read
	 * last.
	 */
	JSONArray values;
	String ccName,spe,mark;
	
	public ChooseValueWindow(Category_allMallActivity activity,Context context,String spe,String name,String picurl,String gprice,String gid) {
		this.context=context;
		this.activity=activity;
		//加载自定义布局
		mMenuView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
		guige1=(TextView) mMenuView.findViewById(R.id.chicun);
		guige2=(TextView) mMenuView.findViewById(R.id.pinzhong);
		mTagListView2=(TagListView) mMenuView.findViewById(R.id.tagview_two);
		mTagListView1=(TagListView) mMenuView.findViewById(R.id.tagview_one);
		addcar=(Button) mMenuView.findViewById(R.id.addcar);
		num=(EditText) mMenuView.findViewById(R.id.num);
		jian=(ImageView) mMenuView.findViewById(R.id.jian);
		jia=(ImageView) mMenuView.findViewById(R.id.jia);
		gname=(TextView) mMenuView.findViewById(R.id.gname);
		price=(TextView) mMenuView.findViewById(R.id.cxj_price);
		pic=(ImageView) mMenuView.findViewById(R.id.pop_sppic);
		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		ImageView close=(ImageView) mMenuView.findViewById(R.id.popclose);
		
		//设置商品名称、价格和图片
		gname.setText(name);
		price.setText(gprice);
		ImageLoaderUtil.getInstance(context).displayImage(picurl, pic);
		
		
		// Both option groups read from this one object. A group whose key is absent is simply
		// skipped.
		jsonOject=JsonUtils.strToJson(spe);
		//尺码
		try {
			// When the key is missing, only the label is hidden. The tag list is made visible only
			// when the group exists.
			if(jsonOject.has("255")){
				chicun=jsonOject.getJSONObject("255");
				values=chicun.getJSONArray("values");
				ccName=chicun.getString("name");
				guige1.setText(ccName);
				// Each tag's id is its array index, which is what the click handler compares
				// against to decide which tag is checked.
				for(int i=0;i<values.length();i++){
					Tag tag = new Tag();
					tag.setId(i);
					tag.setGuigeid(values.getJSONObject(i).getString("id"));
					// The first value is preselected so a selection exists without any click. An
					// empty values array leaves tj_guige1 as "".
					if(i==0){
						//默认第一个选中
						tj_guige1=tag.getGuigeid();
						tag.setChecked(true);  
					}else{
						tag.setChecked(false);
					}
					
					tag.setTitle(	values.getJSONObject(i).getString("label"));
					mTags.add(tag);
				}
				mTagListView1.setTags(mTags);
				mTagListView1.setVisibility(View.VISIBLE);
			}else{
				guige1.setVisibility(View.GONE);
			}
			
			
		} catch (JSONException e) {
			// A JSON error in group one is only logged. Tags added before the error stay in mTags
			// but are never passed to setTags. Group two has its own try block and is still
			// parsed.
			e.printStackTrace();
		}
		
		//品种
		try {
			if(jsonOject.has("249")){
				pinzhong=jsonOject.getJSONObject("249");
				values=pinzhong.getJSONArray("values");
				ccName=pinzhong.getString("name");
				guige2.setText(ccName);
				for(int i=0;i<values.length();i++){
					Tag tag = new Tag();
					tag.setId(i);
					tag.setGuigeid(values.getJSONObject(i).getString("id"));
					if(i==0){
						//默认第一个选中
						tj_guige2=tag.getGuigeid();
						tag.setChecked(true);  
					}else{
						tag.setChecked(false);
					}
					
					tag.setTitle(	values.getJSONObject(i).getString("label"));
					mTags2.add(tag);
				}
				mTagListView2.setTags(mTags2);
				mTagListView2.setVisibility(View.VISIBLE);
			}else{
				guige2.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		mTagListView1.setOnTagClickListener(new TagListView.OnTagClickListener() {

			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				// The handler builds fresh copies instead of changing the existing tags. Only the
				// copy whose index equals the clicked tag's id is checked, so clicking index 2 of
				// 4 gives the checked flags false, false, true, false.
				List<Tag> tagdata = new ArrayList<Tag>();
				
				for (int i = 0; i < mTags.size(); i++) {
		            Tag tg = new Tag();
		            tg.setId(i);
		            tg.setTitle(mTags.get(i).getTitle());
		            tg.setGuigeid(mTags.get(i).getGuigeid());
		            if(i==tag.getId()){
		            	tg.setChecked(true);
		            }else{
		            	tg.setChecked(false);
		            }
		            tagdata.add(tg);
		        }
				// The stored selection is the value's id from the JSON, not its label.
				tj_guige1=tag.getGuigeid();
				mTagListView1.setTags(tagdata);
			}

		});
		
		
		mTagListView2.setOnTagClickListener(new TagListView.OnTagClickListener() {

			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				List<Tag> tagdata = new ArrayList<Tag>();
				
				// Same rebuild as group one, but over mTags2 and into tj_guige2.
				for (int i = 0; i < mTags2.size(); i++) {
		            Tag tg = new Tag();
		            tg.setId(i);
		            tg.setTitle(mTags2.get(i).getTitle());
		            tg.setGuigeid(mTags2.get(i).getGuigeid());
		            if(i==tag.getId()){
		            	tg.setChecked(true);
		            }else{
		            	tg.setChecked(false);
		            }
		            tagdata.add(tg);
		        }
				tj_guige2=tag.getGuigeid();
				mTagListView2.setTags(tagdata);
			}

		});
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		jian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty field counts as 1. Minus stops at 1, so "1" stays "1" and "3" becomes
				// "2".
				int count=Integer.parseInt(num.length()==0?"1":num.getText().toString());//清空的数量按1算
				if(count>1){
					count--;
					num.setText(count+"");
				}
			}
		});
		jia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int count=Integer.parseInt(num.length()==0?"1":num.getText().toString());//清空的数量按1算
				// Plus only increments when the count is at least 1, so "0" stays "0" while "1"
				// becomes "2".
				if(count>=1){
					count++;
					num.setText(count+"");
				}
			}
		});
		addcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//加入购物车
				ChooseValueWindow.this.dismiss();
				// The popup is dismissed before the ids are combined. If both groups are chosen
				// the result is "id1,id2". If only one is chosen, the later checks replace the
				// result with that id alone: tj_guige1 "12" with tj_guige2 "" gives "12". If
				// neither is chosen it stays "".
				String spe="";
				if(tj_guige1.equals("")||tj_guige2.equals("")){
					
				}else{
					
					spe=tj_guige1+","+tj_guige2;
				}
				if(tj_guige1.equals("")&&!tj_guige2.equals("")){
					spe=tj_guige2;
				}
				if(!tj_guige1.equals("")&&tj_guige2.equals("")){
					spe=tj_guige1;
				}
					
				
			}
		});
		
		
	}

}
