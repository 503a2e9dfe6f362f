/*
 * Runs a script off the event dispatch thread through SwingWorker and reports each phase by
 * writing a workerEvent value into the shared args map before calling ScriptHelper.script. The
 * constructor runs the "init" phase on the calling thread, then execute() runs "backgroundTask" on
 * a worker thread. process sends "update" with the published chunks, and done sends "done" with
 * the result as taskResult; both go to the foreground script, which defaults to the background
 * one. Workers are kept in a "workerThreads" map in Context, keyed by script name plus an optional
 * ":"+workerKey. The RunOption decides how a new worker treats a registered one that has not
 * finished.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.Context;
import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.ScriptHelper;

import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class Worker extends SwingWorker {
	/**
	 * CANCEL_IF_RUNNING cancels an unfinished registered worker with the same key and replaces it,
	 * and LET_FINISH_IF_RUNNING cancels the new worker instead. RUN_ALWAYS starts regardless and
	 * is never registered, so getWorker and cancel(String) cannot find it.
	 */
	public static enum RunOption { CANCEL_IF_RUNNING, LET_FINISH_IF_RUNNING, RUN_ALWAYS };
	
	private static final String WORKER_EVENT = "workerEvent".intern();
	
	String				backgroundScript,
							foregroundScript;
	
	HashObject			args;
	
	Map					properties;
	
	Runnable				cancelAction;
	
	Logger log = Logger.getLogger( Worker.class );
	public Worker( String backgroundScript, HashObject args ) {
		this( backgroundScript, null, args, null, RunOption.CANCEL_IF_RUNNING );
	}
	
	public Worker( String backgroundScript, String foregroundScript, HashObject args ) {
		this( backgroundScript, foregroundScript, args, null, RunOption.CANCEL_IF_RUNNING );
	}
	
	public Worker( String backgroundScript, String foregroundScript, HashObject args, RunOption runOption ) {
		this( backgroundScript, foregroundScript, args, null, runOption );
	}

	public Worker( String backgroundScript, HashObject args, RunOption runOption ) {
		this( backgroundScript, null, args, null, runOption );
	}

	public Worker( String backgroundScript, HashObject args, Object listener ) {
		this( backgroundScript, null, args, (PropertyChangeListener) listener, RunOption.CANCEL_IF_RUNNING );
	}

	/**
	 * args gets a "worker" entry pointing at this instance before any script runs. A script "load"
	 * with workerKey "a" registers as "load:a"; without a workerKey it registers as "load".
	 */
	public Worker(	String backgroundScript, String foregroundScript,
						HashObject args, PropertyChangeListener listener,
						RunOption runOption ) {
		Worker w = null;
		
		this.args						= args;
		args.put( "worker", this );
		
		this.backgroundScript	= backgroundScript;
		
		if( foregroundScript != null ) {
			this.foregroundScript = foregroundScript;
		} else {
			this.foregroundScript = backgroundScript;
		}
		
		HashObject workers = Context.get( "workerThreads" );
		
		// workerKey is used to allow multiple instances of competing workers
		String workerKey = args.get( "workerKey" );
		
		if( workers != null ) {
			w = workers.getObject( workerKey == null ? backgroundScript : backgroundScript + ':' + workerKey );
				
			if( w != null ) {
				// CANCEL_IF_RUNNING cancels the registered worker while it runs, which runs that
				// worker's cancel action or its cancelled script.
				if( runOption == RunOption.CANCEL_IF_RUNNING && !w.isDone() ) {
					w.cancel();
				} else if( runOption == RunOption.LET_FINISH_IF_RUNNING && !w.isDone() ) {
					// call cancel() on self so that getter can know this worker was cancelled
					setProgress( 0 );
					
					// Returning here leaves the running worker registered and never starts this
					// one; only the alreadyRunning phase reaches the background script.
					cancel( true );
					
					args.put( WORKER_EVENT, "alreadyRunning" );
					
					ScriptHelper.script( backgroundScript, args );
					
					return;
				}
			}
		} else {
			workers = new HashObject();
			
			Context.putEnv( "workerThreads", workers );
		}
		
		if( runOption != RunOption.RUN_ALWAYS ) {
			workers.put( workerKey == null ? backgroundScript : backgroundScript + ':' + workerKey, this );
		}
		
		if( !isCancelled() ) {
			if( listener != null ) {
				addPropertyChangeListener( listener );
			}
			
			args.put( WORKER_EVENT, "init" );
			
			ScriptHelper.script( backgroundScript, args );
			
			// The init script can cancel this worker through the "worker" entry, which stops it
			// from being executed.
			if( !isCancelled() ) {
				execute();
			}
		}
	}
	
	@Override
	protected Object doInBackground() throws Exception {
		if( !isCancelled() ) {
			progress( 0 );
			
			args.put( WORKER_EVENT, "backgroundTask" );
	
			return ScriptHelper.script( backgroundScript, args );
		}
		
		return null;
	}
	
	public void setLongRunning() {
		args.put( WORKER_EVENT, "longRunningTask" );

		ScriptHelper.script( backgroundScript, args );
	}
	
	public void setAlreadyRunning() {		
		args.put( WORKER_EVENT, "alreadyRunning" );

		ScriptHelper.script( backgroundScript, args );
	}
	
	/**
	 * Progress is reset, and the cancel callback or the "cancelled" script runs before
	 * cancel(true) interrupts the task. Afterwards done sees isCancelled and skips the "done"
	 * script.
	 */
	public void cancel() {
		setProgress( 0 );
		
		if( cancelAction != null ) {
			cancelAction.run();
		} else {
			args.put( WORKER_EVENT, "cancelled" );
			
			ScriptHelper.script( backgroundScript, args );
		}
		
		cancel( true );
	}
	
	/**
	 * SwingWorker calls this on the event dispatch thread. An exception thrown by the background
	 * script surfaces from get() and is rethrown wrapped in a RuntimeException.
	 */
	@Override
	protected void done() {
		try {
			if( !isCancelled() ) {
				args.put( WORKER_EVENT, "done" );
				args.put( "taskResult", get() );
				  
				ScriptHelper.script( foregroundScript, args );
			}
		} catch( Exception e ) {
			throw new RuntimeException( e );
		}
	}
	
	public void publish( Object o ) {
		if( !isCancelled() ) {
			super.publish( o );
		}
	}
	
	public void progress( int n ) {
		if( !isCancelled() ) {
			setProgress( n );
		}
	}
	
	/**
	 * Wraps the pair in a one-entry HashObject, so process hands the foreground script a list of
	 * such maps.
	 */
	public void publish( String key, Object value ) {
		HashObject chunk = new HashObject();
		chunk.put( key, value );
		super.publish( chunk );
	}

	/**
	 * SwingWorker may batch several publish calls into one chunks list.
	 */
	@Override
	protected void process( List chunks ) {
		if( !isCancelled() ) {
			args.put( WORKER_EVENT, "update" );
			args.put( "taskResult", chunks );
			
			ScriptHelper.script( foregroundScript, args );
		}
	}
	
	public void onCancelDo( Runnable r ) {
		cancelAction = r;
	}
	
	/**
	 * name must be the full registry key, for example "load:a" for a worker started with workerKey
	 * "a".
	 */
	public static void cancel( String name ) {
		HashObject workers = Context.get( "workerThreads" );
		
		if( workers != null ) {
			Worker w = workers.getObject( name );
			
			if( w != null ) {
				w.cancel();	// this will also fire the cancel script or the cancel action
			}
		}
	}
	
	public static Worker getWorker( String name ) {
		Worker w = null;
		HashObject workers = Context.get( "workerThreads" );
		
		if( workers != null ) {
			w = workers.getObject( name );
		}
		
		return w;
	}
	
	/**
	 * The map is created on the first write; getProperty returns null until then.
	 */
	public void setProperty( String key, Object value ) {
		if( properties == null ) {
			properties = new HashMap();
		}
		
		properties.put( key, value );
	}
	
	public <T> T getProperty( String key ) {
		if( properties == null ) {
			return null;
		}
		
		return (T) properties.get( key );
	}
}
