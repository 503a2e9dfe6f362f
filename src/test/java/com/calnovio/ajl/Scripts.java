/*
 * Registers scripts in Context that keep a copy of every argument HashObject they get, and polls
 * those records until a matching call appears. The list is a CopyOnWriteArrayList because script
 * threads add to it while the test thread iterates over it.
 */
package com.calnovio.ajl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Test helper: registers a script that records every call, as a calling program would register
 * its own, and waits for the calls that a thread makes.
 */
public class Scripts {

    /**
     * The body does nothing and returns null, so the script only records its calls.
     */
    public static List<HashObject> record(String name) {
        return record(name, args -> null);
    }

    public static List<HashObject> record(String name, Function<HashObject, Object> body) {
        List<HashObject> calls = new CopyOnWriteArrayList<HashObject>();
        Context.putEnv(name, (Function<HashObject, Object>) args -> {
            Object result = body.apply(args);
            // The body runs first and the copy is taken after, so what the body puts into args
            // (such as the tag and user in ScriptHelperTest) is part of the record.
            calls.add(args.copy());
            return result;
        });
        return calls;
    }

    /**
     * Waits up to ten seconds until calls holds one whose key has the value, and returns it.
     */
    public static HashObject await(List<HashObject> calls, String key, Object value) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end) {
            for (HashObject call : calls) {
                // value must not be null; a record that lacks the key gives null from getObject
                // and is skipped.
                if (value.equals(call.getObject(key))) {
                    return call;
                }
            }
            // Checks every 20 ms; on timeout the error lists every record so far.
            Thread.sleep(20);
        }
        throw new AssertionError("no call with " + key + "=" + value + " in " + calls);
    }
}
