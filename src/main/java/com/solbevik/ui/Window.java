/*
 * An abstract top-level pane that paints a background and its children and turns raw key codes
 * from its canvas into numeric, soft or extended key events. keyPressed classifies a code and
 * posts an event through Component.postEvent. dispatchEvent routes each event by type to a process
 * method, which calls the matching method on every registered listener in registration order. The
 * add and remove methods keep a bit of eventMask (8 extended, 0x10 numeric, 0x20 soft) set only
 * while the matching list is non-empty, and with the bit clear the event goes to the superclass
 * instead. The repaint methods forward to the attached canvas, so they do nothing before
 * attachCanvas or after detachCanvas or destroy.
 */
package com.solbevik.ui;

import com.solbevik.Settings;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class Window extends Pane {
    /**
     * The canvas we're attached to
     */
    protected UICanvas canvas = null;

    /**
     * One vector per listener kind; each is emptied and set to null by destroy, so adding or
     * dispatching afterwards fails.
     */
    private Vector extendedKeyListeners = new Vector(0);

    private Vector numericKeyListeners = new Vector(0);

    private Vector softKeyListeners = new Vector(0);

    /**
     * Raw key code handled as back, both as a direct key code and as a game action.
     */
    private static final int BACK = -8;

    /**
     * When set, the background fill covers only this rectangle instead of the whole window.
     */
    public Bounds flushLimiter = null;

    /**
     * Any negative value skips the background fill entirely.
     */
    private int bkgndClr = 0; // Defaults to black

    public Window(final int w, final int h) {
        super(w, h);
    }

    public void destroy() {
        this.canvas = null;
        this.extendedKeyListeners.removeAllElements();
        this.extendedKeyListeners = null;
        this.numericKeyListeners.removeAllElements();
        this.numericKeyListeners = null;
        this.softKeyListeners.removeAllElements();
        this.softKeyListeners = null;
        super.destroy();
    }

    /**
     * Any data created or referenced here should not be re-created upon return
     * with data (loading form the stack)
     */
    public void initialize(final Vector data) {

    }

    protected void attachCanvas(final UICanvas uic) {
        canvas = uic;
    }

    protected void detachCanvas() {
        canvas = null;
    }
    
    public void setBackgroundColor( final int rgb )
    {
        this.bkgndClr = rgb;
    }

    /**
     * Paints this window and all of its children
     */
    public void paint(final Graphics g) {
        if (isVisible) {
            // Resets any translation left by an earlier paint, so the clip and fills use absolute
            // coordinates.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            // Children cannot draw outside the window's own bounds.
            g.setClip(this.x, this.y, this.w, this.h);
            if( bkgndClr >= 0 ) { // Negative values, no background
                g.setColor( bkgndClr );
                if( this.flushLimiter != null )
                    g.fillRect( this.flushLimiter.x, this.flushLimiter.y, this.flushLimiter.w, this.flushLimiter.h );
                else
                    g.fillRect( this.x, this.y, this.w, this.h );
            }
            super.paint(g);
        }
    }

    public void repaint() {
        if (isVisible && this.canvas != null)
            this.canvas.draw();
    }

    public void repaint(final boolean flush) {
        if (isVisible && this.canvas != null)
            this.canvas.draw(flush);
    }
    
    public void repaint( final int x, final int y, final int w, final int h ) {
        if (isVisible && this.canvas != null)
            this.canvas.draw(x, y, w, h);
    }
    
    public void addSoftKeyListener(final SoftKeyListener l) {
        softKeyListeners.addElement(l);
        // The soft-key bit lets dispatchEvent send SoftKeyEvents to processSoftKeyEvent.
        eventMask |= 0x20L;
    }

    public void removeSoftKeyListener(final SoftKeyListener l) {
        softKeyListeners.removeElement(l);
        // Removing the last listener clears the bit, so later soft key events fall through to the
        // superclass's dispatchEvent.
        if (softKeyListeners.size() == 0)
            eventMask &= ~0x20L;
    }

    public SoftKeyListener[] getSoftKeyListeners() {
        // Returns a copy of the listener list at call time, or null rather than an empty array
        // when there are none.
        final int n = softKeyListeners.size();
        if (n > 0) {
            final SoftKeyListener l[] = new SoftKeyListener[n];
            for (int i = 0; i < n; i++)
                l[i] = (SoftKeyListener) softKeyListeners.elementAt(i);

            return l;
        }
        return null;
    }

    public void addExtendedKeyListener(final ExtendedKeyListener l) {
        extendedKeyListeners.addElement(l);
        eventMask |= 8L;
    }

    public void removeExtendedKeyListener(final ExtendedKeyListener l) {
        extendedKeyListeners.removeElement(l);
        if (extendedKeyListeners.size() == 0)
            eventMask &= ~8L;
    }

    public ExtendedKeyListener[] getExtendedKeyListeners() {
        final int n = extendedKeyListeners.size();
        if (n > 0) {
            final ExtendedKeyListener l[] = new ExtendedKeyListener[n];
            for (int i = 0; i < n; i++)
                l[i] = (ExtendedKeyListener) extendedKeyListeners.elementAt(i);

            return l;
        }
        return null;
    }

    public void addNumericKeyListener(final NumericKeyListener l) {
        numericKeyListeners.addElement(l);
        eventMask |= 0x10L;
    }

    public void removeNumericKeyListener(final NumericKeyListener l) {
        numericKeyListeners.removeElement(l);
        if (numericKeyListeners.size() == 0)
            eventMask &= ~0x10L;
    }

    public NumericKeyListener[] getNumericKeyListeners() {
        final int n = numericKeyListeners.size();
        if (n > 0) {
            final NumericKeyListener l[] = new NumericKeyListener[n];
            for (int i = 0; i < n; i++)
                l[i] = (NumericKeyListener) numericKeyListeners.elementAt(i);

            return l;
        }
        return null;
    }

    /**
     * Classification runs in order: keypad digits, star and pound first, then the two soft keys
     * from Settings, then the canvas's game action. Only the first match posts an event.
     */
    protected void keyPressed(final int keyCode) {
        // Fire a system key event
        int keyValue = 0;
        boolean numeric = true;
        switch (keyCode) {
        case Canvas.KEY_NUM0:
            keyValue = NumericKeyEvent.NUMERICKEY_0;
            break;
        case Canvas.KEY_NUM1:
            keyValue = NumericKeyEvent.NUMERICKEY_1;
            break;
        case Canvas.KEY_NUM2:
            keyValue = NumericKeyEvent.NUMERICKEY_2;
            break;
        case Canvas.KEY_NUM3:
            keyValue = NumericKeyEvent.NUMERICKEY_3;
            break;
        case Canvas.KEY_NUM4:
            keyValue = NumericKeyEvent.NUMERICKEY_4;
            break;
        case Canvas.KEY_NUM5:
            keyValue = NumericKeyEvent.NUMERICKEY_5;
            break;
        case Canvas.KEY_NUM6:
            keyValue = NumericKeyEvent.NUMERICKEY_6;
            break;
        case Canvas.KEY_NUM7:
            keyValue = NumericKeyEvent.NUMERICKEY_7;
            break;
        case Canvas.KEY_NUM8:
            keyValue = NumericKeyEvent.NUMERICKEY_8;
            break;
        case Canvas.KEY_NUM9:
            keyValue = NumericKeyEvent.NUMERICKEY_9;
            break;
        case Canvas.KEY_POUND:
            keyValue = NumericKeyEvent.NUMERICKEY_POUND;
            break;
        case Canvas.KEY_STAR:
            keyValue = NumericKeyEvent.NUMERICKEY_STAR;
            break;
        // No break here: back falls into default, making numeric false while keyValue keeps the
        // back value. Unless back is also a soft key, the extended path later posts it, or
        // replaces it if the game action matches an arrow or fire.
        case BACK:
            keyValue = ExtendedKeyEvent.EXTENDEDKEY_BACK;
        default:
            numeric = false;
        }

        if (numeric) {
            Component.postEvent(new NumericKeyEvent(this, keyValue, keyCode));
        } else {
            // Reached for back and for every code that is not a keypad key.
            boolean soft = true;
            // Try and see if it's a soft key
            switch (keyCode) {
            case Settings.KEY_SOFT_RIGHT:
                keyValue = SoftKeyEvent.SOFTKEY_RIGHT; // right soft key
                break;
            case Settings.KEY_SOFT_LEFT:
                keyValue = SoftKeyEvent.SOFTKEY_LEFT; // left soft key
                break;
            default:
                soft = false;
            }

            if (soft)
                Component.postEvent(new SoftKeyEvent(this, keyValue, keyCode));
            else {
                // Extended key, try and see
                final int ga = this.canvas.getGameCode(keyCode);
                // A game action outside this list leaves keyValue at 0, and no event is posted.
                switch (ga) {
                case Canvas.UP:
                    keyValue = ExtendedKeyEvent.EXTENDEDKEY_UP;
                    break;
                case Canvas.DOWN:
                    keyValue = ExtendedKeyEvent.EXTENDEDKEY_DOWN;
                    break;
                case Canvas.LEFT:
                    keyValue = ExtendedKeyEvent.EXTENDEDKEY_LEFT;
                    break;
                case Canvas.RIGHT:
                    keyValue = ExtendedKeyEvent.EXTENDEDKEY_RIGHT;
                    break;
                case Canvas.FIRE:
                    keyValue = ExtendedKeyEvent.EXTENDEDKEY_ENTER;
                    break;
                case BACK:
                    keyValue = ExtendedKeyEvent.EXTENDEDKEY_BACK;
                }

                // See if it was an extended key
                if (keyValue != 0)
                    Component.postEvent(new ExtendedKeyEvent(this, keyValue, keyCode));
            }
        }
    }

    public void dispatchEvent(final Event e) {
        // Type tests run in the order extended, numeric, soft; an event whose bit is clear goes to
        // the superclass.
        if ((eventMask & 8L) == 8L && e instanceof ExtendedKeyEvent)
            processExtendedKeyEvent((ExtendedKeyEvent) e);
        else if ((eventMask & 0x10L) == 0x10L && e instanceof NumericKeyEvent)
            processNumericKeyEvent((NumericKeyEvent) e);
        else if ((eventMask & 0x20L) == 0x20L && e instanceof SoftKeyEvent)
            processSoftKeyEvent((SoftKeyEvent) e);
        else
            super.dispatchEvent(e);
    }

    public void processSoftKeyEvent(final SoftKeyEvent e) {
        final int n = softKeyListeners.size();
        // The count is read once before the loop, and each listener receives only the method for
        // the event's ID; other IDs call nothing.
        for (int i = 0; i < n; i++) {
            final SoftKeyListener l = (SoftKeyListener) softKeyListeners.elementAt(i);
            final int id = e.getID();
            switch (id) {
            case SoftKeyEvent.SOFTKEY_RIGHT:
                l.keyPressedRightSoft(e);
                break;
            case SoftKeyEvent.SOFTKEY_LEFT:
                l.keyPressedLeftSoft(e);
            }
        }
    }

    public void processExtendedKeyEvent(final ExtendedKeyEvent e) {
        final int n = extendedKeyListeners.size();
        // Each listener hears the event in the order it was added; an ID outside the six cases
        // calls nothing.
        for (int i = 0; i < n; i++) {
            final ExtendedKeyListener l = (ExtendedKeyListener) extendedKeyListeners.elementAt(i);
            final int id = e.getID();
            switch (id) {
            case ExtendedKeyEvent.EXTENDEDKEY_UP:
                l.keyPressedUp(e);
                break;
            case ExtendedKeyEvent.EXTENDEDKEY_DOWN:
                l.keyPressedDown(e);
                break;
            case ExtendedKeyEvent.EXTENDEDKEY_LEFT:
                l.keyPressedLeft(e);
                break;
            case ExtendedKeyEvent.EXTENDEDKEY_RIGHT:
                l.keyPressedRight(e);
                break;
            case ExtendedKeyEvent.EXTENDEDKEY_ENTER:
                l.keyPressedEnter(e);
                break;
            case ExtendedKeyEvent.EXTENDEDKEY_BACK:
                l.keyPressedBack(e);
            }
        }
    }

    public void processNumericKeyEvent(final NumericKeyEvent e) {
        final int n = numericKeyListeners.size();
        // Star and pound are routed like digits, so a listener with an empty star handler simply
        // ignores that key.
        for (int i = 0; i < n; i++) {
            final NumericKeyListener l = (NumericKeyListener) numericKeyListeners.elementAt(i);
            final int id = e.getID();
            switch (id) {
            case NumericKeyEvent.NUMERICKEY_0:
                l.keyPressed0(e);
                break;
            case NumericKeyEvent.NUMERICKEY_1:
                l.keyPressed1(e);
                break;
            case NumericKeyEvent.NUMERICKEY_2:
                l.keyPressed2(e);
                break;
            case NumericKeyEvent.NUMERICKEY_3:
                l.keyPressed3(e);
                break;
            case NumericKeyEvent.NUMERICKEY_4:
                l.keyPressed4(e);
                break;
            case NumericKeyEvent.NUMERICKEY_5:
                l.keyPressed5(e);
                break;
            case NumericKeyEvent.NUMERICKEY_6:
                l.keyPressed6(e);
                break;
            case NumericKeyEvent.NUMERICKEY_7:
                l.keyPressed7(e);
                break;
            case NumericKeyEvent.NUMERICKEY_8:
                l.keyPressed8(e);
                break;
            case NumericKeyEvent.NUMERICKEY_9:
                l.keyPressed9(e);
                break;
            case NumericKeyEvent.NUMERICKEY_STAR:
                l.keyPressedStar(e);
                break;
            case NumericKeyEvent.NUMERICKEY_POUND:
                l.keyPressedPound(e);
            }
        }
    }
}
