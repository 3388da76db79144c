/*
 * Event for a keypad key press that carries a key code alongside the event id.
 */
package com.solbevik.ui;

public class NumericKeyEvent extends ComponentEvent {
	/**
	 * Ids run 0 to 9 in order, then star and pound, so a digit's id minus NUMERICKEY_0 gives the
	 * digit, e.g. 507 - 500 = 7.
	 */
	public static final int NUMERICKEY_FIRST = 500;
	public static final int NUMERICKEY_LAST = 511;
	public static final int NUMERICKEY_0 = 500;
	public static final int NUMERICKEY_1 = 501;
	public static final int NUMERICKEY_2 = 502;
	public static final int NUMERICKEY_3 = 503;
	public static final int NUMERICKEY_4 = 504;
	public static final int NUMERICKEY_5 = 505;
	public static final int NUMERICKEY_6 = 506;
	public static final int NUMERICKEY_7 = 507;
	public static final int NUMERICKEY_8 = 508;
	public static final int NUMERICKEY_9 = 509;
	public static final int NUMERICKEY_STAR = 510;
	public static final int NUMERICKEY_POUND = 511;

	/**
	 * Protected so subclasses such as ExtendedKeyEvent share it; set only in the constructor.
	 */
	protected int keycode;

	public NumericKeyEvent(Component source, int id, int keyCode) {
		super(source, id);
		keycode = keyCode;
	}

	public int getKeyCode() {
		return keycode;
	}
}
