/*
 * Multi-tap keypad entry: each press of keys 1 to 9 cycles through that key's characters and
 * replaces the one just inserted, until a timer commits it by moving the cursor past it. Keys 0
 * and pound insert '0' and a space at once and schedule an immediate commit. The key handlers and
 * TimeoutTask change the same cursor and cycle fields, mostly while holding this field's lock.
 * calcWrapPoints follows the line the cursor is on, so paint can draw the cursor there.
 */
package com.solbevik.ui;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public class TextFieldMulti extends TextField {
	// key map
	protected static final char[][] charMap = { { '0' },
			{ '.', ',', '@', '1', '?', '!', '*', '#', '/' }, { 'A', 'B', 'C' },
			{ 'D', 'E', 'F' }, { 'G', 'H', 'I' }, { 'J', 'K', 'L' },
			{ 'M', 'N', 'O' }, { 'P', 'Q', 'R', 'S' }, { 'T', 'U', 'V' },
			{ 'W', 'X', 'Y', 'Z' }, { '*' }, { ' ' } };
	/**
	 * ID of the key whose character is still pending; 0 means none, so the next press does not
	 * move the cursor first.
	 */
	protected int lastKeyPressed = 0;
	protected int charMapPos = 0;
	/**
	 * Milliseconds a multi-tap character stays pending before TimeoutTask commits it.
	 */
	public static long TIMEOUT = 2000;
	protected Timer timeOut = null;
	/**
	 * True from a multi-tap press until the commit; keyPressedBack uses it to delete the pending
	 * character at the cursor.
	 */
	protected boolean timeOutInProgress = false;
	/**
	 * Case step for the current key: state++ at the end of a row moves it from UPPERCASE to
	 * LOWERCASE to NUMERIC.
	 */
	protected int state = 0;
	/**
	 * MIXED lets state cycle, while any value of 0 or more forces that state on every press.
	 */
	protected int lockedMode = MIXED;
	public static final int MIXED = -1;
	public static final int UPPERCASE = 0;
	public static final int LOWERCASE = 1;
	public static final int NUMERIC = 2;
	/**
	 * Index of the cursor's line; mWrapArray[curWrap - 1] holds the string index where that line
	 * starts.
	 */
	protected int curWrap = 0;
	protected int oldWrapArraySize = 0;
	protected int curHeight = 0;
	protected int[] mWrapArray = new int[20]; // for now we are assuming that we
												// wont need to save more than
												// 20 wrap points
	// =====================================================================================
	// init
	// =====================================================================================
	public TextFieldMulti() {
	}

	public TextFieldMulti(String defaultText) {
		super(defaultText);
	}

	// =====================================================================================
	// key events
	// =====================================================================================
	public synchronized void keyPressedHandler(NumericKeyEvent e) {
		int curKeyPos;
		// Every press restarts the commit timer, so a pending character is committed TIMEOUT ms
		// after the last press.
		if (timeOut != null) {
			timeOut.cancel();
			timeOut = null;
		}

		timeOut = new Timer();
		timeOutInProgress = true;
		timeOut.schedule(new TimeoutTask(this), TIMEOUT);

		// A different key, or numeric lock, starts a fresh cycle; if another key's character was
		// pending, the cursor first steps past it so the new character goes after it.
		if (e.getID() != lastKeyPressed || lockedMode == NUMERIC) {
			if ((lastKeyPressed != 0) && lockedMode != NUMERIC) {
				cursorPos++;
			}

			charMapPos = 0;
			state = UPPERCASE;
		}

		// Key IDs are offset from NUMERICKEY_0 to pick a charMap row, so NUMERICKEY_0 + 2 selects
		// {'A','B','C'}.
		curKeyPos = e.getID() - NumericKeyEvent.NUMERICKEY_0;

		// if our last key is the same, we really just want to cycle through the
		// map
		if (getString().length() > 0 && lastKeyPressed == e.getID()
				&& cursorPos == getString().length() - 1) {
			// A repeat press with the cursor on the last character removes the pending character
			// so the next one in the cycle replaces it.
			popChar();
		}

		if (charMapPos < charMap[curKeyPos].length) {
			if (lockedMode >= 0) {
				state = lockedMode;
			}

			// if we are in any state but uppercase state
			if ((state != UPPERCASE) && (curKeyPos != 1 || lockedMode == NUMERIC)) {
				if (state == LOWERCASE) { // lowercase
					// Lowercase is made by OR-ing 32 into the letter, so 'A' (65) becomes 'a'
					// (97).
					insertCharAt((char) (charMap[curKeyPos][charMapPos] | 32),
							cursorPos);
				} else { // numeric
					// Numeric state inserts the row's own digit, so row 5 gives '5'.
					insertCharAt(
							new Integer(curKeyPos).toString().charAt(0),
							cursorPos);

					// Under numeric lock each digit is committed at once by a zero-delay timer
					// instead of waiting TIMEOUT.
					if (lockedMode == NUMERIC) {
						timeOut.cancel();
						timeOut = new Timer();
						timeOut.schedule(new TimeoutTask(this), 0);
					}

					// With charMapPos at -1, the increment below gives 0, so the next press of the
					// same key starts again at the row's first letter.
					state = UPPERCASE;
					charMapPos = -1;
				} // end else
			} else { // uppercase
				insertCharAt(charMap[curKeyPos][charMapPos], cursorPos);
			}
		} // end if

		// Walks the row and, at its end, goes back to 0 and steps the case; for example, key 2
		// gives A, B, C, then a, b, c, then '2', then A again.
		if (charMapPos < charMap[curKeyPos].length - 1) {
			charMapPos++;
		} else {
			state++;
			charMapPos = 0;
		}

		lastKeyPressed = e.getID();
	} // end keyPressedHandler

	// =====================================================================================
	public synchronized void keyPressed0(NumericKeyEvent e) {
		if (isFocusOwner) {
			// using numeric entry mode
			if (timeOut != null) {
				if (cursorPos < getString().length()) // not yet advanced by the timer
					cursorPos++;
				timeOut.cancel();
			}

			// '0' skips the multi-tap cycle, and the zero-delay TimeoutTask moves the cursor past
			// it and clears lastKeyPressed.
			insertCharAt('0', cursorPos);

			timeOut = new Timer();
			timeOut.schedule(new TimeoutTask(this), 0);
		}
	}

	public void keyPressed1(NumericKeyEvent e) {
		if (isFocusOwner) {
			keyPressedHandler(e);
		}
	}

	public void keyPressed2(NumericKeyEvent e) {
		if (isFocusOwner) {
			keyPressedHandler(e);
		}
	}

	public void keyPressed3(NumericKeyEvent e) {
		if (isFocusOwner) {
			keyPressedHandler(e);
		}
	}

	public void keyPressed4(NumericKeyEvent e) {
		if (isFocusOwner) {
			keyPressedHandler(e);
		}
	}

	public void keyPressed5(NumericKeyEvent e) {
		if (isFocusOwner) {
			keyPressedHandler(e);
		}
	}

	public void keyPressed6(NumericKeyEvent e) {
		if (isFocusOwner) {
			keyPressedHandler(e);
		}
	}

	public void keyPressed7(NumericKeyEvent e) {
		if (isFocusOwner) {
			keyPressedHandler(e);
		}
	}

	public void keyPressed8(NumericKeyEvent e) {
		if (isFocusOwner) {
			keyPressedHandler(e);
		}
	}

	public void keyPressed9(NumericKeyEvent e) {
		if (isFocusOwner) {
			keyPressedHandler(e);
		}
	}

	// =====================================================================================
	public void keyPressedStar(NumericKeyEvent e) {
	}

	// =====================================================================================
	public synchronized void keyPressedPound(NumericKeyEvent e) {
		if (isFocusOwner) {
			if (timeOut != null) {
				if (cursorPos < getString().length()) // not yet advanced by the timer
					cursorPos++;
				timeOut.cancel();
			}

			// A space is inserted and committed the same way key 0 inserts '0'.
			insertCharAt(' ', cursorPos);

			timeOut = new Timer();
			timeOut.schedule(new TimeoutTask(this), 0);
		}
	}

	// =====================================================================================
	public void keyPressedUp(ExtendedKeyEvent e) {
		if (isFocusOwner) {

		}
	}

	// =====================================================================================
	public void keyPressedDown(ExtendedKeyEvent e) {
		if (isFocusOwner) {

		}
	}

	// =====================================================================================
	public void keyPressedLeft(ExtendedKeyEvent e) {
		if (isFocusOwner) {

		}
	}

	// =====================================================================================
	public void keyPressedRight(ExtendedKeyEvent e) {
		if (isFocusOwner) {
			if (timeOut != null) {
				timeOut.cancel();
				timeOut = null;
			}

			// A zero-delay timer commits any pending character, so Right ends the current
			// multi-tap cycle.
			timeOut = new Timer();
			timeOut.schedule(new TimeoutTask(this), 0);

			update();
		}
	}

	// =====================================================================================
	public void keyPressedEnter(ExtendedKeyEvent e) {
		if (isFocusOwner) {

		}
	}

	// =====================================================================================
	public synchronized void keyPressedBack(ExtendedKeyEvent e) {
		if (isFocusOwner) {
			// While a character is pending the cursor sits on it, so that character is removed;
			// otherwise only a cursor at the end deletes, removing the character before it.
			if (timeOutInProgress) {
				popCharAt(cursorPos);
				timeOutInProgress = false;
			} else if (cursorPos == getString().length() && cursorPos > 0) { // cursor
																				// is
																				// at
																				// the
																				// end
				cursorPos--;
				popCharAt(cursorPos);
			}

			update();
			// Clearing this stops the next press from stepping the cursor past a character that is
			// gone.
			lastKeyPressed = 0;
		}
	}

	// =====================================================================================
	// paint
	// =====================================================================================
	public void paint(Graphics g) {
		super.paint(g);

		if (isVisible && isFocusOwner) {
			g.setColor(cursorColor);
			// The cursor is a vertical line at the pixel width of the text before it on its line,
			// inset 3 px from the line's top and bottom, with the line starting curHeight px down.
			g.drawLine(this.getX() + getCurrentWidth() - 1, this.getY()
					+ curHeight + 3, this.getX() + getCurrentWidth() - 1,
					this.getY() + font.getHeight() + curHeight - 3);
		}
	}

	/*
	 * get the point that the cursor is flashing at
	 */
	protected int getCurrentWidth() {
		int width = 0;

		// With wrapping, width is measured only from the start of the cursor's line to the cursor;
		// for example, a line starting at index 12 with the cursor at 15 measures 3 characters.
		if (wrappoints != null) {
			width = font.charsWidth(getString().toCharArray(),
					mWrapArray[curWrap - 1], cursorPos
							- mWrapArray[curWrap - 1]);
		} else {
			width = font.charsWidth(getString().toCharArray(), 0, cursorPos);
		}

		return width;
	}

	// tracks the line the cursor is on as wrap points are added or removed
	protected int[] calcWrapPoints() {
		int[] wrapResult = super.calcWrapPoints();
		// Reset to 0 so unwrapped text draws the cursor on the first line.
		curHeight = 0;
		if (wrapResult != null) {

			// A longer wrap array means a new line began: the word after the new wrap point moved
			// down, so the line starts at the length minus that word's length; for example, length
			// 20 with a 4-character word gives 16.
			if (wrapResult.length > oldWrapArraySize) {
				int lengthOfLastWord = ((String) words
						.elementAt(wrapResult[curWrap] + 1)).length();
				mWrapArray[curWrap] = getString().length() - lengthOfLastWord;
				curWrap++;
				oldWrapArraySize = wrapResult.length;
			} else if (wrapResult.length < oldWrapArraySize) {
				curWrap--;
				mWrapArray[curWrap] = getString().length();
				oldWrapArraySize = wrapResult.length;
			}

			// Pixel offset of the cursor's line; for example, curWrap 2 with a 12 px font gives
			// 24.
			curHeight = curWrap * font.getHeight();
		}
		return wrapResult;
	}

	// =====================================================================================
	// timer task classes
	// =====================================================================================
	protected static class TimeoutTask extends TimerTask {
		private final TextFieldMulti outer;

		protected TimeoutTask(TextFieldMulti multi) {
			outer = multi;
		}

		/**
		 * Commits the pending character: moves the cursor past it unless it is already at the end,
		 * reflows the text, and clears the cycle so the next press starts a new character.
		 */
		public void run() {
			synchronized (outer) { // the keys change the same fields
				outer.timeOutInProgress = false;
				if (outer.cursorPos < outer.getString().length()) {
					outer.cursorPos++;
				}
				outer.update();

				outer.charMapPos = 0;
				outer.lastKeyPressed = 0;
			}
		}
	}
}
