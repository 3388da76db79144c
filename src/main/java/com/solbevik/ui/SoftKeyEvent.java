/*
 * Event for the two soft keys, carrying a key code besides the id; SOFTKEY_RIGHT takes 600 and
 * SOFTKEY_LEFT 601.
 */
package com.solbevik.ui;

public class SoftKeyEvent extends ComponentEvent {
	public static final int SOFTKEY_FIRST = 600;
	public static final int SOFTKEY_LAST = 601;

	public static final int SOFTKEY_RIGHT = 600;
	public static final int SOFTKEY_LEFT = 601;

	protected int keycode;

	public SoftKeyEvent(Component source, int id, int keyCode) {
		super(source, id);
		keycode = keyCode;
	}

	public int getKeyCode() {
		return keycode;
	}
}
