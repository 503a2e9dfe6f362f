/*
 * Maps each string in a fixed key array to its position in that array, using an int table indexed
 * by the key's hash modulo the load factor. The constructor stores position plus one in each slot,
 * so zero marks an empty slot. When two keys land in one slot, the slot gets a marker and both
 * keys move to a HashMap fallback. get recomputes the slot, checks the key against the array, and
 * returns the position or -1.
 */
package com.calnovio.ajl;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class IntMap implements Serializable {
	/**
	 * Used as the table size when the constructor receives a load of zero.
	 */
	int loadFactor = 1500;
	int[] indexes;
	int count;
	/**
	 * Negative, so it cannot match a stored position, which is always at least one.
	 */
	private static final int COLLISION = -100;
	HashMap collisionCopOut;
	String[] keys;
	private static final Logger log = Logger.getLogger(IntMap.class);
	
	IntMap(String[] keys) {
		this(keys,0);
	}
	
	IntMap(String[] someKeys,int load) {
		keys = someKeys;
		loadFactor = load == 0 ? loadFactor : load;
		indexes = new int[loadFactor + 1];		
		for(String key : keys) {
			// Example: "a" hashes to 97, and 97 % 1500 = 97, so slot 97 holds 1.
			int code = key.hashCode();
			code = (code < 0 ? -code : code) % loadFactor;
			if(indexes[code] != 0) {
				if(collisionCopOut == null) collisionCopOut = new HashMap();
				// The first key in the slot moves to the map with its stored position only once,
				// before the slot is marked.
				collisionCopOut.put(key,++count);
				if(indexes[code] != COLLISION) {
					collisionCopOut.put(keys[indexes[code] - 1],indexes[code]);
					log.trace("WARNING: hash collision on int map: using HashMap as backup");
					indexes[code] = COLLISION;
				}
				continue;
			}
			indexes[code] = ++count;
		}
	}
	
	public int get(String key) {
		int code = key.hashCode();
		int ndx = indexes[(code < 0 ? -code : code) % loadFactor]; 
		// Subtracting one undoes the +1 stored in the table or in the collision map. A slot that
		// holds another key gives -1, as an empty one does.
		if (ndx != COLLISION && ndx != 0 && !keys[ndx - 1].equals(key)) return -1;
		// A marked slot defers to the map, where a key that is not found counts as zero and so
		// also yields -1.
		return ndx != COLLISION ? ndx - 1 : (collisionCopOut.get(key) == null ? 0 : (Integer)collisionCopOut.get(key)) - 1;
	}
	
	public String[] keys() {
		return keys;
	}
	
	/**
	 * Prints each sample column name with the position that get returns.
	 */
	public static void main(String arg[]) {
		String[] cols = { "name", "address", "fone", "pm_whatever", "some_column", "hello world", "Bill", "Dan", "Brian", "John", "Ed", 
				 		  "Whatever", "whatever", "more values", "yet more", "seven", "eight", "nine", "ten", "11", "twelve",
						  "fifty","grandma", "large string", "really really large string", "hella", "excellent", "english",
						  "language", "java", "someday", "fantasy", "last_name", "first_name", "evil_name", "total_recall",
						  "project", "scope", "rational", "rose", "mysql", "database", "mappie", "vector", "select", "insert",
						  "update", "jagged", "edge", "type", "column_name", "table_name", "cc_number", "juniper", "cisco",
						  "testing", "ifthisworks", "I think it might", "but Im not sure", "but it could", "C++ sucks", "java rules",
						  "performance", "time", "start_dt", "end_dt", "status", "zip", "zip_plus_5", "state", "country", "addr_line1",
						  "addr_line2", "addr_line3", "PO Box", "email address"
						};
		IntMap im = new IntMap(cols);
		for(String key : cols) {
			System.out.println(key + ":" + im.get(key));
		}
		
	}
}
