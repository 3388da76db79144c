package com.daltelor.mobile.ui.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A multi-line text box: the text is edited as in CustomTextField, wrapped at
 * the spaces to the width of the box (less its arrow) and scrolled line by
 * line with UP and DOWN. The alert type draws its soft-key captions at the bottom.
 */
public class CustomTextBox extends CustomTextField {

	private static final int KEY_UP = -1;

	private static final int KEY_DOWN = -2;

	private int offsetY = 3;

	private Image arrow;

	private Image upArrow;

	private int highlightColor;

	private String leftSideString;

	private String rightSideString;

	// the index of the first character of each line
	private int[] lineStarts = new int[8];

	private int numOfLines;

	// the first line shown
	private int topLine = 0;

	/**
	 * the text box of the forms; the arguments up to typeOfTextBox are those of
	 * CustomTextField
	 * 
	 * @param arrow
	 *            the down arrow shown when the text goes on below the box
	 * @param scrollable
	 *            whether UP and DOWN scroll the text
	 * @param highlightColor
	 *            the border color when focused
	 */
	public CustomTextBox(String title, byte typeOfComponent, String text,
			int maxLength, int inputMode, int screenX, int screenY, int width,
			int height, Image imageObj, boolean editable, boolean focusable,
			Image imageHighlightedState, int color, byte typeOfTextBox,
			Image arrow, boolean scrollable, int highlightColor) {
		this(title, typeOfComponent, text, maxLength, inputMode, screenX,
				screenY, width, height, imageObj, editable, focusable,
				imageHighlightedState, color, typeOfTextBox, null, null, arrow,
				scrollable);
		this.highlightColor = highlightColor;
	}

	/**
	 * the alert box, with the captions of its soft keys
	 */
	public CustomTextBox(String title, byte typeOfComponent, String text,
			int maxLength, int inputMode, int screenX, int screenY, int width,
			int height, Image imageObj, boolean editable, boolean focusable,
			Image imageHighlightedState, int color, byte typeOfTextBox,
			String leftSideString, String rightSideString, Image arrow,
			boolean scrollable) {
		super(title, typeOfComponent, text, maxLength, inputMode, screenX,
				screenY, width, height, imageObj, editable, focusable,
				imageHighlightedState, color, typeOfTextBox);
		this.leftSideString = leftSideString;
		this.rightSideString = rightSideString;
		this.arrow = arrow;
		if (arrow != null) {
			upArrow = Image.createImage(arrow, 0, 0, arrow.getWidth(), arrow
					.getHeight(), Sprite.TRANS_MIRROR_ROT180);
		}
		this.scrollable = scrollable;
		wrap();
	}

	/**
	 * like TextArea's, throws a NullPointerException when there is no text
	 */
	public String getText() {
		if (text.length() == 0) {
			throw new NullPointerException("No text");
		}
		return super.getText();
	}

	public boolean keyPressed(int keyCode) {
		if (keyCode == KEY_DOWN) {
			if (canBeScrolledMoreDown()) {
				topLine++;
			}
			return true;
		} else if (keyCode == KEY_UP) {
			if (canBeScrolledMoreUp()) {
				topLine--;
			}
			return true;
		}
		return super.keyPressed(keyCode);
	}

	public boolean canBeScrolledMoreDown() {
		return topLine + getVisibleLines() < numOfLines;
	}

	public boolean canBeScrolledMoreUp() {
		return topLine > 0;
	}

	private int getVisibleLines() {
		int textHeight = height - 2 * offsetY;
		if (leftSideString != null || rightSideString != null) {
			textHeight -= font.getHeight();
		}
		return Math.max(1, textHeight / font.getHeight());
	}

	/**
	 * wraps the text again and scrolls the line of the cursor into view
	 */
	protected void textChanged() {
		wrap();
		int cursorLine = numOfLines - 1;
		while (lineStarts[cursorLine] > cursor) {
			cursorLine--;
		}
		if (cursorLine < topLine) {
			topLine = cursorLine;
		} else if (cursorLine >= topLine + getVisibleLines()) {
			topLine = cursorLine - getVisibleLines() + 1;
		}
	}

	/**
	 * breaks the text into lines that fit the box: after the last space that
	 * fits, at a new line, or else at the first character that does not fit
	 */
	private void wrap() {
		int maxWidth = width - 2 * offsetX;
		if (arrow != null) {
			maxWidth -= arrow.getWidth();
		}
		int start = 0;
		int pos = 0;
		int lineWidth = 0;
		int lastSpace = -1;
		numOfLines = 0;
		addLine(0);
		while (pos < text.length()) {
			char c = text.charAt(pos);
			lineWidth += font.charWidth(c);
			if (c == '\n') {
				start = pos + 1;
			} else if (lineWidth > maxWidth) {
				if (lastSpace > start) {
					start = lastSpace;
				} else {
					start = (pos > start) ? pos : pos + 1;
				}
			} else {
				if (c == ' ') {
					lastSpace = pos + 1;
				}
				pos++;
				continue;
			}
			addLine(start);
			pos = start;
			lineWidth = 0;
		}
		if (topLine > numOfLines - 1) {
			topLine = numOfLines - 1;
		}
	}

	private void addLine(int start) {
		if (numOfLines == lineStarts.length) {
			int[] temp = new int[lineStarts.length * 2];
			System.arraycopy(lineStarts, 0, temp, 0, lineStarts.length);
			lineStarts = temp;
		}
		lineStarts[numOfLines++] = start;
	}

	public void paint(Graphics g) {
		int y = screenY - bodyOffset;
		if (imageObj != null) {
			paintBackground(g);
		} else {
			g.setColor(ComponentDefinitionStyle.WHITE);
			g.fillRect(screenX, y, width, height);
			g.setColor(isFocusComponent() ? highlightColor
					: componentTextColor);
			g.drawRect(screenX, y, width - 1, height - 1);
		}
		g.setFont(font);
		g.setColor(componentTextColor);
		String shown = text.toString();
		int x = screenX + offsetX;
		int lineY = y + offsetY;
		int lastLine = Math.min(numOfLines, topLine + getVisibleLines());
		for (int i = topLine; i < lastLine; i++) {
			int start = lineStarts[i];
			int end = (i + 1 < numOfLines) ? lineStarts[i + 1] : shown.length();
			String line = shown.substring(start, end);
			if (line.endsWith("\n")) {
				line = line.substring(0, line.length() - 1);
			}
			g.drawString(line, x, lineY, Graphics.TOP | Graphics.LEFT);
			if (cursor >= start && (cursor < end || i == numOfLines - 1)) {
				paintCursor(g, line, cursor - start, x, lineY);
			}
			lineY += font.getHeight();
		}
		if (arrow != null && canBeScrolledMoreUp()) {
			g.drawImage(upArrow, screenX + width - 2, y + 2, Graphics.TOP
					| Graphics.RIGHT);
		}
		if (arrow != null && canBeScrolledMoreDown()) {
			g.drawImage(arrow, screenX + width - 2, y + height - 2,
					Graphics.BOTTOM | Graphics.RIGHT);
		}
		g.setColor(ComponentDefinitionStyle.RED);
		if (leftSideString != null) {
			g.drawString(leftSideString, x, y + height - offsetY,
					Graphics.BOTTOM | Graphics.LEFT);
		}
		if (rightSideString != null) {
			g.drawString(rightSideString, screenX + width - offsetX, y
					+ height - offsetY, Graphics.BOTTOM | Graphics.RIGHT);
		}
		paintUpperCase(g);
	}
}
