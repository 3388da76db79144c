package com.daltelor.player;

import javax.microedition.lcdui.Graphics;

/**
 * Defines an animation
 */
public interface Animation {

	/**
	 * Paint the animation onto the graphics context
	 */
	public void paint(Graphics g);

	public void addAnimationListener(AnimationListener listener);
	
	public void start();
	
	public void pause();
	
	public void halt();
	
	public boolean isPlaying();
}
