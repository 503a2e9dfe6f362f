/*
 * Shows a right-click popup menu over any of several source components, first making sure the
 * clicked component holds focus. A press or release on an unfocused source is parked in
 * fireAndRemove and focus is requested; focusGained then replays the stored event. When the event
 * is the platform's popup trigger and the optional condition holds, a fresh menu copied from the
 * template popupMenu is shown at the mouse position. That copy reflects the current text, icon and
 * enabled state of the template items.
 */
package com.calnovio.ajl.gui;

import com.calnovio.ajl.Condition;

import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

// responds to mouse events
// shows the popup menu
// copies the menu so that changes to the original are reflected in the popup
public class WireMenu implements EventListener, MouseListener, FocusListener {
	JComponent		src [];
	JPopupMenu		popupMenu,
						srcMenu;
	
	Condition		condition;
	
	PopupMenuListener[]	listeners;
	
	static boolean		isRegd	= false;
	MouseEvent			fireAndRemove	= null;
	
	Logger log = Logger.getLogger( WireMenu.class );
	
	public WireMenu( JComponent src[], JPopupMenu popupMenu ) {
		this( src, popupMenu, null );
	}

	public WireMenu( JComponent src[], JPopupMenu popupMenu, Condition condition ) {
		this.src				= src;
		this.condition		= condition;
		this.popupMenu		= popupMenu;
		
		registerListeners();
	}

	private void registerListeners() {
		for( JComponent src : this.src ) {
			src.addMouseListener( this );
		}
	}

	public void mouseClicked( MouseEvent arg0 )  {}
	public void mouseEntered( MouseEvent arg0 )  {}
	public void mouseExited( MouseEvent arg0 )   {}

	/**
	 * Both press and release are checked because which of them counts as the popup trigger depends
	 * on the platform.
	 */
	public void mousePressed( MouseEvent e ) {
		maybeShowPopup( e );
	}
	
	public void mouseReleased( MouseEvent e ) {
		maybeShowPopup( e );
	}
	
	private void maybeShowPopup( MouseEvent e ) {
		JComponent src = getSource( e );
		
		// fireAndRemove holds one pending event shared by all sources, so another click before
		// focus arrives replaces it.
		if( !src.hasFocus() ) {
			fireAndRemove = e;
			
			src.addFocusListener( this );
			src.requestFocus();
			
			return;
		}
		
		if( popupMenu.isPopupTrigger( e ) &&
			 ( condition == null || condition.satisfied() ) ) {
			// the appearance of the menu is contingent on other factors
			// not just being right-clicked, so the menu-items must
			// be dynamically generated to match the current state
			JPopupMenu menu = new JPopupMenu();

			// Menu items are copied field by field and separators are re-added, while other child
			// components are left out. A JMenu, being a JMenuItem, comes across as a plain item
			// without its children.
			for( int i = 0; i < popupMenu.getComponentCount(); i++ ) {
				Object o = popupMenu.getComponent( i );

				if( o instanceof JMenuItem ) {
					JMenuItem	srcItem = (JMenuItem) o;
	
					JMenuItem newItem = new JMenuItem();
					newItem.setIcon( srcItem.getIcon() );
					newItem.setText( srcItem.getText() );
					newItem.setAccelerator( srcItem.getAccelerator() );
					newItem.setFont( srcItem.getFont() );
					newItem.setEnabled( srcItem.isEnabled() );
					
					// only the first listener of the source item, if it has one, is carried over
					ActionListener[] l = srcItem.getActionListeners();
					
					if( l.length > 0 ) {
						newItem.addActionListener( l[0] );
					}
					newItem.setName( srcItem.getName() == null ? null : srcItem.getName().intern() );
					
					menu.add( newItem );
				} else if( o instanceof JSeparator ) {
					menu.addSeparator();
				}
			}
				
			menu.show( src, e.getX(), e.getY() );
		}
	}
	
	private JComponent getSource( MouseEvent e ) {
		for( JComponent src : this.src ) {
			if( e.getSource() == src ) {
				return src;
			}
		}
		
		return null;
	}
	
	public void setCondition( Condition condition ) {
		this.condition = condition;
	}

	public void focusGained(FocusEvent e) {
		// The pending event is cleared and the listener removed before the replay. This way each
		// stored click is replayed once, and later focus gains on the component do nothing.
		if( fireAndRemove != null ) {
			MouseEvent ev = fireAndRemove;
			fireAndRemove = null;
			
			((JComponent) e.getSource()).removeFocusListener( this );
			maybeShowPopup( ev );
		}
	}

	public void focusLost(FocusEvent e) {}
}
