package com.solbevik.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class Window extends Pane {
    /**
     * The canvas we're attached to
     */
    protected UICanvas canvas = null;

    private Vector extendedKeyListeners = new Vector(0);

    private Vector numericKeyListeners = new Vector(0);

    private Vector softKeyListeners = new Vector(0);

    private static final int BACK = -8;

    public Bounds flushLimiter = null;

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
            g.translate(-g.getTranslateX(), -g.getTranslateY());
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
        eventMask |= 0x20L;
    }

    public void removeSoftKeyListener(final SoftKeyListener l) {
        softKeyListeners.removeElement(l);
        if (softKeyListeners.size() == 0)
            eventMask &= ~0x20L;
    }

    public SoftKeyListener[] getSoftKeyListeners() {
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

    protected void keyPressed(final int keyCode) {
        // Fire a system key event
        int keyValue = 0;
        boolean numeric = true;
        switch (keyCode) {
        case Canvas.KEY_NUM0:
            keyValue = 500;
            break;
        case Canvas.KEY_NUM1:
            keyValue = 501;
            break;
        case Canvas.KEY_NUM2:
            keyValue = 502;
            break;
        case Canvas.KEY_NUM3:
            keyValue = 503;
            break;
        case Canvas.KEY_NUM4:
            keyValue = 504;
            break;
        case Canvas.KEY_NUM5:
            keyValue = 505;
            break;
        case Canvas.KEY_NUM6:
            keyValue = 506;
            break;
        case Canvas.KEY_NUM7:
            keyValue = 507;
            break;
        case Canvas.KEY_NUM8:
            keyValue = 508;
            break;
        case Canvas.KEY_NUM9:
            keyValue = 509;
            break;
        case Canvas.KEY_POUND:
            keyValue = 511;
            break;
        case Canvas.KEY_STAR:
            keyValue = 510;
            break;
        case BACK:
            keyValue = 405;
        default:
            numeric = false;
        }

        if (numeric) {
            Component.postEvent(new NumericKeyEvent(this, keyValue, keyCode));
        } else {
            boolean soft = true;
            // Try and see if it's a soft key
            switch (keyCode) {
            case -7:
                keyValue = 600; // right soft key
                break;
            case -6:
                keyValue = 601; // left soft key
                break;
            default:
                soft = false;
            }

            if (soft)
                Component.postEvent(new SoftKeyEvent(this, keyValue, keyCode));
            else {
                // Extended key, try and see
                final int ga = this.canvas.getGameCode(keyCode);
                switch (ga) {
                case Canvas.UP:
                    keyValue = 400;
                    break;
                case Canvas.DOWN:
                    keyValue = 401;
                    break;
                case Canvas.LEFT:
                    keyValue = 402;
                    break;
                case Canvas.RIGHT:
                    keyValue = 403;
                    break;
                case Canvas.FIRE:
                    keyValue = 404;
                    break;
                case BACK:
                    keyValue = 405;
                }

                // See if it was an extended key
                if (keyValue != 0)
                    Component.postEvent(new ExtendedKeyEvent(this, keyValue, keyCode));
            }
        }
    }

    public void dispatchEvent(final Event e) {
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
        for (int i = 0; i < n; i++) {
            final SoftKeyListener l = (SoftKeyListener) softKeyListeners.elementAt(i);
            final int id = e.getID();
            switch (id) {
            case 600:
                l.keyPressedRightSoft(e);
                break;
            case 601:
                l.keyPressedLeftSoft(e);
            }
        }
    }

    public void processExtendedKeyEvent(final ExtendedKeyEvent e) {
        final int n = extendedKeyListeners.size();
        for (int i = 0; i < n; i++) {
            final ExtendedKeyListener l = (ExtendedKeyListener) extendedKeyListeners.elementAt(i);
            final int id = e.getID();
            switch (id) {
            case 400:
                l.keyPressedUp(e);
                break;
            case 401:
                l.keyPressedDown(e);
                break;
            case 402:
                l.keyPressedLeft(e);
                break;
            case 403:
                l.keyPressedRight(e);
                break;
            case 404:
                l.keyPressedEnter(e);
                break;
            case 405:
                l.keyPressedBack(e);
            }
        }
    }

    public void processNumericKeyEvent(final NumericKeyEvent e) {
        final int n = numericKeyListeners.size();
        for (int i = 0; i < n; i++) {
            final NumericKeyListener l = (NumericKeyListener) numericKeyListeners.elementAt(i);
            final int id = e.getID();
            switch (id) {
            case 500:
                l.keyPressed0(e);
                break;
            case 501:
                l.keyPressed1(e);
                break;
            case 502:
                l.keyPressed2(e);
                break;
            case 503:
                l.keyPressed3(e);
                break;
            case 504:
                l.keyPressed4(e);
                break;
            case 505:
                l.keyPressed5(e);
                break;
            case 506:
                l.keyPressed6(e);
                break;
            case 507:
                l.keyPressed7(e);
                break;
            case 508:
                l.keyPressed8(e);
                break;
            case 509:
                l.keyPressed9(e);
                break;
            case 510:
                l.keyPressedStar(e);
                break;
            case 511:
                l.keyPressedPound(e);
            }
        }
    }
}
