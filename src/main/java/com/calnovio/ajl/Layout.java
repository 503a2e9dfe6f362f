/*
 * Declares an empty public class with no fields or methods.
 */
package com.calnovio.ajl;

public class Layout {
}
