/*
 * Event for focus changes; ids 300 and 301 mark gained and lost, bounded by FOCUS_FIRST and
 * FOCUS_LAST.
 */
package com.solbevik.ui;

public class FocusEvent extends ComponentEvent {
	public static final int FOCUS_FIRST = 300;
	public static final int FOCUS_LAST = 301;

	public static final int FOCUS_GAINED = 300;
	public static final int FOCUS_LOST = 301;

	public FocusEvent(Component source, int id) {
		super(source, id);
	}
}
