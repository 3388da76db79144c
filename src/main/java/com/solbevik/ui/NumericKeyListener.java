/*
 * Callbacks for the twelve keypad keys, one per NumericKeyEvent constant: digits 0 to 9, then star
 * and pound, matching ids 500 to 511.
 */
package com.solbevik.ui;

public interface NumericKeyListener {
	public void keyPressed0(NumericKeyEvent e);

	public void keyPressed1(NumericKeyEvent e);

	public void keyPressed2(NumericKeyEvent e);

	public void keyPressed3(NumericKeyEvent e);

	public void keyPressed4(NumericKeyEvent e);

	public void keyPressed5(NumericKeyEvent e);

	public void keyPressed6(NumericKeyEvent e);

	public void keyPressed7(NumericKeyEvent e);

	public void keyPressed8(NumericKeyEvent e);

	public void keyPressed9(NumericKeyEvent e);

	public void keyPressedStar(NumericKeyEvent e);

	public void keyPressedPound(NumericKeyEvent e);
}
