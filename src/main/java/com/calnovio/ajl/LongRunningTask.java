/*
 * Watches a running job and, if it is still going after a set delay, runs a registered script for
 * it. Each detect variant keeps a registry of watcher threads, stored in Context under this class
 * and keyed by a caller key or by the script name. No new watcher starts while the one under that
 * key is alive. The watcher is an AsynchTimer on a daemon thread. It sleeps for the delay, then
 * checks whether the watched Worker has finished or the watched Thread has died, and runs the
 * script only if the job is still going.
 */
package com.calnovio.ajl;

import com.calnovio.ajl.gui.Worker;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class LongRunningTask implements Runnable {
  private static Logger log = Logger.getLogger(LongRunningTask.class);

  /**
   * Watches a thread running this object's run method instead of a Worker; the key keeps a second
   * watcher from starting while the first is alive.
   */
  public void detect(String key, String script, HashObject args, long millis) {
    log.debug("LongRunningTask.detect() called");
    // The registry is created on first use and shared by every detect variant, so a key used with
    // one variant also blocks the others.
    HashObject detectorThreads = (HashObject) Context.get(LongRunningTask.class);
    if (detectorThreads != null) {
      Thread t = detectorThreads.getObject(key);
      if (t != null && t.isAlive())
        return;
    } else {
      detectorThreads = new HashObject();
      Context.putEnv(LongRunningTask.class, detectorThreads);
    }
    Thread t = new Thread(this);
    // Daemon threads do not keep the JVM running, so a pending watcher never delays shutdown.
    t.setDaemon(true);
    t.start();
    Thread detectorThread = new Thread(new AsynchTimer(script, args.copy(), t,
        millis));
    detectorThread.setDaemon(true);
    detectorThreads.put(key, detectorThread);
    log.debug("starting detector thread");
    detectorThread.start();
  }

  public static void detect(String key, String script, HashObject args, Worker w, long millis) {
    log.debug("LongRunningTask.detect() called");
    // A Worker that has already finished needs no watcher, so nothing is registered.
    if (w.isDone())
      return;
    HashObject detectorThreads = (HashObject) Context.get(LongRunningTask.class);
    if (detectorThreads != null) {
      Thread t = detectorThreads.getObject(key);
      if (t != null && t.isAlive())
        return;
    } else {
      detectorThreads = new HashObject();
      Context.putEnv(LongRunningTask.class, detectorThreads);
    }

    Thread detectorThread = new Thread(new AsynchTimer(script, args.copy(), w,
        millis));
    // The name shows key, script and delay in thread dumps; for key "k", script "s" and 500 ms it
    // is "DetectLongRunningTask:k:s:500".
    detectorThread.setName("DetectLongRunningTask:" + key + ":" + script + ":" + Long.toString(millis));
    detectorThread.setDaemon(true);
    detectorThreads.put(key, detectorThread);
    log.debug("starting detector thread");
    detectorThread.start();

  }

  public static void detect(String key, String script, HashObject args, Worker w, long millis,
      boolean edtThread) {
    log.debug("LongRunningTask.detect() called");
    if (w.isDone())
      return;
    HashObject detectorThreads = (HashObject) Context.get(LongRunningTask.class);
    if (detectorThreads != null) {
      Thread t = detectorThreads.getObject(key);
      if (t != null && t.isAlive())
        return;
    } else {
      detectorThreads = new HashObject();
      Context.putEnv(LongRunningTask.class, detectorThreads);
    }

    // The edtThread flag decides whether the script, once due, is queued on the Swing event thread
    // or run on the watcher thread itself.
    Thread detectorThread = new Thread(new AsynchTimer(script, args.copy(), w,
        millis, edtThread));
    detectorThread.setDaemon(true);
    detectorThreads.put(key, detectorThread);
    log.debug("starting detector thread");
    detectorThread.start();

  }

  public static void detect(String script, HashObject args, Worker w, long millis,
      boolean edtThread) {
    log.debug("LongRunningTask.detect() called");
    if (w.isDone())
      return;
    // The script name is the registry key, so a second call for the same script while its watcher
    // is alive does nothing.
    String key = script;
    HashObject detectorThreads = (HashObject) Context.get(LongRunningTask.class);
    if (detectorThreads != null) {
      Thread t = detectorThreads.getObject(key);
      if (t != null && t.isAlive())
        return;
    } else {
      detectorThreads = new HashObject();
      Context.putEnv(LongRunningTask.class, detectorThreads);
    }
    // The worker may finish while the registry is looked up; rechecking here avoids starting a
    // watcher that could only exit.
    if (w.isDone()) return;
    Thread detectorThread = new Thread(new AsynchTimer(script, args.copy(), w,
        millis, edtThread));
    detectorThread.setDaemon(true);
    detectorThreads.put(key, detectorThread);
    // If the worker finished after the put, the thread stays registered but unstarted; an
    // unstarted thread is not alive, so a later call with the same key still goes ahead.
    if (w.isDone()) return;
    log.debug("starting detector thread");
    detectorThread.start();

  }

  public static void detect(String script, HashObject args, Worker w, long millis) {
    log.debug("LongRunningTask.detect() called");
    if (w.isDone())
      return;
    String key = script;
    HashObject detectorThreads = (HashObject) Context.get(LongRunningTask.class);
    if (detectorThreads != null) {
      Thread t = detectorThreads.getObject(key);
      if (t != null && t.isAlive())
        return;
    } else {
      detectorThreads = new HashObject();
      Context.putEnv(LongRunningTask.class, detectorThreads);
    }
    if (w.isDone()) return;
    Thread detectorThread = new Thread(new AsynchTimer(script, args.copy(), w,
        millis));
    detectorThread.setDaemon(true);
    detectorThreads.put(key, detectorThread);
    if (w.isDone()) return;
    log.debug("starting detector thread");
    detectorThread.start();

  }

  public void run() {
  }

  /**
   * Sleeps for millis and then runs script with args if the watched job is still going; each
   * constructor sets either worker or thread, and run checks whichever is set.
   */
  private static class AsynchTimer implements Runnable {
    private Worker worker;
    private Thread thread;
    private long millis;
    private String script;
    private HashObject args;
    Logger log = Logger.getLogger(AsynchTimer.class);
    /**
     * Left false by the two four-argument constructors.
     */
    private boolean useEDT;

    AsynchTimer(String s, HashObject a, Worker w, long m) {
      log.debug("Async Timer created");
      worker = w;
      millis = m;
      script = s;
      args = a;
    }

    AsynchTimer(String s, HashObject a, Worker w, long m, boolean useEDT) {
      log.debug("Async Timer created");
      worker = w;
      millis = m;
      script = s;
      args = a;
      this.useEDT = useEDT;
    }

    AsynchTimer(String s, HashObject a, Thread t, long m) {
      log.debug("Async Timer created");
      thread = t;
      millis = m;
      script = s;
      args = a;
    }

    public void run() {
      // An interrupt during the sleep ends the timer without running the script.
      try {
        log.debug("Async Timer sleeping: " + millis + " millis");
        // Checking before the sleep lets a job that already finished end the timer without waiting
        // out the delay.
        if (worker != null && worker.isDone())
          return;
        if (thread != null && !thread.isAlive())
          return;
        // For example, with millis 2000 and a Worker still running after two seconds, the script
        // runs; if the Worker finished within them, nothing happens.
        Thread.sleep(millis);
        if (thread != null) {
          if (thread.isAlive()) {
            if (useEDT) {
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  ScriptHelper.script(script, args);
                }
              });
            } else {
              ScriptHelper.script(script, args);
            }
          }
        } else if (worker != null) {
          // The script gets the Worker as "worker" in its args so it can act on the job it was
          // launched for.
          args.put("worker", worker);
          if (!worker.isDone()) {
            if (useEDT) {
              log.trace("LRTD: launching edt:"+script);
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  ScriptHelper.script(script, args);
                }
              });
            } else {
              log.trace("LRTD: launching raw thread:"+script);
              final Worker myWorker = worker;
              try {
                // setLongRunning is applied on the event thread and waited for before the script
                // starts on this watcher thread; if that fails, the failure is rethrown unchecked
                // and the script does not run.
                SwingUtilities.invokeAndWait(new Runnable() {
                  public void run() {
                    myWorker.setLongRunning();
                  }
                });
              } catch (Exception e) {
                throw new RuntimeException(e);
              }
              ScriptHelper.script(script, args);              
            }
          }
        }
      } catch (InterruptedException e) {
      }

    }

  }

}
