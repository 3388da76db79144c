/*
 * Receives FocusEvent notifications, one callback for gain and one for loss.
 */
package com.solbevik.ui;

public interface FocusListener {
	public void focusGained(FocusEvent e);

	public void focusLost(FocusEvent e);
}
