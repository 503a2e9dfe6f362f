package com.calnovio.ajl;

import com.calnovio.ajl.gui.Worker;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.function.Function;

import javax.swing.SwingUtilities;

/**
 * Captures thread-local Context values on the calling thread and restores them in the new thread
 * before running the script.
 */
public class ScriptHelper implements Runnable {
  public static boolean useWebloader = false;
  public static boolean logConfigured = false;
  private HashObject tmpContext = null;
  private HashObject hashArgs;
  private String script;
  private Object[] args;


  public ScriptHelper(ThreadContext context, String script, Object ... args) {
    tmpContext = capture(context);
    this.script = script;
    this.args = args;
  }

  public ScriptHelper(ThreadContext context, String script, HashObject args) {
    tmpContext = capture(context);
    this.script = script;
    this.hashArgs = args;
  }

  /**
   * A context made from names takes this thread's local values under those names; one made from a
   * HashObject holds the values themselves.
   */
  private static HashObject capture(ThreadContext context) {
    if (context == null) {
      return null;
    }
    if (context.params == null) {
      return context.args;
    }
    HashObject values = new HashObject();
    for (int i = 0; i < context.params.length; i++) {
      values.put(context.params[i], Context.getLocal(context.params[i]));
    }
    return values;
  }

  /**
   * The args are added in order to a HashObject, so the script reads them as args.get(0), and so on.
   */
  public static Object script(String script, Object ... args) {
    HashObject list = new HashObject();
    for (Object arg : args) {
      list.add(arg);
    }
    return script(script, list);
  }

  /**
   * Applies the Function<HashObject, Object> registered in Context under the script's name to args
   * and returns its result. A null name runs nothing.
   */
  public static Object script(String script, HashObject args) {
    if (script == null) {
      return null;
    }
    Function<HashObject, Object> function = Context.get(script);
    if (function == null) {
      throw new IllegalArgumentException("no script registered as " + script);
    }
    return function.apply(args);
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
        // invokeAndWait hands the script's own exception on as the cause.
        Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
        if (!(t instanceof RuntimeException)) {
          throw new RuntimeException("invokeAndWait threw an exception", e);
        } else {
          throw (RuntimeException) t;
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
    new Worker(script, args);
  }

  public static void updateGUI(Runnable r) {
    SwingUtilities.invokeLater(r);
  }

  public static void thread(final String[] scripts, final HashObject args, boolean guithread) {
    // Scripts run in array order inside one task, on the event thread or a new thread, and share
    // args.
    Runnable task = new Runnable() {
      public void run() {
        for (String script : scripts) {
          ScriptHelper.script(script, args);
        }
      }
    };
    if (guithread) {
      SwingUtilities.invokeLater(task);
    } else {
      new Thread(task).start();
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
    // The HashObject constructor leaves args null, so hashArgs is used whenever it was given.
    if (args != null && this.hashArgs == null) {
      script(script, args);
    } else {
      script(script, hashArgs);
    }
  }
}
