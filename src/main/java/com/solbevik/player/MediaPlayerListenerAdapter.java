/*
 * Implements each MediaPlayerListener callback as an empty method that ignores its event, so a
 * listener can extend this class and override only the player events it cares about.
 */
package com.solbevik.player;

public class MediaPlayerListenerAdapter implements MediaPlayerListener {

	public void realizeBegun(MediaPlayerEvent e) {}
	public void realizeEnd(MediaPlayerEvent e) {}
	public void prefetchBegun(MediaPlayerEvent e) {}
	public void prefetchEnd(MediaPlayerEvent e) {}
	public void playEnd(MediaPlayerEvent e) {}
	public void deallocateBegun(MediaPlayerEvent e) {}
	public void deallocateEnd(MediaPlayerEvent e) {}
	public void closed(MediaPlayerEvent e) {}
	public void stopped(MediaPlayerEvent e) {}
	public void paused(MediaPlayerEvent e) {}

}
