/*
 * Hosts one active Window at a time on a full-screen MIDP game canvas, held in a static field that
 * getCurrentWindow also reads. loadWindow builds a window from its class name, attaches and
 * initializes it, then stacks or destroys the previous one; unloadWindow pops a stacked window
 * back. Painting and key presses go to the active window, and fatal swaps the display for an error
 * form.
 */
package com.solbevik.ui;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public class UICanvas extends GameCanvas {
    protected static Window w = null;
    private Stack wstack = new Stack();
    private static UICanvas instance = null;
    private static MIDlet m;
    /**
     * Makes fatal show its form only on the first call; later calls are ignored.
     */
    private static boolean bfatal = false;
    public static int SCREENW = 0;
    public static int SCREENH = 0;

    public UICanvas(final MIDlet m) {
        super(false);
        setFullScreenMode(true);
        // Read after full-screen mode is set, so these hold the full-screen size; they stay zero
        // until a canvas is built.
        SCREENW = getWidth();
        SCREENH = getHeight();

        instance = this;
        // fatal needs this MIDlet to find the Display, so a canvas must exist first.
        UICanvas.m = m;
    }

    public static void fatal(final String string) {
        if (!bfatal) {
            bfatal = true;
            final Form f = new Form("Fatal Error");
            final StringItem out = new StringItem(null, null);
            out.setText(string);
            f.append(out);
            Display.getDisplay(UICanvas.m).setCurrent(f);
        }
    }

    /**
     * Returns the singleton Ui instance.
     */
    public static UICanvas getCanvas() {
        return instance;
    }

    public Graphics getUI() {
        return this.getGraphics();
    }

    public void unloadWindow() {
        if (!wstack.isEmpty()) {
            // The popped window is not initialized again, so it keeps its earlier state.
            attachWindow((Window) wstack.pop());
            draw();
        }
    }

    /**
     * Load Window
     */
    public void loadWindow(final String name, final Vector data, final boolean stackprev)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        final Window oldw = w;
        // The local w shadows the static field. Lookup or instantiation errors propagate before
        // any window state changes.
        final Window w = (Window) Class.forName(name).newInstance();
        attachWindow(w);
        w.initialize(data); // Pass the data over to the window

        // oldw was captured before attaching, so the previous window survives to be stacked or
        // destroyed.
        if (oldw != null) {
            if (stackprev)
                wstack.push(oldw);
            else
                oldw.destroy();
        }
        draw();
    }

    private void attachWindow(final Window w) {
        UICanvas.w = w;
        w.attachCanvas(this);
    }

    /**
     * Repaints the display and flushes the graphics buffer
     */
    public void draw() {
        draw(true);
    }

    /**
     * Repaints the display, flushing the graphics buffer only if requested
     */
    public void draw(final boolean flush) {
        if (w != null) {
            w.paint(this.getGraphics());
            if (flush) { // Flush only the limiter region when one is set
                if (w.flushLimiter != null)
                    this.flushGraphics(w.flushLimiter.x, w.flushLimiter.y, w.flushLimiter.w, w.flushLimiter.h);
                else
                    this.flushGraphics();
            }
        }
    }

    public void draw(final int x, final int y, final int w, final int h) {
        // The parameter w shadows the static field, hence the qualified name.
        if (UICanvas.w != null) {
            UICanvas.w.paint(this.getGraphics());
            // Flushes only the given rectangle and ignores the window's flushLimiter.
            this.flushGraphics(x, y, w, h);
        }
    }

    protected void keyPressed(final int keyCode) {
        if (w == null)
            return;
        w.keyPressed(keyCode); // the window translates the key codes
    }

    public int getGameCode(final int keyCode) {
        return getGameAction(keyCode);
    }

    public static Window getCurrentWindow() {
        return w;
    }

    public Graphics getGraphics() {
        return super.getGraphics();
    }
}
