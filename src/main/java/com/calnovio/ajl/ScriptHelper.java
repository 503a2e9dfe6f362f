package com.calnovio.ajl;

import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * Captures thread-local Context values on the calling thread and restores them in the new thread
 * before running the script.
 */
public class ScriptHelper implements Runnable {
  public static boolean useWebloader = false;
  public static boolean logConfigured = false;
  private HashObject tmpContext = null;
  private HashObject args2;
  private String script;
  private Object[] args;


  public ScriptHelper(ThreadContext context, String script, Object ... args) {
    if (context != null) {
      tmpContext = new HashObject();
      // context must come from the String constructor, since params is null otherwise.
      for (int i = 0; i < context.params.length; i++) {
        tmpContext.put(context.params[i], Context.getLocal(context.params[i]));
      }
    }
    this.script = script;
    this.args = args;
  }

  public ScriptHelper(ThreadContext context, String script, HashObject args) {
    if (context != null) {
      tmpContext = new HashObject();
      for (int i = 0; i < context.params.length; i++) {
        tmpContext.put(context.params[i], Context.getLocal(context.params[i]));
      }
    }
    this.script = script;
    this.args2 = args;
  }

  public static Object script(String script, Object ... args) {
    return null;
  }

  public static Object script(String script, HashObject args) {
    return null;
  }

  public static void thread(ThreadContext tcontext, String script, Object ... args) {
    ScriptHelper t = new ScriptHelper(tcontext, script, args);
    new Thread(t).start();
  }

  public static void thread(String script, Object ... args) {
    ScriptHelper t = new ScriptHelper(null, script, args);
    new Thread(t).start();
  }

  public static void thread(String script, HashObject args) {
    ScriptHelper t = new ScriptHelper(null, script, args);
    new Thread(t).start();
  }

  /**
   * wait true blocks until the script finishes on the event thread. Checked exceptions are wrapped
   * and runtime ones rethrown.
   */
  public static void guiThread(final String script, final HashObject args, boolean wait) {
    if (wait) {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            ScriptHelper.script(script, args);
          }
        });
      } catch (Exception e) {
        if (!(e instanceof RuntimeException)) {
          throw new RuntimeException("invokeAndWait threw an exception", e);
        } else {
          throw (RuntimeException) e;
        }
      }
    } else {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          ScriptHelper.script(script, args);
        }
      });
    }
  }

  public static void worker(String script, HashObject args) {
    throw new RuntimeException("wtf");
  }

  public static void updateGUI(Runnable r) {
    SwingUtilities.invokeLater(r);
  }

  public static void thread(final String[] scripts, final HashObject args, boolean guithread) {
    if (guithread) {
      // Scripts run in array order inside one event-thread task and share args.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          for (String script : scripts) {
            ScriptHelper.script(script, args);
          }
        }
      });
    }
  }


  public void run() {
    if (this.tmpContext != null) {
      Iterator iter = this.tmpContext.keySet().iterator();
      while (iter.hasNext()) {
        String key = (String) iter.next();
        Context.putLocal(key, tmpContext.getObject(key));
      }
    }
    // The HashObject constructor leaves args null, so args2 is used whenever it was given.
    if (args != null && this.args2 == null) {
      script(script, args);
    } else {
      script(script, args2);
    }
  }
}
