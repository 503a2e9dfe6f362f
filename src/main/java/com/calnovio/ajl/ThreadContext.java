package com.calnovio.ajl;

/**
 * Holds either names or a HashObject; ScriptHelper copies the named thread-local values, or else
 * uses args.
 */
public class ThreadContext {
    String []params;
    HashObject args;
    
    public ThreadContext(String ... params) {
        this.params = params;
    }

    public ThreadContext(HashObject args) {
        this.args = args;
    }

}
