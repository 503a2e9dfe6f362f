/*
 * A FileIOException subtype signalling that something already exists; each constructor forwards to
 * the matching superclass constructor.
 */
package com.calnovio.ajl;

import java.io.IOException;

public class AlreadyExistsException extends FileIOException {

    public AlreadyExistsException(IOException e){
        // Reuses the wrapped IOException's message as this exception's message.
        super(e, e.getMessage());
    }

    public AlreadyExistsException(){
        super();
    }

    public AlreadyExistsException(String message){
        super(message);
    }

    public AlreadyExistsException(Throwable cause, String message){
        super(cause, message);
    }
}
