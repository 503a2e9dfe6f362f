/*
 * Unchecked wrapper for checked exceptions; its two-argument constructor takes the cause first,
 * the reverse of RuntimeException's order.
 */
package com.calnovio.ajl;

public class CheckedExceptionWrapper extends RuntimeException {
    public CheckedExceptionWrapper(){
        super();
    }

    public CheckedExceptionWrapper(String msg){
        super(msg);
    }

    public CheckedExceptionWrapper(Throwable e, String msg){
        super(msg, e);
    }
}
