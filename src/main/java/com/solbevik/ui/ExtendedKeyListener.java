/*
 * Callbacks for the six navigation keys, one per ExtendedKeyEvent constant from EXTENDEDKEY_UP
 * through EXTENDEDKEY_BACK.
 */
package com.solbevik.ui;

public interface ExtendedKeyListener {
	public void keyPressedUp(ExtendedKeyEvent e);

	public void keyPressedDown(ExtendedKeyEvent e);

	public void keyPressedLeft(ExtendedKeyEvent e);

	public void keyPressedRight(ExtendedKeyEvent e);

	public void keyPressedEnter(ExtendedKeyEvent e);

	public void keyPressedBack(ExtendedKeyEvent e);
}
