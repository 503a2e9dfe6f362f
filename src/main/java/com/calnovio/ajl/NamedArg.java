package com.calnovio.ajl;

/**
 * A mutable key and value pair with public fields.
 */
public class NamedArg {
	public String key;
	public Object value;
}
