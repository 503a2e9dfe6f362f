/*
 * Shows modal confirm, message and text-input dialogs built from JOptionPane. For confirmations it
 * searches the option pane's accessible children for a button labelled "No", then makes that
 * button the default and gives it focus once the dialog opens. Each method blocks until the dialog
 * closes, disposes it, and then reads the pane's value.
 */
package com.calnovio.ajl.gui;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicOptionPaneUI;

public class OptionPaneHacks {

	public static boolean popupConfirm(final Component parent, final String title, final String msg) {
		return popupConfirm(parent, title, msg, null);
	}
	
	public static boolean popupConfirm(final Component parent,final  String title,final String msg,final String windowIconPath) {
		JButton noButton=null;
		// YES_NO_OPTION with a warning icon; the result is read from getValue after the dialog
		// closes.
		JOptionPane oPane=new JOptionPane(msg,JOptionPane.WARNING_MESSAGE,JOptionPane.YES_NO_OPTION);
		
		// locate the "No" button so it can be made the default one
		BasicOptionPaneUI ui = (BasicOptionPaneUI) oPane.getUI();
		int c = ui.getAccessibleChildrenCount(oPane);
		for(int i=0;i<c;i++) {
			Object o = ui.getAccessibleChild(oPane, i);
			if(o instanceof JPanel){
				JPanel p=(JPanel)o;				
				// Normally only a panel whose name contains "buttonArea" is searched; under
				// Leopard any named panel is searched.
				if(p.getName()!=null&&(p.getName().contains("buttonArea")||LF.isLeopard)){
					for(Component jc:p.getComponents()){
						if(jc instanceof JButton){
							String txt=((JButton)jc).getText();
							// Matches by visible text, so a button labelled anything other than
							// "No" is not found, noButton stays null, and no default is set.
							if("No".equals(txt)){
								noButton=(JButton)jc;
							}					
						}
					}
				}
			}
		}		
		// createDialog returns a modal dialog, so setVisible below blocks until the user answers.
		final JDialog dialog = oPane.createDialog(parent, title);
		if(windowIconPath!=null){		
			// Any failure while loading the icon is ignored, so the dialog still shows without it.
			try{dialog.setIconImage(new ImageIcon(windowIconPath).getImage());}catch(Throwable e){}					
		}
		final JButton  myButton=noButton;
		// The default button and focus are applied when the window opens and again on its first
		// focus gain; the done flag limits the focus handler to one run.
		WindowAdapter adapter = new WindowAdapter() {
			boolean done=false;
			public void windowGainedFocus(WindowEvent we) {
				if (!done && myButton != null) {					
					JRootPane pane = SwingUtilities.getRootPane(myButton);					
					if (pane == null) {
						pane = dialog.getRootPane();
					}
					if (pane != null) {						
						pane.setDefaultButton(myButton);
						myButton.requestFocus();
					}
					done=true;
				}
			}
			public void windowOpened(WindowEvent e) {				
				if (myButton != null) {					
					JRootPane pane = SwingUtilities.getRootPane(myButton);					
					if (pane == null) {
						pane = dialog.getRootPane();
					}
					if (pane != null) {						
						pane.setDefaultButton(myButton);
						myButton.requestFocus();
					}					
				}
			}
		};
		dialog.addWindowListener(adapter);
		dialog.addWindowFocusListener(adapter);
		dialog.setVisible(true);
		dialog.dispose();
		Integer value = (Integer) oPane.getValue();
		// YES_OPTION and OK_OPTION are both 0, so only Yes returns true; No or closing the window
		// returns false.
		return (value != null && JOptionPane.OK_OPTION == value.intValue());
	}
	public static void popupMessage(final String title,final String msg,final String windowIconPath) {		
		JOptionPane oPane=new JOptionPane(msg,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);			

		JDialog dialog = oPane.createDialog(oPane, title);
		
		// Icon failures are swallowed, and the message still shows.
		try{dialog.setIconImage(new ImageIcon(windowIconPath).getImage());}catch(Throwable e){}					
		
		dialog.setVisible(true);
		dialog.dispose();
	}
	public static String popupQuestion(final String title,final String question,final String initialValue,final String windowIconPath) {		
		JOptionPane oPane=new JOptionPane(question,JOptionPane.QUESTION_MESSAGE,JOptionPane.OK_CANCEL_OPTION);
		// A text field holding initialValue takes the answer.
		oPane.setWantsInput(true);
		// The input field starts with initialValue, which can be null.
		oPane.setInitialSelectionValue(initialValue);
				
		JDialog dialog = oPane.createDialog(oPane, title);
		
		try{dialog.setIconImage(new ImageIcon(windowIconPath).getImage());}catch(Throwable e){}					
		
		dialog.setVisible(true);
		dialog.dispose();
		Integer value=(Integer)oPane.getValue();
		String input=(String)oPane.getInputValue();
		
		// The typed text is returned only after OK; Cancel, closing the window or a null input
		// returns null.
		return (input != null && value != null && JOptionPane.OK_OPTION ==value.intValue()) ? input : null;
		
	}

}
