/*
 * Callbacks for right and left soft key presses, each receiving a SoftKeyEvent.
 */
package com.solbevik.ui;

public interface SoftKeyListener
{	
	public void keyPressedRightSoft(SoftKeyEvent e);
	public void keyPressedLeftSoft(SoftKeyEvent e);	
}
