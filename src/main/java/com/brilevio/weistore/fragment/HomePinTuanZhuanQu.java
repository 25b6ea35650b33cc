/*
 * Fetches the home page's group-buy list for the current user. getSpellData builds the address
 * from MyApplication.Account_user_id and sends a GET; the response's server time is recorded, and
 * a non-empty content array is converted to string maps, stored in the static getDownLoad and
 * handed to the callback. Errors and empty responses call onfail. The method returns before the
 * response arrives, so its return value is the list from an earlier call.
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

public class HomePinTuanZhuanQu {

	public static HomePinTuanZhuanQu pinTuanZhuanQu = null;
	public static String url;
	public static ArrayList<HashMap<String,String>> getDownLoad = new ArrayList<HashMap<String,String>>();

	/**
	 * Creates one shared instance on first call; getSpellData is static and does not use it.
	 */
	public static HomePinTuanZhuanQu getinstance(){
		if(pinTuanZhuanQu == null){
			pinTuanZhuanQu = new HomePinTuanZhuanQu();
		}
		return pinTuanZhuanQu;
	}
	public static ArrayList<HashMap<String, String>> getSpellData(final Context context,final CallBackWithList<ArrayList<HashMap<String,String>>> data){
		url=Path.home_pintuan(MyApplication.Account_user_id);
		System.out.println("======拼团专区");
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				data.onfail();
				Toast.makeText(context,"获取服务器数据失败",Toast.LENGTH_SHORT).show();
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;
				JSONObject jsonOject = JsonUtils.strToJson(result);
				try {
					// Saved to MyApplication.Systime before content is checked; if serv_time is
					// absent, get throws and onfail runs instead.
					MyApplication.Systime=""+jsonOject.get("serv_time");
					// An empty array or a missing key calls onfail; either way callers keep their
					// previous list.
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
		return getDownLoad;	
	}
	/**
	 * HomeJingPinShangCheng.getSpellData takes this type too; both deliver an ArrayList of string
	 * maps whatever T is.
	 */
	public interface CallBackWithList<T> {
		void successBackWithList(ArrayList<HashMap<String, String>> list);
		void onfail();
	}
	
}
