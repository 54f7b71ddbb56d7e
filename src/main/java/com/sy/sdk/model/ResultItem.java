/*
 * Wraps one org.json object with read-only lookups that fall back to defaults instead of throwing:
 * 0 for ints and null for strings, objects and arrays.
 */
package com.sy.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 一个JSON结果对象 */
public class ResultItem {

	private JSONObject json;

	public ResultItem(JSONObject json) {
		this.json = json;
	}

	/** 数字或数字字符串; 没有或不是数字时为0 */
	public int getIntValue(String key) {
		return json.optInt(key);
	}

	/** 没有或为null时返回null */
	public String getString(String key) {
		// isNull covers both a missing key and JSON null; other values are stringified, e.g. 5
		// gives "5".
		return json.isNull(key) ? null : json.optString(key);
	}

	/** key的值等于trueValue时为true */
	public boolean getBooleanValue(String key, int trueValue) {
		// e.g. getBooleanValue("status", 1) is true for 1 or "1", and false when the key is
		// absent.
		return getIntValue(key) == trueValue;
	}

	/** 嵌套对象; 没有或不是对象时返回null */
	public ResultItem getItem(String key) {
		JSONObject item = json.optJSONObject(key);
		return item == null ? null : new ResultItem(item);
	}

	/** 对象数组; 没有或不是数组时返回null */
	public List<ResultItem> getItems(String key) {
		JSONArray array = json.optJSONArray(key);
		if (array == null) {
			return null;
		}
		// An empty array gives an empty list, which differs from the null returned when the key is
		// absent.
		List<ResultItem> items = new ArrayList<ResultItem>();
		for (int i = 0; i < array.length(); i++) {
			items.add(new ResultItem(array.optJSONObject(i)));
		}
		return items;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
