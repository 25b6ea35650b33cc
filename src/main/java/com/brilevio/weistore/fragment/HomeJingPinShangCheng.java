/*
 * Fetches the home page's featured-mall list. getSpellData sends a GET to Path.home_jingpin();
 * when content is non-empty it converts it to a list of string maps, stores it in the static
 * getDownLoad and passes it to the callback, while errors and empty responses call onfail. The
 * list it returns is whatever an earlier response stored, or the initial empty list.
 */
package com.brilevio.weistore.fragment;

import android.content.Context;
import android.widget.Toast;

import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeJingPinShangCheng {

	/**
	 * Created lazily by getinstance; getSpellData is static and does not need it.
	 */
	public static HomeJingPinShangCheng jingPinShangCheng = null;
	public static String url;
	/**
	 * Shared by all callers; each successful response replaces it rather than adding to it.
	 */
	public static ArrayList<HashMap<String,String>> getDownLoad = new ArrayList<HashMap<String,String>>();

	public static HomeJingPinShangCheng getinstance(){
		if(jingPinShangCheng == null){
			jingPinShangCheng = new HomeJingPinShangCheng();
		}
		return jingPinShangCheng;
	}

	/**
	 * The callback type is HomePinTuanZhuanQu's CallBackWithList, not the one nested below, so
	 * callers implement that interface.
	 */
	public static ArrayList<HashMap<String, String>> getSpellData(final Context c,
			 final HomePinTuanZhuanQu.CallBackWithList<ArrayList<HashMap<String, String>>> data){
		url = Path.home_jingpin();
		System.out.println("======精品商城");
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				data.onfail();
				Toast.makeText(c,"获取服务器数据失败",Toast.LENGTH_SHORT).show();
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;
				JSONObject jsonOject = JsonUtils.strToJson(result);

				try {
					// A missing content key throws and is caught. An empty array or a missing key
					// calls onfail, so callers keep what they already had.
					if(jsonOject.getJSONArray("content")!=null&&!jsonOject.getJSONArray("content").toString().equals("[]")){
						getDownLoad = JsonUtils.jsonAryToListMap(jsonOject.getJSONArray("content"));
						
						data.successBackWithList(getDownLoad);
					}else{
						data.onfail();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					data.onfail();
				}
				
			}
			
		});
		// Returns before onSuccess runs, so the value reflects an earlier call.
		return getDownLoad;	
	}

	public interface CallBackWithList<T> {
		void successBackWithList(ArrayList<HashMap<String, String>> list);
		void onfail();
	}
}
