package com.calnovio.ajl;

/**
 * An unchecked exception with an optional message and cause; the two-argument constructor takes
 * the cause first.
 */
public class NotLoggedInException extends RuntimeException {

    public NotLoggedInException() {
    }

    public NotLoggedInException(String message) {
        super(message);
    }

    public NotLoggedInException(Throwable t, String aMsg){
        super(aMsg, t);
    }
}
