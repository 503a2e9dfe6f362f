/*
 * Keeps the enabled state of a set of target components in step with events on one source
 * component. The constructor splits a colon-separated list of events and a list of states into
 * parallel arrays and interns them. It then attaches the listeners those event names need and sets
 * the starting state. Each listener callback picks an index, and doStateChange applies the state
 * name at that index to every target. For example, events "focusGained:focusLost" with states
 * "enabled:disabled" enable the targets while the source has focus and disable them once it loses
 * focus.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.Condition;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;

public class WireEvent	implements Runnable,
								FocusListener,
								TreeSelectionListener,
								ListSelectionListener,
								DocumentListener, CaretListener {
	private final static String DELIM = ":";

	public final static String  DISABLED       = "disabled".intern();
	public final static String  ENABLED        = "enabled".intern();

	public final static String  FOCUS_LOST     = "focusLost".intern();
	public final static String  FOCUS_GAINED   = "focusGained".intern();
	
	public final static String	SELECTED_TYPE  = "selectedType".intern();
	public final static String  ROW_SELECTED   = "rowSelected".intern();
	public final static String  CONTAINS_TEXT  = "containsText".intern();
	public final static String  SELECTED_TEXT  = "selectedText".intern();
	
	/**
	 * Returned by getEventType when an event name is not in eventType; handleStateChange then does
	 * nothing.
	 */
	public final static int IGNORE = -1;
	
	abstract private class Action {
		public abstract void execute();
	}
	String  [] 		eventType;
	Action				action;
	/**
	 * Index-aligned with eventType: each entry is the state applied when the event at the same
	 * index occurs, and only ENABLED or DISABLED have any effect.
	 */
	String	[] 		stateChange;
	JComponent 		src,            tgt [];
	/**
	 * Optional guards: a null condition lets the change through, while a set one must be satisfied
	 * at the moment of each change.
	 */
	Condition			enableCondition,
							disableCondition;
	
	public WireEvent( WindowContext   c,
	                  JComponent      src,
	                  JComponent      tgt [],
	                  String          eventType,
	                  String          stateChange ) {
		this.src         = src;
		this.tgt         = tgt;
		this.eventType   = eventType.split( DELIM );

		this.stateChange = stateChange.split( DELIM );
		
		internStrings();
		
		registerListeners();
		
		initState();
	}
	
	/**
	 * Every event and state name is compared by reference with ==, so each split part is interned
	 * here.
	 */
	private void internStrings() {
		for( int i = 0; i < eventType.length; i++ ) {
			eventType[i] = eventType[i].intern();
		}
		
		for( int i = 0; i < stateChange.length; i++ ) {
			stateChange[i] = stateChange[i].intern();
		}
	}

	/**
	 * The focus, tree and row flags stop a listener from being added twice when an event name
	 * repeats. A rowSelected source must be a JTable, and a containsText or selectedText source
	 * must be a JTextComponent, or the cast throws ClassCastException; selectedType registers only
	 * on a JTree.
	 */
	private void registerListeners() {
		boolean		focusAdded = false,
						treeSelAdded = false,
						rowSelAdded = false,
						inputListenerAdded = false,
						selTextListenerAdded = false;
		
		for( String eventType : this.eventType ) {
			if( ( eventType == FOCUS_GAINED || eventType == FOCUS_LOST ) && !focusAdded ) {
				src.addFocusListener( this );
				
				focusAdded = true;
			}
			if( eventType == SELECTED_TYPE && !treeSelAdded && src instanceof JTree ) {
				((JTree) src).addTreeSelectionListener( this );
				
				treeSelAdded = true;
			}
			if( eventType == ROW_SELECTED && !rowSelAdded ) {
				((JTable) src).getSelectionModel().addListSelectionListener( this );
				
				rowSelAdded = true;
			}
			if( eventType == CONTAINS_TEXT && !inputListenerAdded ) {
				((JTextComponent) src).getDocument().addDocumentListener( this );
			}
			if( eventType == SELECTED_TEXT && !selTextListenerAdded) {
				((JTextComponent) src).addCaretListener( this );
			}
		}
	}

	public void focusGained( FocusEvent event ) {
		handleStateChange( FOCUS_GAINED );
	}

	/**
	 * Focus moving into the menu bar, a menu, a menu item or the root pane leaves the state
	 * unchanged, so opening a menu does not fire focusLost handling. The same holds when focus
	 * moves to a component under a different focus cycle root. A null opposite component still
	 * counts as lost.
	 */
	public void focusLost( FocusEvent event ) {
		if( event.getOppositeComponent() instanceof JMenuBar ||
			 event.getOppositeComponent() instanceof JMenuItem ||
			 event.getOppositeComponent() instanceof JMenu 		||
			 event.getOppositeComponent() instanceof JRootPane ) {
			
			return;
		}
		
		if( event.getOppositeComponent() != null &&
			 event.getOppositeComponent().getFocusCycleRootAncestor() != src.getFocusCycleRootAncestor() ) {
			
			return;
		}

		handleStateChange( FOCUS_LOST );
	}
	
	public void valueChanged( TreeSelectionEvent e ) {
		// The second event name is the node type to match. With "selectedType:folder", a selected
		// NodeInfo whose type is "folder" gives index 0, while no selection, a null type or any
		// other type gives index 1.
		NodeInfo ni = (NodeInfo)( (JTree) src ).getLastSelectedPathComponent();
		
		if( ni == null || ni.getType() == null || ni.getType().intern() != eventType[1] ) {
			doStateChange( 1 );
		} else {
			doStateChange( 0 );
		}
	}
	
	public void valueChanged( ListSelectionEvent e ) {
		// if it's going to change again...
		if( e.getValueIsAdjusting() ) {
			return;
		}
		
		JTable data = (JTable) src;
		
		// Index 0 while at least one row is selected, index 1 once the selection is empty; the
		// intermediate events of a selection in progress are skipped above.
		if( data.getSelectedRows().length > 0 ) {
			doStateChange( 0 );
		} else {
			doStateChange( 1 );
		}
	}
	
	public void changedUpdate( DocumentEvent e ) {
		textChanged();
	}

	public void insertUpdate( DocumentEvent e ) {
		textChanged();
	}
	
	public void removeUpdate( DocumentEvent e ) {
		textChanged();
	}
	
	/**
	 * All three document callbacks land here. The result is index 0 when the document holds any
	 * characters and index 1 when it is empty.
	 */
	public void textChanged() {
		if( eventType[0] == CONTAINS_TEXT ) {
			if( ((JTextComponent) src).getDocument().getLength() > 0 ) {
				doStateChange( 0 );
			} else {
				doStateChange( 1 );
			}
		}
	}

	public void caretUpdate( CaretEvent e ) {
		if( eventType[0] == SELECTED_TEXT ) {
			// getSelectedText returns null when nothing is selected, so both null and empty
			// selections map to index 1.
			if( ((JTextComponent) src).getSelectedText() != null && ((JTextComponent) src).getSelectedText().length() > 0 ) {
				doStateChange( 0 );
			} else {
				doStateChange( 1 );
			}
		}
	}
	
	private void handleStateChange( String event ) {
		int ndx = getEventType( event );
		
		if( ndx != IGNORE ) {
			doStateChange( ndx );
		}
	}
	
	/**
	 * Comparing references is enough because both the constants and the split names are interned;
	 * the first matching position wins.
	 */
	private int getEventType( String event ) {
		for( int i = 0; i < eventType.length; i++ ) {
			if( eventType[i] == event ) {
				return i;
			}
		}
		
		return IGNORE;
	}
	
	/**
	 * Walks the event names in order and applies the current state for the first focus name that
	 * matches the source's focus, or for a selectedType or rowSelected entry, then stops. For
	 * "focusGained:focusLost" on an unfocused source, index 0 is passed over and index 1 is
	 * applied.
	 */
	private void initState() {
		for( int i = 0; i < eventType.length; i++ ) {
			
			if( eventType[i] == FOCUS_GAINED && src.hasFocus() ) {
				doStateChange( i );
				
				return;
			}
			if( eventType[i] == FOCUS_LOST && !src.hasFocus() ) {
				doStateChange(i);
			
				return;
			}
			if( eventType[i] == SELECTED_TYPE ) {
				NodeInfo ni = (NodeInfo)( (JTree) src ).getLastSelectedPathComponent();
				
				if( ni == null || ni.getType() == null || ni.getType().intern() != eventType[1] ) {
					doStateChange( 1 );
				} else {
					doStateChange( 0 );
				}
				
				return;
			}
			if( eventType[i] == ROW_SELECTED ) {
				JTable data = (JTable) src;
				
				if( data.getSelectedRows().length > 0 ) {
					doStateChange( 0 );
				} else {
					doStateChange( 1 );
				}
				
				return;
			}
			if( eventType[i] == CONTAINS_TEXT ) {
				if( ((JTextComponent) src).getDocument().getLength() > 0 ) {
					doStateChange( 0 );
				} else {
					doStateChange( 1 );
				}
			}
			if( eventType[0] == SELECTED_TEXT ) {
				if( ((JTextComponent) src).getSelectedText() != null && ((JTextComponent) src).getSelectedText().length() > 0 ) {
					doStateChange( 0 );
				} else {
					doStateChange( 1 );
				}
			}
		}
	}
	
	/**
	 * A target is only touched when its enabled flag differs from the wanted one, so its condition
	 * is consulted only when a change would happen. ndx must be below stateChange.length, or the
	 * lookup throws ArrayIndexOutOfBoundsException.
	 */
	private void doStateChange( int ndx ) {
		for( JComponent tgt : this.tgt ) {
			if( stateChange[ndx] == ENABLED && !tgt.isEnabled() ) {
				if( enableCondition == null || enableCondition.satisfied() ) {
					tgt.setEnabled( true );
				}
			} else if( stateChange[ndx] == DISABLED && tgt.isEnabled() ) {
				if( disableCondition == null || disableCondition.satisfied() ) {
					tgt.setEnabled( false );
				}
			}
		}
	}
	
	/**
	 * Defers the work to the event dispatch thread: the action if one is set, otherwise this
	 * object's run.
	 */
	public void fire() {
		if( action != null ) {
			SwingUtilities.invokeLater(
					new Runnable() { public void run() { action.execute(); } } );
		} else {
			SwingUtilities.invokeLater( this );
		}
	}

	private void processEvent() {
		
	}
	
	public void run() {
		processEvent();
	}
	
	public void setEnableCondition( Condition c ) {
		this.enableCondition = c;
	}
	
	public void setDisableCondition( Condition c ) {
		this.disableCondition = c;
	}

}
