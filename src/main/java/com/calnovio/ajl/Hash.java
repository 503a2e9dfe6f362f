package com.calnovio.ajl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A serializable HashMap from String keys to HashObject values that adds no members of its own.
 */
public class Hash extends HashMap<String, HashObject> implements Map<String, HashObject>, Serializable {
	
}
