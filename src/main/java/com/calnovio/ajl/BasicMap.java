package com.calnovio.ajl;

public interface BasicMap {
    /**
     * Context uses this as the scope key, so equal names replace each other.
     */
    String name();//same as scope name
    void put(String key, Object data);
    Object get(String key);
}
