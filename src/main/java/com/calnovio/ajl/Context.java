/*
 * Stores key-value data in a map shared by all threads and in per-thread maps created on first
 * use. Lookups try the calling thread's map first, then the shared one. String-keyed putEnv also
 * copies each value into every registered scope.
 */
package com.calnovio.ajl;

import java.util.HashMap;
import java.util.Map;

public class Context {
    private static Map<String, BasicMap> scopes = new HashMap();
    private static Map map = new HashMap();
    private static ThreadLocal localMaps = new ThreadLocal();   //each thread has their own
    //starts a daemon thread that holds a reference to this class
    static {
        Thread t = new Thread(new Runnable() {
            Class c = Context.class;
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        // Waits on the Runnable itself, which nothing here notifies, so the thread
                        // stays blocked; setDaemon below keeps it from holding the JVM open.
                        wait();
                    }
                } catch (Exception e) {}
            }
        });
        t.setName("com.calnovio.ajl.ContextStrongReference");
        t.setDaemon(true);
        t.start();
    }

    public static void addNewScope(BasicMap scope) {
        // A scope with an existing name replaces the earlier one, and values put before
        // registration are not copied into it.
        scopes.put(scope.name(), scope);
    }

    public static void putEnv(String key, Object value) {
        map.put(key, value);
        if (scopes.size()>0) {
            putAllScopes(key, value);
        }
    }

    private static void putAllScopes(String key, Object value) {
        for (BasicMap m : scopes.values()) {
            m.put(key, value);
        }
    }

    /**
     * Chosen only when the key's static type isn't String, so values stored here never reach the
     * scopes.
     */
    public static void putEnv(Object key, Object value) {
        map.put(key, value);
    }

    public static void putLocal(String key, Object value) {
        if (localMaps.get() == null) localMaps.set(new HashMap());
        ((Map)localMaps.get()).put(key, value);
    }

    public static void putLocal(Object key, Object value) {
        if (localMaps.get() == null) localMaps.set(new HashMap());
        ((Map)localMaps.get()).put(key, value);
    }

    public static <T> T get(String key) {
        Object o = getLocal(key);
        // A local entry of null falls through, so a thread cannot hide a shared value by storing
        // null locally.
        return (T) (o==null? map.get(key) : o);
    }

    public static Object get(Object key) {
        Object o = getLocal(key);
        return (o==null? map.get(key) : o);
    }

    public static Object getLocal(String key) {
        Map m = (Map)localMaps.get();
        return m==null? null :m.get(key);
    }

    public static Object getLocal(Object key) {
        Map m = (Map)localMaps.get();
        return m==null? null :m.get(key);
    }

}
