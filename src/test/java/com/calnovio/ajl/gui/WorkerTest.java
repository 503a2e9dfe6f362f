/*
 * Tests Worker against recorded scripts. Each worker calls its script with a workerEvent naming
 * the phase, such as init, backgroundTask, update, done, cancelled, alreadyRunning or
 * longRunningTask. Workers made with a workerKey are registered under script name and key, as
 * slow:a, and RunOption decides what a second worker with the same key does.
 * LongRunningTask.detect calls a script when a worker is still running after a delay.
 */
package com.calnovio.ajl.gui;

import static org.junit.Assert.*;

import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.LongRunningTask;
import com.calnovio.ajl.Scripts;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.Test;

public class WorkerTest {

    /**
     * Builds arguments whose workerKey makes the worker register under script name and key.
     */
    private static HashObject keyed(String workerKey) {
        HashObject args = new HashObject();
        args.put("workerKey", workerKey);
        return args;
    }

    /**
     * A script whose background task runs until release is counted down (or it is interrupted).
     */
    private static Function<HashObject, Object> untilReleased(CountDownLatch release) {
        // Only the backgroundTask phase blocks, and the other phases return null at once. The wait
        // gives up after ten seconds, and an interrupt ends it quietly, so a cancelled worker can
        // finish.
        return a -> {
            if ("backgroundTask".equals(a.get("workerEvent"))) {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
            return null;
        };
    }

    @Test
    public void workerRunsEachPhase() throws Exception {
        List<HashObject> calls = Scripts.record("phases", a -> {
            if ("backgroundTask".equals(a.get("workerEvent"))) {
                // publish sends its pairs as one chunk; the update phase receives the chunks as a
                // list in taskResult.
                a.<Worker>getObject("worker").publish("step", "half");
                return "result";
            }
            return null;
        });
        new Worker("phases", new HashObject());

        assertEquals("init", calls.get(0).get("workerEvent"));
        List<HashObject> chunks = Scripts.await(calls, "workerEvent", "update").getObject("taskResult");
        assertEquals("half", chunks.get(0).get("step"));
        assertEquals("result", Scripts.await(calls, "workerEvent", "done").getObject("taskResult"));

        // A second run of the same unkeyed script, after the first finished, must fire no
        // cancelled event.
        new Worker("phases", new HashObject());
        assertTrue(calls.stream().noneMatch(c -> "cancelled".equals(c.get("workerEvent"))));
    }

    @Test
    public void runOptionsDecideWhatARunningWorkerDoes() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        List<HashObject> calls = Scripts.record("slow", untilReleased(release));
        Worker first = new Worker("slow", keyed("a"));
        assertSame(first, Worker.getWorker("slow:a"));
        // LET_FINISH_IF_RUNNING leaves the first worker registered and tells the script
        // alreadyRunning.
        new Worker("slow", null, keyed("a"), Worker.RunOption.LET_FINISH_IF_RUNNING);
        assertEquals("alreadyRunning", calls.get(calls.size() - 1).get("workerEvent"));
        assertSame(first, Worker.getWorker("slow:a"));

        // CANCEL_IF_RUNNING cancels the first worker and registers the new one, which
        // Worker.cancel then stops by its key.
        Worker second = new Worker("slow", keyed("a"), Worker.RunOption.CANCEL_IF_RUNNING);
        assertTrue(first.isCancelled());
        assertSame(first, Scripts.await(calls, "workerEvent", "cancelled").getObject("worker"));
        Worker.cancel("slow:a");
        assertTrue(second.isCancelled());

        // RUN_ALWAYS runs without registering, so nothing is found under slow:b.
        Worker always = new Worker("slow", keyed("b"), Worker.RunOption.RUN_ALWAYS);
        assertNull(Worker.getWorker("slow:b"));
        release.countDown();
        always.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void longRunningScriptFiresOnlyWhileTheWorkRuns() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        List<HashObject> work = Scripts.record("longWork", untilReleased(release));
        List<HashObject> notices = Scripts.record("stillWorking");
        Worker w = new Worker("longWork", new HashObject());

        // After 50 ms the still-running worker makes detect call stillWorking with that worker,
        // and the worker's own script is sent longRunningTask.
        LongRunningTask.detect("stillWorking", new HashObject(), w, 50);
        assertSame(w, Scripts.await(notices, "worker", w).getObject("worker"));
        Scripts.await(work, "workerEvent", "longRunningTask");
        release.countDown();
        Scripts.await(work, "workerEvent", "done");

        // The worker is done by now, so this call with a 1 ms delay must add no notice within the
        // 200 ms wait.
        LongRunningTask.detect("doneKey", "stillWorking", new HashObject(), w, 1);
        Thread.sleep(200);
        assertEquals(1, notices.size());
    }
}
