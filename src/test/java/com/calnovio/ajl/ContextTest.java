/*
 * Checks Context lookup: a thread-local value hides the environment value only on its own thread,
 * environment values are also put into each registered scope, and a Class-keyed environment entry
 * is readable through Context without reaching the scope.
 */
package com.calnovio.ajl;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ContextTest {

    /**
     * Minimal BasicMap over a HashMap whose put takes only String keys.
     */
    static class Scope implements BasicMap {
        final Map<Object, Object> values = new HashMap<Object, Object>();

        public String name() {
            return "session";
        }

        public void put(String key, Object data) {
            values.put(key, data);
        }

        public Object get(String key) {
            return values.get(key);
        }
    }

    @Test
    public void localValuesWinOverGlobalOnesAndScopesGetGlobals() throws Exception {
        Scope scope = new Scope();
        Context.addNewScope(scope);
        Context.putEnv("ctxColour", "red");
        Context.putLocal("ctxColour", "blue");
        assertEquals("blue", Context.get("ctxColour"));
        assertEquals("red", scope.get("ctxColour"));

        Object[] seen = new Object[2];
        // A fresh thread has no local value, so get falls back to the environment and getLocal
        // gives null.
        Thread other = new Thread(() -> {
            seen[0] = Context.get("ctxColour");
            seen[1] = Context.getLocal("ctxColour");
        });
        other.start();
        other.join();
        assertEquals("red", seen[0]);
        assertNull(seen[1]);

        Context.putEnv(ContextTest.class, "by class");
        assertEquals("by class", Context.get(ContextTest.class));
        assertNull(scope.values.get(ContextTest.class));
    }
}
