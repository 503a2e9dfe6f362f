package com.calnovio.ajl;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values live either in a values array, indexed through the IntMap, or in the inherited MappedList
 * storage.
 */
public class HashObject extends MappedList implements Serializable {

	private IntMap map;
	private String[] values;
	
	public HashObject() {
		super();
	}

	public HashObject(int size) {
		super(size);
	}

	public HashObject(IntMap map, String[] values) {
		super(0);
		this.map = map;
		this.values = values;
	}

	/**
	 * Array slots win. An unknown key (-1) or a null slot falls back to inherited storage.
	 * Non-String values fail the cast, so use getObject for them.
	 */
	public String get(Object key) {
		if (values != null) {
			int ndx = map.get((String)key);
			
			if (ndx == -1) { //passed in value wasnt a key... return the object
				return((String)super.get(key));
			}
			else {
				String s = values[ndx];
				return(s == null ? (String)super.get(key) :  s);
			}
		}
		else {
			return((String)super.get(key));
		}
	}
	
	public Object get(int i) {
		if (values != null) {
			return(values[i]);
		}
		else {
			return(super.get(i));
		}
	}
	
	/**
	 * Like get, the row's column first, without the cast to String.
	 */
	public <T> T getObject(final Object key) {
		int ndx = values == null ? -1 : map.get((String)key);
		return((T)(ndx == -1 || values[ndx] == null ? super.get(key) : values[ndx]));
	}
	
	/**
	 * With an IntMap set, only the fixed slots are counted.
	 */
	public int size() {
		if (map == null) {
			return(super.size());
		}
		else {
			return(values.length);
		}
	}
	
	public HashObject copy(String ...items) {
		HashObject h = new HashObject();
		for (String item : items) {
			h.put(item, getObject(item));
		}
		return(h);
	}
	
	/**
	 * Shallow: child objects are shared, not copied.
	 */
	public HashObject copy() {
		HashObject h = new HashObject();
		for (String item : (Set<String>) keySet()) {
			h.put(item, getObject(item));
		}
		return(h);
	}
	
	/**
	 * Re-keys the children by their value for key. Children with equal values collapse to the last
	 * one seen. In main, the result keys are "A", "B" and "C".
	 */
	public HashObject sort(String key) {
		
		HashObject newHash = new HashObject();
		Map orderedKeys = new HashMap();
		
		System.out.println("this is the list: " + values + " this is the intmap " + map);
		
		for (String k : (Set<String>) keySet()) {
			System.out.println("k: " + k);
			HashObject h = getObject(k);
			System.out.println("kobject: " + h);
			System.out.println("keyed on :" + h.get(key));
			orderedKeys.put(h.get(key), h);
		}
		
		List sortedKeyList = Arrays.asList(orderedKeys.keySet().toArray());
		
		// A child without a value for key sorts last, under a null key.
		Collections.sort(sortedKeyList, Comparator.nullsLast(Comparator.naturalOrder()));
		
		for (String k : (List<String>) sortedKeyList) {
			newHash.put(k, orderedKeys.get(k));
		}
		
		return(newHash);
	}
	
	
	public Set keySet() {

		//All of the keys are in the hash
		if (values == null) {
			return(super.keySet());
		}
		else {
			
			Set keys = new HashSet(Arrays.asList(map.keys));
			
			//merge in any dynamic keys
			if (hash != null) {
				keys.addAll(hash.keySet());
			}
			return(keys);
		}
		
	}
	
	/**
	 * A row's columns and the entries put on it, each read as getObject reads it.
	 */
	public Map toMap() {
		
		//All of the keys are in the hash
		if (values == null) {
			return(super.toMap());
		}
		else {
			return(copy().toMap());
		}
		
	}
	
	
	public static void main(String[] args) {
		HashObject x = new HashObject();
		
		HashObject x1 = new HashObject();
		HashObject xx = new HashObject();
		HashObject x2 = new HashObject();
		
		x2.put("grade", "A");
		x1.put("grade", "B");
		xx.put("grade", "C");
		
		x.put("butter3", xx);
		x.put("butter1", x1);
		x.put("butter2", x2);
		
		System.out.println(x.sort("grade"));
		
	}

}
