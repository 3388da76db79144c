/*
 * Abstract base for editable text built on TextSystem: it starts from an optional default string,
 * puts the cursor after it and marks itself focusable. Focus events set the focus-owner flag and
 * repaint, so a subclass can draw its cursor only while focused. All numeric and navigation key
 * callbacks are left abstract, and maxChars and cursorColor are kept here for subclasses.
 */
package com.solbevik.ui;

public abstract class TextField extends TextSystem implements NumericKeyListener, ExtendedKeyListener, FocusListener {
	protected int maxChars = 160;
	protected int cursorColor = 0x000000;
	protected int cursorPos = 0;

	public TextField() {
		super("");
		this.setFocusable(true);
	}

	public TextField(String defaultEntry) {
		super(defaultEntry);
		// The cursor is a character index, so the string's length puts it after the last default
		// character; for example, "abc" gives 3.
		cursorPos = defaultEntry.length();
		this.setFocusable(true);
	}

	public void setCursorColor(int curColor) {
		cursorColor = curColor;
	}

	public void focusGained(FocusEvent e) {
		this.setFocusOwner(true);
		repaint();
	}

	public void focusLost(FocusEvent e) {
		this.setFocusOwner(false);
		repaint();
	}

	public void setMaxChars(int max) {
		maxChars = max;
	}

	public abstract void keyPressedPound(NumericKeyEvent e);

	public abstract void keyPressedStar(NumericKeyEvent e);

	public abstract void keyPressed9(NumericKeyEvent e);

	public abstract void keyPressed8(NumericKeyEvent e);

	public abstract void keyPressed7(NumericKeyEvent e);

	public abstract void keyPressed6(NumericKeyEvent e);

	public abstract void keyPressed5(NumericKeyEvent e);

	public abstract void keyPressed4(NumericKeyEvent e);

	public abstract void keyPressed3(NumericKeyEvent e);

	public abstract void keyPressed2(NumericKeyEvent e);

	public abstract void keyPressed1(NumericKeyEvent e);

	public abstract void keyPressed0(NumericKeyEvent e);

	public abstract void keyPressedBack(ExtendedKeyEvent e);

	public abstract void keyPressedEnter(ExtendedKeyEvent e);

	public abstract void keyPressedRight(ExtendedKeyEvent e);

	public abstract void keyPressedLeft(ExtendedKeyEvent e);

	public abstract void keyPressedDown(ExtendedKeyEvent e);

	public abstract void keyPressedUp(ExtendedKeyEvent e);
}
