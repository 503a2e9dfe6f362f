/*
 * Follows getCause links to the end: for a wrapping b wrapping c it returns c.
 */
package com.calnovio.ajl;

public class ExceptionUtil {

    /**
     * The innermost cause, or null when t has no cause.
     */
    public static Throwable getRootCause(Throwable t) {
        Throwable root = null;
        while (t.getCause() != null) {
            root = t = t.getCause();
        }
        return root;
    }
}
