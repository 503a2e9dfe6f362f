/*
 * Converts HashObject and DB.Result data to and from org.json types. Most failures print a
 * JSONException and skip that entry, so the result holds whatever did convert.
 */
package com.calnovio.ajl;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JSON {
	public static String toJSON(HashObject h) {
		return new JSONObject(h.toMap()).toString();
	}
	
	public static HashObject toHashObject(JSONObject jsonObject) {
		HashObject h = new HashObject();
		String[] names = JSONObject.getNames(jsonObject);
		//an empty object has no names
		if(names == null) return h;
		for(String s : names) {
			try {
				h.put(s,jsonObject.get(s));
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}
		return h;
	}
	
	public static String toJSON(String key,String value) {
		try {
			// Builds a single-field object string such as {"k":"v"}, or returns null when building
			// fails.
			return new JSONStringer().object().key(key).value(value).endObject().toString();
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static JSONArray toJSONArray(DB.Result result) {
		JSONArray arr = new JSONArray();
		if(result.isEmpty()) return arr;
		// Every row is written using only the first row's column names.
		Set keySet = result.first().keySet();
		for(HashObject ho : result) {
			JSONObject o = new JSONObject();
			for(String s : (Set<String>)keySet) {
				try {
					o.put(s,ho.get(s));
				} catch(JSONException e) { e.printStackTrace(); }
			}
			arr.put(o);
		}
		return arr;
	}
	
	//convert a json array into a hashobject using the key param as the key of the main hashobject
	public static HashObject arrayToHashObject(JSONArray arr,String key) {
		HashObject ho = new HashObject();
		if(arr.length() == 0) return ho;
		String[] keys = null;
		try {
			// Field names come only from element zero; if that element is not an object, keys
			// stays null and every element is skipped.
			keys = JSONObject.getNames(arr.getJSONObject(0));
		} catch(JSONException e) { e.printStackTrace(); }
		for(int i=0;i<arr.length();i++) {
			HashObject value = new HashObject();
			JSONObject o = null;
			try {
				o = arr.getJSONObject(i);
			} catch(JSONException e) { e.printStackTrace(); }
			if(keys == null) continue;
			for(String k : keys) {
				if(o != null) try { 
					value.put(k,o.get(k));
				} catch(JSONException e) { e.printStackTrace(); }
			}
			try {
				// For example, [{"id":1,"n":"a"}] with key "id" gives {1:{id:1,n:"a"}}.
				if(o != null) ho.put(o.get(key),value);
			} catch(JSONException e) { e.printStackTrace(); }
		}
		return ho;
	}
}
