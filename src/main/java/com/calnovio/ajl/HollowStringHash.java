/*
 * Holds a string array together with the IntMap that indexes it.
 */
package com.calnovio.ajl;

public class HollowStringHash {
	String[] values;
	IntMap keys;
	
	HollowStringHash(IntMap keyMap,String[] valueArray) {
		values = valueArray;
		keys = keyMap;
	}
}
