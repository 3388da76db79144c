/*
 * Carries a navigation key press as an event, reusing the key code field and getter inherited from
 * NumericKeyEvent.
 */
package com.solbevik.ui;

public class ExtendedKeyEvent extends NumericKeyEvent {
	/**
	 * Ids 400 to 405 sit apart from the focus (300s), numeric (500s) and soft-key (600s) ranges.
	 */
	public static final int EXTENDEDKEY_FIRST = 400;
	public static final int EXTENDEDKEY_LAST = 405;

	public static final int EXTENDEDKEY_UP = 400;
	public static final int EXTENDEDKEY_DOWN = 401;
	public static final int EXTENDEDKEY_LEFT = 402;
	public static final int EXTENDEDKEY_RIGHT = 403;
	public static final int EXTENDEDKEY_ENTER = 404;
	public static final int EXTENDEDKEY_BACK = 405;

	public ExtendedKeyEvent(Component source, int id, int keyCode) {
		super(source, id, keyCode);
	}
}
