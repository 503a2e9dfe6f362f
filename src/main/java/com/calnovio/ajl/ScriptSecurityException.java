package com.calnovio.ajl;

import java.io.IOException;

public class ScriptSecurityException extends CheckedExceptionWrapper {

    /**
     * Keeps the IOException as cause and uses its message as this one's.
     */
    public ScriptSecurityException(IOException e) {
        super(e, e.getMessage());
    }

    public ScriptSecurityException() {

    }

    public ScriptSecurityException(String par1) {
        super(par1);
    }

    public ScriptSecurityException(Throwable t, String aMsg) {
        super(t, aMsg);
    }


}
