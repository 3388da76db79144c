/*
 * Holds text as a char buffer and wraps it into lines that paint() draws inside the component's
 * width and height. setText() copies the text into the buffer and walks it one character at a
 * time, measuring with the font, and calls addLine() to record each line's start and end in
 * lineBreaks. paint() reads those pairs and draws them according to typeOfTextArea: plain, masked
 * with asterisks, or as an alert with strings on each side. Every constructor chains to the full
 * one, which sets the font and width before setText(), since wrapping needs both. setIndex()
 * re-wraps one entry of the array given to the String[] constructor.
 */
package com.daltelor.mobile.ui.core;

import com.daltelor.mobile.objects.Operation;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextArea extends Component {

	public static byte COMPONENT_TYPE_TEXTAREA = 2;

	public static byte TYPE_NORMAL = 0;

	public static byte TYPE_PASSWORD = 1;

	public static byte TYPE_PHONE_NUMBER = 2;

	public static byte TYPE_HYPERLINK = 5;

	public static byte TYPE_ALERT = 3;

	public static byte TYPE_MULTIPLE_TEXT = 4;

	public byte typeOfTextArea;

	public boolean isEditable;

	protected int numOfLines;

	protected char[] buffer;

	/**
	 * Holds one pair per line: slot 2i is the start offset into buffer, and slot 2i+1 is the end
	 * offset, exclusive.
	 */
	protected int[] lineBreaks;

	private int offsetX = 4;

	private int offsetY = 3;

	private Image imageObj;

	private String leftSideString;

	private String rightSideString;

	private Image imageHighlightedState;

	private String[] textArray;

	private boolean centerAligned = false;

	/**
	 * TextArea with the small plain font
	 * 
	 * @param typeOfTextArea
	 * @param title
	 * @param text
	 * @param width
	 * @param height
	 * @param screenX
	 * @param screenY
	 * @param focusable
	 * @param isEditable
	 * @param color
	 */
	public TextArea(byte typeOfTextArea, String title, String text, int width,
			int height, int screenX, int screenY, boolean focusable,
			boolean isEditable, int color) {
		this(typeOfTextArea, title, text, ComponentDefinitionStyle.PLAIN_SMALL, color, width, height,
				screenX, screenY, focusable, isEditable, null, null, null,
				null);

	}

	public TextArea(byte typeOfTextArea, String title, String[] text,
			int width, int height, int screenX, int screenY, boolean focusable,
			boolean isEditable, int color) {
		// The first entry is wrapped at once. The whole array is kept so setIndex() can switch to
		// another entry later.
		this(typeOfTextArea, title, text[0], ComponentDefinitionStyle.PLAIN_SMALL, color, width, height,
				screenX, screenY, focusable, isEditable, null, null, null,
				null);

		this.textArray = text;
	}

	public TextArea(byte typeOfTextArea, String title, String text, Font font,
			int color, int width, int height, int screenX, int screenY,
			boolean focusable, Operation op, byte alignment,
			int focusedTextColor) {
		// This form is never editable, so it gets no built-in Operation. An alignment of 0 turns
		// on centring in paint().
		this(typeOfTextArea, title, text, font, color, width, height, screenX,
				screenY, focusable, false, null, null, null, null);

		if (typeOfTextArea == TextArea.TYPE_HYPERLINK)
			this.isFocusedByText = false;
		setOperation(op);
		this.focusedTextColor = focusedTextColor;
		if (alignment == 0)
			centerAligned = true;
	}

	public TextArea(byte typeOfTextArea, String title, String text, Font font,
			int color, int width, int height, int screenX, int screenY,
			boolean focusable, boolean isEditable, Image imageObj,
			String leftSideString, String rightSideString,
			Image imageHighlightedState) {

		typeOfComponent = COMPONENT_TYPE_TEXTAREA;
		this.typeOfTextArea = typeOfTextArea;
		this.title = title;
		setFont(font);
		setColor(color);
		setWidth(width);
		setHeight(height);
		setScreenX(screenX);
		setScreenY(screenY);

		setText(text);
		this.focusable = focusable;
		this.isEditable = isEditable;

		// Only editable areas get an Operation created here. Other forms set theirs afterwards
		// through setOperation().
		if (this.isEditable) {
			Operation operation = new Operation((byte) 15,
					true, null);
			setOperation(operation);

			operation = null;

		}

		this.imageObj = imageObj;
		this.leftSideString = leftSideString;
		this.rightSideString = rightSideString;
		this.imageHighlightedState = imageHighlightedState;

		if (this.imageHighlightedState != null) {
			this.isFocusedByText = false;
		}

	}

	public synchronized void setText(String text) {

		// Clearing first means a null text, a missing font or a width of zero leaves no buffer and
		// zero lines. getText() then returns null.
		clear();
		if (text == null)
			return;
		if (font == null || this.width <= 0)
			return;

		int start = 0;
		int end = 0;
		int lastSpace = -1;
		// offset X is used to decide start or left border position of the
		// characters to be drawn
		int curWidth = offsetX;

		int length = text.length();
		// The loop reads and edits buffer rather than text. Newlines are overwritten with spaces,
		// so getText() returns them as spaces.
		reset(text);

		// gets the width or height(in terms of pixels) required by each
		// character of the given text string and according to it breaks
		// the string into multiple lines to be fit for the visible area
		// screen(width or height of the component) TextArea

		for (int pos = 0; pos < length; pos++) {

			char ch = buffer[pos];

			if (ch == '\n') {

				addLine(start, pos);
				curWidth = offsetX;

				buffer[pos] = ' ';
				lastSpace = start = pos + 1;
				continue;
			}
			if (ch == ' ') {

				lastSpace = pos;
				// A space at the very start of a line is skipped by moving start past it, so
				// wrapped lines never begin with a blank.
				if (start == pos) {
					start++;
					continue;
				}
			}

			Font fontValue = getFont();

			curWidth += fontValue.charWidth(ch);

			// Example: with width 40 and offsetX 4, curWidth starts at 4 and a break comes once it
			// reaches 36. If a space was seen after start, the line ends just after that space.
			// Otherwise it ends before the overflowing character, or after one character at least.
			// Setting pos to end - 1 makes the loop resume at end.
			if (curWidth >= this.width - offsetX) {

				// a character wider than the area still takes a line of its own
				end = (lastSpace > start ? (lastSpace + 1) : Math.max(pos, start + 1));

				addLine(start, end);

				curWidth = offsetX;
				start = end;
				lastSpace = end;
				pos = end - 1;
			}
		}
		// The remaining tail becomes the last line, even when it is empty.
		addLine(start, length);
	}

	protected synchronized void addLine(int startPos, int endPos) {

		int[] temp;
		// Each line takes two slots, so the array grows when full. Its length goes 2, 6, 14, and
		// so on.
		if (this.numOfLines * 2 >= this.lineBreaks.length) {

			temp = new int[this.lineBreaks.length * 2 + 2];
			System.arraycopy(this.lineBreaks, 0, temp, 0, this.lineBreaks.length);
			this.lineBreaks = temp;
		}
		this.lineBreaks[this.numOfLines * 2] = startPos;
		this.lineBreaks[this.numOfLines * 2 + 1] = endPos;
		this.numOfLines++;

	}

	public String getText() {
		// no text is held: it was null, or the area has no font or width
		if (this.buffer == null)
			return null;
		return new String(this.buffer);
	}

	public int getNumOfLines() {
		return this.numOfLines;
	}

	public synchronized void paint(Graphics g) {

		g.setColor(componentTextColor);
		g.setFont(getFont());

		int fHeight = this.font.getHeight();
		int y = offsetY;
		int xCorr = screenX;
		int numLines = getNumOfLines();

		if (centerAligned)

		{
			// Centring overwrites width with the full single-line width of the buffer and shifts x
			// left by half of it, so screenX acts as the centre. The new width stays for later
			// setText() calls.
			this.width = g.getFont().charsWidth(buffer, 0,
					buffer.length);
			xCorr = screenX - (this.width / 2);

		}

		if (this.imageObj != null) {
			g.drawImage(this.imageObj, screenX, screenY - bodyOffset,
					Graphics.TOP | Graphics.LEFT);
		}

		if (isFocusComponent()) {
			if (typeOfTextArea == TYPE_HYPERLINK)
				g.setColor(focusedTextColor);
			if (imageHighlightedState != null)
				g.drawImage(this.imageHighlightedState, this.screenX,
						this.screenY - bodyOffset, Graphics.TOP
								| Graphics.LEFT);

		}

		else
			g.setColor(componentTextColor);

		for (int i = 0; i < numLines; i++) {

			int offset = this.lineBreaks[i * 2];
			int strlen = this.lineBreaks[i * 2 + 1] - offset;
			if (typeOfTextArea == TYPE_NORMAL
					|| typeOfTextArea == TYPE_PHONE_NUMBER
					|| typeOfTextArea == TYPE_MULTIPLE_TEXT
					|| typeOfTextArea == TYPE_HYPERLINK) {

				// A line is drawn only while its bottom stays above height. Example: with fHeight
				// 12 and height 40, lines at y 3, 15 and 27 are drawn (27+12=39<40), and the line
				// at y 39 is not.
				if (strlen != 0 && y + fHeight < this.height) {

					g.drawChars(this.buffer, offset, strlen, xCorr + offsetX,
							this.screenY + y - bodyOffset,
							Graphics.TOP | Graphics.LEFT);

				}
			} else if (typeOfTextArea == TYPE_PASSWORD) {
				if (y + fHeight < this.height) {

					// The mask has as many asterisks as the line has characters, so the wrapping
					// matches the hidden text.
					char[] passwordBuffer = new char[strlen];
					for (int j = 0; j < passwordBuffer.length; j++)
						passwordBuffer[j] = '*';
					g.drawChars(passwordBuffer, 0, strlen, this.screenX
							+ offsetX, this.screenY + y - bodyOffset,
							Graphics.TOP | Graphics.LEFT);
				}
			}

			else if (typeOfTextArea == TextArea.TYPE_ALERT) {

				// Alerts keep one extra font height free for the side strings below. They draw the
				// body in blue (0x0000FF) without subtracting bodyOffset.
				if (strlen != 0 && y + 2 * fHeight < this.height) {

					g.setColor(255);
					g.drawChars(this.buffer, offset, strlen, this.screenX
							+ offsetX, this.screenY + y, Graphics.TOP
							| Graphics.LEFT);
				}

				// The side strings are drawn in red (0xFF0000), anchored at the bottom, on every
				// pass of the line loop.
				g.setColor(16711680);
				if (this.leftSideString != null) {
					g.drawString(this.leftSideString, this.screenX + offsetX,
							this.height + this.screenY, Graphics.BOTTOM
									| Graphics.LEFT);
				}

				if (this.rightSideString != null) {
					// The right string is placed from width and height alone, without adding the
					// screen position.
					g.drawString(this.rightSideString, this.width - offsetX,
							this.height, Graphics.BOTTOM | Graphics.RIGHT);
				}

			}

			y += fHeight;
		}
	}

	public void clear() {
		buffer = null;
		lineBreaks = null;
		numOfLines = 0;
	}

	private void reset(String text) {
		int pageLines = 1;
		this.buffer = text.toCharArray();
		this.lineBreaks = new int[pageLines * 2];
		numOfLines = 0;
	}

	public void setIndex(int index) {

		// An index past the array's end, or a null entry, shows empty text instead of keeping the
		// old text.
		if (index < textArray.length && textArray[index] != null)
			setText(textArray[index]);
		else {
			setText("");
		}
	}

}
