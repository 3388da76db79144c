/*
 * Declares the media control operations performed on a UI Component: play, pause, stop, release,
 * fast forward or rewind by a number of seconds, and volume changes by an amount.
 */
package com.solbevik.player;

import com.solbevik.ui.Component;

public interface PlayerController {

	/** Play, Fast forward, Rewind, Pause, Lower/Raise Volume */

	public void playMedia(Component c);

	/**
	 * Only the two seek methods return a boolean result.
	 */
	public boolean fastForwardMedia(Component c, long seconds);

	public boolean rewindMedia(Component c, long seconds);

	public void releaseMedia(Component c);

	public void pauseMedia(Component c);

	public void stopMedia(Component c);

	public void increaseMediaVolume(Component c, int amount);

	public void decreaseMediaVolume(Component c, int amount);

}
