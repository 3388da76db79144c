/*
 * A one-line numeric text field that edits its text from keypad and direction key events, all of
 * which are ignored unless the field owns focus. Digit and pound keys insert at cursorPos, left
 * and right move the cursor, and back deletes the character left of it. Each edit changes
 * cursorPos in step with the text and calls update, so the cursor index stays within 0 to the text
 * length. paint draws a vertical cursor bar at the pixel width of the text before the cursor.
 */
package com.solbevik.ui;

import javax.microedition.lcdui.Graphics;

/**
 * In the code that uses it, when creating an instance of it, make sure there's
 * a numeric key listener added to it, then go to numeric key listener's
 * corresponding handler (ie: keyPressed0) and insert the character into this
 * class.
 */

public class TextFieldNumberSingle extends TextField implements NumericKeyListener {
    public TextFieldNumberSingle() {
        this.wrap = false;
    }

    public TextFieldNumberSingle(final String defaultText) {
        super(defaultText);
        this.wrap = false;
    }

    /**
     * A full field (length equal to maxChars) drops the character silently; otherwise the cursor
     * advances one place after the append.
     */
    public void pushChar(final char c) {
        if (str.length() == this.maxChars)
            return;
        super.pushChar(c);
        cursorPos++;
        update();
    }

    /**
     * The cursor steps left before the superclass removes the last character; keyPressedBack calls
     * this only when the cursor is at the end of a non-empty text, so both stay aligned.
     */
    public char popChar() {
        cursorPos--;
        return super.popChar();
    }

    public char popCharAt(final int where) {
        final char c = super.popCharAt(where);
        cursorPos--;
        update();
        return c;
    }

    /**
     * The same maxChars guard applies, and the cursor moves past the new character so typing
     * continues rightward. Example: text "12" with cursor 1, pressing 5 gives "152" with cursor 2.
     */
    public void insertCharAt(final char c, final int where) {
        if (str.length() == this.maxChars)
            return;
        super.insertCharAt(c, where);
        cursorPos++;
        update();
    }

    public void keyPressed0(final NumericKeyEvent e) {
        if (!isFocusOwner)
            return;
        insertCharAt('0', cursorPos);
    }

    public void keyPressed1(final NumericKeyEvent e) {
        if (!isFocusOwner)
            return;
        insertCharAt('1', cursorPos);
    }

    public void keyPressed2(final NumericKeyEvent e) {
        if (!isFocusOwner)
            return;
        insertCharAt('2', cursorPos);
    }

    public void keyPressed3(final NumericKeyEvent e) {
        if (!isFocusOwner)
            return;
        insertCharAt('3', cursorPos);
    }

    public void keyPressed4(final NumericKeyEvent e) {
        if (!isFocusOwner)
            return;
        insertCharAt('4', cursorPos);
    }

    public void keyPressed5(final NumericKeyEvent e) {
        if (!isFocusOwner)
            return;
        insertCharAt('5', cursorPos);
    }

    public void keyPressed6(final NumericKeyEvent e) {
        if (!isFocusOwner)
            return;
        insertCharAt('6', cursorPos);
    }

    public void keyPressed7(final NumericKeyEvent e) {
        if (!isFocusOwner)
            return;
        insertCharAt('7', cursorPos);
    }

    public void keyPressed8(final NumericKeyEvent e) {
        if (!isFocusOwner)
            return;
        insertCharAt('8', cursorPos);
    }

    public void keyPressed9(final NumericKeyEvent e) {
        if (!isFocusOwner)
            return;
        insertCharAt('9', cursorPos);
    }

    /**
     * Star inserts nothing, unlike pound.
     */
    public void keyPressedStar(final NumericKeyEvent e) {
    }

    public void keyPressedPound(final NumericKeyEvent e) {
        if (!isFocusOwner)
            return;
        insertCharAt('#', cursorPos);
    }

    /**
     * Up only checks focus and changes nothing; down and enter below have empty bodies.
     */
    public void keyPressedUp(final ExtendedKeyEvent e) {
        if (!isFocusOwner)
            return;
    }

    public void keyPressedDown(final ExtendedKeyEvent e) {
    }

    /**
     * The cursor is clamped at 0; update runs even when it did not move.
     */
    public void keyPressedLeft(final ExtendedKeyEvent e) {
        if (!isFocusOwner)
            return;
        if (cursorPos > 0) {
            cursorPos--;
        }
        update();
    }

    public void keyPressedRight(final ExtendedKeyEvent e) {
        if (!isFocusOwner)
            return;
        if (cursorPos < this.getString().length()) {
            cursorPos++;
        }
        update();
    }

    public void keyPressedEnter(final ExtendedKeyEvent e) {
    }

    /**
     * At the end of the text the last character is popped; in the middle the one left of the
     * cursor is removed. Example: "123" with cursor 1 removes '1' and leaves cursor 0, and cursor
     * 0 deletes nothing.
     */
    public void keyPressedBack(final ExtendedKeyEvent e) {
        if (!isFocusOwner)
            return;
        if (cursorPos == this.getString().length() && cursorPos > 0) {
            popChar();
        } else if (cursorPos > 0) {
            popCharAt(cursorPos - 1);
        }
    }

    public void paint(final Graphics g) {
        super.paint(g);
        if (isVisible && isFocusOwner) {
            g.setColor(this.cursorColor);
            // The bar sits one pixel left of the cursor's x offset and spans the font height minus
            // 3 pixels at the top and bottom.
            g.drawLine(getX() + getCurrentWidth() - 1, getY() + 3, getX() + getCurrentWidth() - 1, getY()
                    + font.getHeight() - 3);
        }
    }

    /**
     * @return the width up to the cursor position.
     */
    protected int getCurrentWidth() {
        // cursorPos must lie within 0 to the text length for this width call to succeed.
        return font.charsWidth(this.getString().toCharArray(), 0, cursorPos);
    }
}
