package com.daltelor.player;

public interface AnimationListener {

	/**
	 * This method will be called when a new frame of the animation is activated.
	 * An animation in this context is defined by a <code>Sprite</code> object.
	 * 
	 * @param anim the animation whose frame has been activated.
	 */
	public void newFrameActivated(Animation anim);

}
