/*
 * An exception for file operations; the IOException constructor reuses the cause's message as its
 * own message.
 */
package com.calnovio.ajl;

import java.io.IOException;

public class FileIOException extends CheckedExceptionWrapper {
		
	public FileIOException(IOException e) {
		super(e, e.getMessage());
	}
	
	public FileIOException() {
		super();
	}

	public FileIOException(String message)	{
		super(message);
	}
	
	public FileIOException(Throwable t, String aMsg)
	{
		super(t,aMsg);
	}

}
