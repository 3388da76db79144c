/*
 * A text label that holds its characters in a mutable buffer and draws them in one font and color,
 * optionally word-wrapped to the parent's width. The character edit methods change the buffer and
 * then call update, which clears the cached wrap points and repaints when visible. paint asks
 * calcWrapPoints for break indices; that method splits the text into alternating words and
 * single-space entries stored in words and chooses which entries become line breaks. paint then
 * walks words, starting a new line at each break index instead of drawing that entry.
 */
package com.solbevik.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Basic text label
 */
public class TextSystem extends Component {
    protected StringBuffer str;
    protected Font font;
    private int color = 0; // Black
    /**
     * Indices into words where a line break replaces the entry; null means either not yet computed
     * or no break is needed.
     */
    protected int wrappoints[] = null;
    /**
     * Words and single-space strings in text order, filled by calcWrapPoints and read by paint
     * only when wrap points exist.
     */
    protected Vector words = null;
    protected boolean wrap = true;
    
    // Create a text object with the default font
    public TextSystem(final String str) {
        this(str, Font.getDefaultFont());
    }
    
    public TextSystem(final String str, final Font font) {
        this.str = new StringBuffer(str);
        this.font = font;
    }
    
    public void destroy() {
        str = null;
        font = null;
        wrappoints = null;
        
        super.destroy();
    }
    
    // Set the text color
    public void setColor(final int rgb) {
        this.color = rgb;
        if (isVisible)
            repaint();
    }
    
    public int getColor(final int rgb) {
        return color;
    }
    
    // Set the text value
    public void setString(final String str) {
        this.str = new StringBuffer(str);
        update();
    }
    
    public void setFont(final Font font) {
        this.font = font;
    }
    
    public Font getFont() {
        return font;
    }
    
    public void pushChar(final char c) {
        str.append(c);
        update();
    }
    
    public void unshiftChar(final char c) {
        str.insert(0, c);
        update();
    }
    
    /**
     * An empty buffer makes charAt(-1) throw, so callers must ensure text exists; shiftChar and
     * popCharAt share that precondition.
     */
    public char popChar() {
        final int end = str.length() - 1;
        final char c = str.charAt(end);
        str.deleteCharAt(end);
        update();
        return c;
    }
    
    public char shiftChar() {
        final char c = str.charAt(0);
        str.deleteCharAt(0);
        update();
        return c;
    }
    
    public char popCharAt(final int where) {
        final char c = str.charAt(where);
        str.deleteCharAt(where);
        update();
        return c;
    }
    
    /**
     * Negative positions are ignored, and positions past the end are clamped, so the character is
     * appended.
     */
    public void insertCharAt(final char c, final int where) {
        if (where > -1) {
            str.insert(Math.min(where, str.length()), c);
            update();
        }
    }
    
    public String getString() {
        return str.toString();
    }
    
    /**
     * Use word wrapping if true (default)
     */
    public void setWrap(final boolean wrap) {
        this.wrap = wrap;
        update();
    }
    
    public int getHeight() {
        return font.getHeight();
    }
    
    /**
     * Always the width of the whole text on one line, whether or not wrapping is on.
     */
    public int getWidth() {
        return font.charsWidth(str.toString().toCharArray(), 0, str.length());
    }
    
    public void paint(final Graphics g) {
        if (isVisible) {
            int x = getX(), y = getY();
            g.setFont(font);
            g.setColor(this.color);
            
            if (wrap) {
                final int x_min = x;
                
                // Reuses the cached points unless update cleared them since the last paint.
                this.wrappoints = calcWrapPoints();
                if (this.wrappoints == null)
                    g.drawString(str.toString(), x, y, Graphics.TOP | Graphics.LEFT);
                else {
                    int num_wraps = wrappoints.length;
                    int cur_wp = 0;
                    int num_words = words.size();
                    for (int i = 0; i < num_words; i++) {
                        // At a break index the entry itself, usually a space, is not drawn; x
                        // returns to the left edge and y drops one font height.
                        if (cur_wp < num_wraps && i == wrappoints[cur_wp]) {
                            x = x_min;
                            y += font.getHeight();
                            ++cur_wp;
                        } else {                
                            String wrd = (String) words.elementAt(i);
                            g.drawString(wrd, x, y, Graphics.TOP | Graphics.LEFT);
                            x += font.charsWidth(wrd.toCharArray(), 0, wrd.length());
                        }
                    }
                }
            } else {
                g.drawString(this.str.toString(), x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    
    protected int[] calcWrapPoints() {
        // The cache is valid until update sets it back to null.
        if (this.wrappoints != null)
            return this.wrappoints;
        
        if (this.wrap && parent != null) {
            final int x = getX();
            // Available width runs from this label's x to the parent's right edge; without a
            // parent no wrapping happens and paint draws one line.
            final int w = parent.getWidth() - x;
            final Vector words = new Vector(10);
            final int n = str.length();
            StringBuffer wrd = new StringBuffer();

            // Create array of words
            for (int i = 0; i < n; i++) {
                final char c = str.charAt(i);
                // Each space closes the current word and is stored as its own entry, so "ab cd"
                // becomes "ab", " ", "cd"; two spaces in a row yield an empty word between them.
                if (c == ' ') {
                    words.addElement(wrd.toString());
                    words.addElement(" ");
                    wrd = new StringBuffer();
                } else
                    wrd.append(c);
            }
            if (wrd.length() > 0)
                words.addElement(wrd.toString());
            
            this.words = words; // Dynamically update the words array
            
            // Obtaining buffer space requirements (WRAP POINTS)
            final Vector wraps = new Vector(5);
            // Greedy fitting: each outer pass fills one line by subtracting entry widths until the
            // width is used up. Example with w = 40, "aa" and "bb" 20 pixels and a space 5: "aa"
            // leaves 20, the space leaves 15, "bb" leaves -5, so index 1 (the space) becomes a
            // break and "bb" starts the next line.
            for (int i = 0, nw = words.size(); i < nw; i++) {
                int w_remaining = w;
                while (w_remaining > 0 && i < nw) {
                    final String curwrd = (String) words.elementAt(i);
                    final int wrdlen = font.charsWidth(curwrd.toCharArray(), 0, curwrd.length());
                    w_remaining -= wrdlen;
                    if (w_remaining <= 0) {
                        if (curwrd.equals(" ")) { // the space itself breaks the line
                            if (i + 1 < nw)
                                wraps.addElement(new Integer(i));
                        } else if (w_remaining + wrdlen < w) { // the space before the word breaks it
                            wraps.addElement(new Integer(i - 1));
                            // Stepping back makes the for loop's increment land on the overflowing
                            // word, so it begins the next line.
                            --i;
                        } else if (i + 2 < nw) // a word wider than the line stands alone, the space after it breaks it
                            wraps.addElement(new Integer(++i));
                    } else
                        i++;
                }
            }
            
            final int ws = wraps.size();
            if (ws > 0) {
                int[] warr = new int[ws];
                for (int i = 0; i < ws; ++i)
                    warr[i] = ((Integer) wraps.elementAt(i)).intValue();
                return warr;
            }
            return null;
        } else
            return null;
    }
    
    /**
     * Gets called when update necessary
     */
    protected void update() {
        // Any text or wrap change must drop the cached points so the next paint recomputes them
        // from the current buffer.
        this.wrappoints = null;
        if (isVisible)
            repaint();
    }
}
