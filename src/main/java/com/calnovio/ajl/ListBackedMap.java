package com.calnovio.ajl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * An ArrayList in insertion order with a HashMap from key to element alongside it. add takes the
 * key from keyGetter, and put takes the key explicitly.
 */
public class ListBackedMap extends ArrayList {
	private Map hash = new HashMap();
	Method keyGetter = null;
	boolean rejectDupes = false;
	
	public ListBackedMap(Class clazz,String keyProperty) {
		super();
		try {
		setKeyProperty(clazz,keyProperty);
		} catch(Exception e) { throw new RuntimeException(e); }
	}
	
	public ListBackedMap(Class clazz,String keyProperty,boolean rejectDupes) {
		this(clazz,keyProperty);
		this.rejectDupes = rejectDupes;
	}
	
	/**
	 * keyGetter stays null here, so add throws until setKeyProperty is called.
	 */
	public ListBackedMap() {
		super();
	}
	
	public void setKeyProperty(Class c,String keyProperty) throws Exception {
		// The getter must be declared on c itself, not inherited. For example, "id" looks up
		// getId.
		keyGetter = c.getDeclaredMethod("get" + keyProperty.substring(0,1).toUpperCase() + keyProperty.substring(1));
	}
	
	public boolean add(Object o) {
		try {
		Object key = keyGetter.invoke(o);
		if(rejectDupes) {
			//if we are set not to allow duplicates
			//then try and get this object from the map
			//to see if it does not exist
			if(hash.get(key) == null) {
				//if the key is not found then add it to the list
				//if successful add it to the hashmap if not then
				//return false
				if(super.add(o)) {
					hash.put(key,o);
					return true;
				}
				else return false;
			}
			return false;
		} else {
			//store a reference in the map and return true if successful 		
			if(!super.add(o)) return false;
			hash.put(key,o);
			return true;
		}
		} catch(Exception e) { throw new RuntimeException(e); }
	}	
	/**
	 * Bypasses rejectDupes. The value is appended to the list even when the key already exists.
	 */
	public Object put(Object key, Object value) {
		super.add(value);
		return hash.put(key,value);
	}
	
	public Object get(Object key) {
		return hash.get(key);	
	}
	
	public boolean containsKey(Object key) {
		return hash.containsKey(key);
	}
	
	public boolean containsValue(Object value) {
		return hash.containsValue(value);
	}
	
	/**
	 * Fills only the map side. The list is left unchanged.
	 */
	public void putAll(Map map) {
		hash.putAll(map);
	}
	
	public Set keySet() {
		return hash.keySet();
	}
	
	public Collection values() {
		return hash.values();
	}
	
	public Set entrySet() {
		return hash.entrySet();		
	}
}
