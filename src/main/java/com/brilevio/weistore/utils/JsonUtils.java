/*
 * Converts org.json objects and arrays into Java maps and lists, and parses strings into
 * JSONObject or JSONArray. Values pass through StringUtil.escapeNull as text. Parse failures are
 * printed and turned into null results or skipped entries rather than thrown. jsonAryToListMap and
 * jsonAryToListMap2 both build on toMap and differ only in their declared return type.
 */
package com.brilevio.weistore.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * 将json对象转换为map
	 * 
	 * @param object
	 */
	public static void jsonMap(JSONObject object, Map<String, Object> map) {
		// Fills the caller-supplied map in place. Nested JSONObjects become nested HashMaps
		// recursively, while every other value, including a JSONArray, is converted through its
		// toString.
		String key;
		for (Iterator<String> iterator = object.keys(); iterator.hasNext();) {
			key = iterator.next();
			// If get throws, keyValue stays null and the key is still put with a null value.
			Object keyValue = null;
			try {
				keyValue = object.get(key);
				if (keyValue instanceof JSONObject) {
					Map<String, Object> nestedMap = new HashMap<String, Object>();
					jsonMap((JSONObject) keyValue, nestedMap);
					keyValue = nestedMap;
				} else {
					keyValue = StringUtil.escapeNull(keyValue.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			map.put(key, keyValue);

		}
	}

	/**
	 * 将json对象转换为map
	 * 
	 * @param object
	 * @return 将json对象转换为map
	 */
	public static HashMap<String, String> toMap(JSONObject object) {
		HashMap<String, String> map = new HashMap<String, String>();

		// Flattens a single level: nested objects and arrays become their JSON text. For example,
		// {"a":{"b":1}} maps a to the string {"b":1}. opt never throws, so no entry is dropped.
		for (Iterator<?> iterator = object.keys(); iterator.hasNext();) {
			String key = iterator.next().toString();
			map.put(key, StringUtil.escapeNull(String.valueOf(object.opt(key))));
		}
		return map;
	}

	/**
	 * 返回list map json数组，转换后返回list
	 * 
	 * @param jArray
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> jsonAryToListMap(
			JSONArray jArray) {

		// Null or empty input returns null rather than an empty list, so callers must check for
		// null.
		if (jArray == null || jArray.length() == 0)
			return null;

		ArrayList<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();

		JSONObject tmpObj = null;
		HashMap<String, String> tmpMap = null;

		int length = jArray.length();
		// An element that is not a JSONObject makes getJSONObject throw and is skipped, so the
		// list can be shorter than the array; [{"x":1},5] yields one map.
		for (int i = 0; i < length; i++) {
			try {
				tmpObj = jArray.getJSONObject(i);
			} catch (JSONException e) {
				tmpObj = null;
				e.printStackTrace();
			}

			if (tmpObj != null) {
				tmpMap = JsonUtils.toMap(tmpObj);
				if (tmpMap != null) {
					listMap.add(tmpMap);
				}
			}
		}

		return listMap;
	}

	/**
	 * 返回list map json数组，转换后返回list
	 * 
	 * @param jArray
	 * @return
	 */
	public static List<Map<String, String>> jsonAryToListMap2(JSONArray jArray) {

		// Same null-on-empty rule and skipping of non-object elements as jsonAryToListMap.
		if (jArray == null || jArray.length() == 0)
			return null;

		List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();

		JSONObject tmpObj = null;
		HashMap<String, String> tmpMap = null;

		int length = jArray.length();
		for (int i = 0; i < length; i++) {
			try {
				tmpObj = jArray.getJSONObject(i);
			} catch (JSONException e) {
				tmpObj = null;
				e.printStackTrace();
			}

			if (tmpObj != null) {
				tmpMap = JsonUtils.toMap(tmpObj);
				if (tmpMap != null) {
					listMap.add(tmpMap);
				}
			}
		}

		return listMap;
	}

	/**
	 * 将字符串转换为json对象
	 * 
	 * @param jsonStr
	 * @return 将字符串转换为json对象
	 */
	public static JSONObject strToJson(String jsonStr) {

		// Input rejected by StringUtil.valid returns null before any parsing is tried.
		if (!StringUtil.valid(jsonStr, true))
			return null;

		JSONObject json = null;
		try {
			// Malformed text leaves json null, so callers get the same null for rejected and
			// unparsable input.
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 字符串转换为json数组
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static JSONArray strToJsonAry(String jsonStr) {

		if (!StringUtil.valid(jsonStr, true))
			return null;

		JSONArray json = null;
		try {
			// Text holding an object instead of an array fails here and also yields null.
			json = new JSONArray(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
