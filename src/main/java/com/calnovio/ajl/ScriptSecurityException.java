package com.calnovio.ajl;

import java.io.IOException;

/**
 * An exception built on CheckedExceptionWrapper; the IOException constructor reuses that
 * exception's own message as the wrapper's message.
 */
public class ScriptSecurityException extends CheckedExceptionWrapper {

    public ScriptSecurityException(IOException e) {
        super(e, e.getMessage());
    }

    public ScriptSecurityException() {

    }

    public ScriptSecurityException(String message) {
        super(message);
    }

    public ScriptSecurityException(Throwable t, String aMsg) {
        super(t, aMsg);
    }


}
