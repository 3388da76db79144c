package com.daltelor.player;

import com.solbevik.ui.Component;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A convenience class which loads its animation from a film stripe
 */
public abstract class BusyAnimation extends Component implements Animation {
	private Timer timer;
	
	private TimerTask task;

	private long frameLength;

	Sprite sprite;
	
	Vector listeners = new Vector(1);

    /**
     * Construct a BusyAnimation from the supplied filmStripe, frame size, and frame length.
     *
     * @param filmStripe        an image composed of equal sized frames
     * @param frameWidth        width of an individual frame in the filmStripe
     * @param frameHeight       height of an individual frame in the filmStripe
     * @param frameLength       display duration of each frame
     * @throws java.io.IOException, e.g. they cannot be found or opened.
     */
    public BusyAnimation(String filmStripe, int frameWidth, int frameHeight, long frameLength) throws IOException {
    	
    	Image img = Image.createImage(filmStripe);

    	// The image's dimensions must be whole multiples of the frame size, or Sprite throws.
    	sprite = new Sprite(img, frameWidth, frameHeight);
        w = frameWidth;
        h = frameHeight;
        
        this.frameLength = frameLength;

        task = createTask();
    }

    /**
     * A TimerTask can only be scheduled once, so every start needs a fresh one.
     */
    private TimerTask createTask() {
        final BusyAnimation me = this;
        
        return new TimerTask() {
        	public void run() {
                // Runs on the timer thread, and listeners added during this tick are not notified
                // until the next one.
                int cnt = listeners.size();
                sprite.nextFrame();
                for (int i=0; i < cnt; i++) {
                	((AnimationListener)listeners.elementAt(i)).newFrameActivated(me);
                }        		
        	}
        };
    }
    
    public int getWidth()
    {
        return w;
    }

    private int w;

    public int getHeight()
    {
        return h;
    }

    private int h;

    /**
     * Paints this animation to the specified Graphics
     */
    public void paint(Graphics g) {
        if (!isVisible)
            return;
        int x = getX();
        int y = getY();
        g.translate(x, y);
        sprite.paint(g);
        // Undo the translation so later painters see the original origin.
        g.translate(-x, -y);
    }

    // //////////////////////////////////////////////////////////////////////////
    // Animation Methods
    // //////////////////////////////////////////////////////////////////////////

	public void addAnimationListener(AnimationListener listener) {
		listeners.addElement(listener);
	}
	
	public boolean isPlaying() {
		// Playing is tied to whether a timer exists, so pause must null it.
		return timer != null;
	}

	/**
	 * Start the animation where the last stopped position
	 */
	public void start() {
		// Cancel any running timer first so that two timers never advance the sprite at once. A
		// cancelled Timer cannot be scheduled again, so a new one is made each time.
		if (timer != null) timer.cancel();
		timer = new Timer();
		task = createTask();
		// Zero delay advances the first frame at once. frameLength must be positive, or schedule
		// throws IllegalArgumentException.
		timer.schedule(task, 0, frameLength);
	}

	/**
	 * Pause the animation
	 */
	public void pause() {
		if (timer != null) timer.cancel();
		timer = null;
	}

	/**
	 * Stop the animation and reset frame counter
	 */
	public void halt() {
		pause();
		// Pause keeps the current frame so start resumes there; only halt rewinds.
		sprite.setFrame(0);
	}
}
