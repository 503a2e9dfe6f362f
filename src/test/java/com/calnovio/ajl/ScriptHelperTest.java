/*
 * Checks that ScriptHelper runs functions registered in Context by name: on the calling thread, on
 * new threads, on the Swing event thread and on a worker. It also checks that a ThreadContext
 * carries chosen values into the new thread. The threaded scripts finish later, so their calls are
 * recorded through Scripts.record and waited for with Scripts.await. The file also covers Tail's
 * line-by-line output, ExceptionUtil.getRootCause, and the cause and message of the wrapper
 * exceptions.
 */
package com.calnovio.ajl;

import static org.junit.Assert.*;

import com.calnovio.ajl.gui.EventHandler;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ScriptHelperTest {

    /**
     * The tag lets Scripts.await pick out which recorded call came from which way of starting the
     * thread.
     */
    private static HashObject tagged(String tag) {
        HashObject args = new HashObject();
        args.put("tag", tag);
        return args;
    }

    @Test
    public void scriptRunsTheRegisteredFunctionAndReturnsItsResult() {
        // Positional arguments reach the function as a.get(0) and a.get(1), so script("add", 2, 3)
        // gives 5.
        Context.putEnv("add", (Function<HashObject, Object>) a -> (Integer) a.get(0) + (Integer) a.get(1));
        Context.putEnv("hello", (Function<HashObject, Object>) a -> "hi " + a.get("name"));
        HashObject args = new HashObject();
        args.put("name", "ann");

        assertEquals(5, ScriptHelper.script("add", 2, 3));
        assertEquals("hi ann", ScriptHelper.script("hello", args));
        // A null name gives null; an unregistered name throws IllegalArgumentException whose
        // message names the script.
        assertNull(ScriptHelper.script(null, args));
        try {
            ScriptHelper.script("nothingRegistered", args);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("nothingRegistered"));
        }
    }

    @Test
    public void threadsRunTheScriptWithTheCarriedContext() throws Exception {
        // A call with no tag is tagged with its first positional argument. Each call also records
        // the user seen through Context and whether it ran on the event dispatch thread.
        List<HashObject> calls = Scripts.record("threaded", a -> {
            if (a.get("tag") == null) {
                a.put("tag", a.get(0));
            }
            a.put("user", Context.get("user"));
            a.put("edt", SwingUtilities.isEventDispatchThread());
            return null;
        });
        // ann is set only for this thread. ThreadContext("user") carries it into the new thread,
        // ThreadContext(values) supplies bob instead, and a plain thread sees no user.
        Context.putLocal("user", "ann");
        HashObject values = new HashObject();
        values.put("user", "bob");

        ScriptHelper.thread(new ThreadContext("user"), "threaded", "names");
        ScriptHelper.thread(new ThreadContext(values), "threaded", "values");
        ScriptHelper.thread("threaded", tagged("plain"));
        List<HashObject> second = Scripts.record("second");
        // Both scripts run with the same arguments; the edt check below shows that with false the
        // second one ran off the event thread.
        ScriptHelper.thread(new String[] {"threaded", "second"}, tagged("many"), false);
        // Awaited at once: with true, the script is expected to have run on the event dispatch
        // thread.
        ScriptHelper.guiThread("threaded", tagged("gui"), true);
        assertEquals(Boolean.TRUE, Scripts.await(calls, "tag", "gui").getObject("edt"));
        ScriptHelper.worker("threaded", tagged("worker"));
        // "who" arrives as the first positional argument and so becomes the tag; the call also
        // sees ann, the user set on this thread.
        EventHandler.handle("who", "threaded");

        assertEquals("ann", Scripts.await(calls, "tag", "names").get("user"));
        assertEquals("bob", Scripts.await(calls, "tag", "values").get("user"));
        assertNull(Scripts.await(calls, "tag", "plain").getObject("user"));
        assertEquals("ann", Scripts.await(calls, "tag", "who").get("user"));
        assertEquals(Boolean.FALSE, Scripts.await(second, "tag", "many").getObject("edt"));
        // The worker run is found by "workerEvent" being "done", a value the script body never
        // sets itself.
        Scripts.await(calls, "workerEvent", "done");
    }

    @Test
    public void tailHandsEachLineOfOutputToTheCaller() {
        List<String> lines = new ArrayList<String>();
        // The expected lines show that with true the arguments pass through a shell: ";" splits
        // the commands and "1>&2" sends err to stderr, which is read as well. With false, ";y"
        // stays a literal argument and echo prints "x ;y".
        new Tail("printf", new String[] {"'a\\nb\\n'", ";", "echo", "err", "1>&2"}, true, lines::add).run();
        new Tail("echo", new String[] {"x", ";y"}, false, lines::add).run();
        assertEquals(List.of("a", "b", "err", "x ;y"), lines);
    }

    @Test
    public void rootCauseIsTheInnermostCause() {
        SQLException root = new SQLException("root");
        // getRootCause follows getCause down to the innermost exception; for an exception with no
        // cause it gives null.
        assertSame(root, ExceptionUtil.getRootCause(new RuntimeException(new IOException(root))));
        assertNull(ExceptionUtil.getRootCause(root));

        IOException io = new IOException("disk");
        // Each wrapper keeps the cause and has the message "disk". For the first three this is the
        // cause's own message, not the "java.io.IOException: disk" that RuntimeException(cause)
        // would give.
        for (RuntimeException e : new RuntimeException[] {new FileIOException(io), new AlreadyExistsException(io),
                new ScriptSecurityException(io), new CheckedExceptionWrapper(io, "disk"), new NotLoggedInException(io, "disk")}) {
            assertSame(io, e.getCause());
            assertEquals("disk", e.getMessage());
        }
    }
}
