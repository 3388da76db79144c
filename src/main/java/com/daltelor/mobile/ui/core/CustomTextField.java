package com.daltelor.mobile.ui.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A one-line text field edited in place with the phone keys: the numeric keys
 * enter letters by multi-tap, '#' switches upper case on or off, LEFT and RIGHT
 * move the cursor, the clear key deletes the character before the cursor and
 * any other character code is entered as it is.
 */
public class CustomTextField extends Component {

	public static final byte TYPE_PASSWORD = 1;

	/**
	 * input mode in which the numeric keys enter their digit
	 */
	public static final int INPUT_NUMERIC = 1;

	/**
	 * a multi-tap letter is taken when its key is not pressed again within
	 * this time (ms)
	 */
	public static long TIMEOUT = 1000;

	private static final String[] KEY_MAP = { " 0", ".,@?!-_/:1", "abc2",
			"def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };

	private static final int KEY_CLEAR = -8;

	private static final int KEY_LEFT = -3;

	private static final int KEY_RIGHT = -4;

	public boolean editable;

	// 0 normal, 1 password (CustomTextBox: 0 normal, 1 alert)
	public byte typeOfTextField;

	protected StringBuffer text = new StringBuffer();

	// the position where the next character goes
	protected int cursor;

	protected int maxLength;

	protected int inputMode;

	protected Image imageObj;

	protected Image imageHighlightedState;

	protected int offsetX = 4;

	protected boolean upperCase = false;

	// the key whose letter is being chosen by multi-tap, 0 if none
	private int lastKey;

	private int tapIndex;

	private long tapTime;

	/**
	 * @param title
	 *            the name of the request parameter the text is sent as
	 * @param typeOfComponent
	 *            5 (6 for CustomTextBox)
	 * @param text
	 *            the initial text or null
	 * @param maxLength
	 *            the most characters that can be entered
	 * @param inputMode
	 *            INPUT_NUMERIC for digits only, else letters by multi-tap
	 * @param imageObj
	 *            the background image or null
	 * @param imageHighlightedState
	 *            the image drawn when focused or null
	 * @param color
	 *            the text color, -1 for the default
	 * @param typeOfTextField
	 *            TYPE_PASSWORD shows the text as '*'
	 */
	public CustomTextField(String title, byte typeOfComponent, String text,
			int maxLength, int inputMode, int screenX, int screenY, int width,
			int height, Image imageObj, boolean editable, boolean focusable,
			Image imageHighlightedState, int color, byte typeOfTextField) {

		this.typeOfComponent = typeOfComponent;
		this.title = title;
		if (text != null) {
			this.text.append(text);
			cursor = text.length();
		}
		this.maxLength = maxLength;
		this.inputMode = inputMode;
		setFont(ComponentDefinitionStyle.PLAIN_SMALL);
		if (color != -1) {
			setColor(color);
		}
		setScreenX(screenX);
		setScreenY(screenY);
		setWidth(width);
		setHeight(height);
		this.imageObj = imageObj;
		this.editable = editable;
		this.focusable = focusable;
		this.imageHighlightedState = imageHighlightedState;
		if (imageHighlightedState != null) {
			isFocusedByText = false;
		}
		this.typeOfTextField = typeOfTextField;
	}

	public String getText() {
		return text.toString();
	}

	public boolean keyPressed(int keyCode) {
		if (!editable) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (keyCode != lastKey || now - tapTime > TIMEOUT) {
			// the letter being chosen is taken
			lastKey = 0;
		}
		if (keyCode >= '0' && keyCode <= '9') {
			String letters = KEY_MAP[keyCode - '0'];
			if (inputMode == INPUT_NUMERIC) {
				insert((char) keyCode);
			} else if (lastKey != 0) {
				tapIndex = (tapIndex + 1) % letters.length();
				text.setCharAt(cursor - 1, letter(letters.charAt(tapIndex)));
			} else if (insert(letter(letters.charAt(0)))) {
				lastKey = keyCode;
				tapIndex = 0;
			}
			tapTime = now;
		} else if (keyCode == '#') {
			upperCase = !upperCase;
		} else if (keyCode == KEY_CLEAR || keyCode == '\b') {
			if (cursor > 0) {
				text.deleteCharAt(--cursor);
			}
		} else if (keyCode == KEY_LEFT) {
			if (cursor > 0) {
				cursor--;
			}
		} else if (keyCode == KEY_RIGHT) {
			if (cursor < text.length()) {
				cursor++;
			}
		} else if (keyCode >= ' ') {
			insert((char) keyCode);
		}
		textChanged();
		return true;
	}

	/**
	 * @return whether a multi-tap letter is still being chosen
	 */
	protected boolean isChoosingLetter() {
		return lastKey != 0
				&& System.currentTimeMillis() - tapTime <= TIMEOUT;
	}

	/**
	 * called after every key that may have changed the text or the cursor
	 */
	protected void textChanged() {
	}

	private char letter(char c) {
		return upperCase ? Character.toUpperCase(c) : c;
	}

	private boolean insert(char c) {
		if (text.length() >= maxLength) {
			return false;
		}
		text.insert(cursor++, c);
		return true;
	}

	/**
	 * @return the text as drawn: '*' for the letters of a password but the one
	 *         being chosen
	 */
	protected String getShownText() {
		if (typeOfTextField != TYPE_PASSWORD) {
			return text.toString();
		}
		StringBuffer shown = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			shown.append(i == cursor - 1 && isChoosingLetter() ? text.charAt(i) : '*');
		}
		return shown.toString();
	}

	protected void paintBackground(Graphics g) {
		if (imageObj != null) {
			g.drawImage(imageObj, screenX, screenY - bodyOffset, Graphics.TOP
					| Graphics.LEFT);
		}
		if (isFocusComponent() && imageHighlightedState != null) {
			g.drawImage(imageHighlightedState, screenX, screenY - bodyOffset,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * draws the cursor after the given characters of the line that starts at
	 * x, y; none while a multi-tap letter is being chosen
	 */
	protected void paintCursor(Graphics g, String line, int count, int x, int y) {
		if (isFocusComponent() && editable && !isChoosingLetter()) {
			int cursorX = x + font.substringWidth(line, 0, count);
			g.drawLine(cursorX, y, cursorX, y + font.getHeight() - 1);
		}
	}

	/**
	 * shows "ABC" above the right end of the component while upper case is on
	 */
	protected void paintUpperCase(Graphics g) {
		if (isFocusComponent() && editable && upperCase) {
			g.setColor(componentTextColor);
			g.drawString("ABC", screenX + width, screenY - bodyOffset,
					Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	public void paint(Graphics g) {
		paintBackground(g);
		String shown = getShownText();
		int y = screenY - bodyOffset + (height - font.getHeight()) / 2;
		int x = screenX + offsetX;
		// shift the text left so that the cursor stays inside the field
		int overflow = font.substringWidth(shown, 0, cursor)
				- (width - 3 * offsetX);
		if (overflow > 0) {
			x -= overflow;
		}
		int clipX = g.getClipX(), clipY = g.getClipY();
		int clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		g.clipRect(screenX + 2, screenY - bodyOffset, width - 4, height);
		g.setFont(font);
		g.setColor(componentTextColor);
		g.drawString(shown, x, y, Graphics.TOP | Graphics.LEFT);
		paintCursor(g, shown, cursor, x, y);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		paintUpperCase(g);
	}
}
