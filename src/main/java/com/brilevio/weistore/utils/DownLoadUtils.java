/*
 * Fetches a URL with a blocking HTTP GET through a new DefaultHttpClient. It returns the body
 * text, or the status code as a string for any status other than 200.
 */
package com.brilevio.weistore.utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/***
 * 下载工具类
 */
public class DownLoadUtils {

	/**
	 * Runs on the calling thread, so it cannot be called on the Android main thread. I/O and
	 * protocol errors propagate to the caller.
	 */
	public static String connectService(String strURL) throws ClientProtocolException, IOException{

		//这里调用基于HTTP协议的HttpGet的方法去发送请求
		HttpGet httpRequest=new HttpGet(strURL);

		//发送请求
		HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);

		String strResult="";
		//如果状态码为200，就正确返回
		if(httpResponse.getStatusLine().getStatusCode()==200){
			//获得相应的字符串
			strResult= EntityUtils.toString(httpResponse.getEntity());
		}else{
			// A 404 response yields the string "404", which a caller can tell apart from a body
			// only by its content.
			strResult=""+httpResponse.getStatusLine().getStatusCode();    
		}
		return strResult;
	}


}
