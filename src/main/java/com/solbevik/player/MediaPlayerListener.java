package com.solbevik.player;

/**
 * The listener interface for receiving <code>MediaPlayerEvent</code>s. <p>
 * The class that is interested in processing a <code>MediaPlayerEvent</code>
 * should implement this interface, and the object created with that class
 * can register itself with a MediaPlayer using MediaPlayer::addMediaPlayerListener().
 * @see MediaPlayerEvent
 * @see MediaPlayerListenerAdapter
 */

public interface MediaPlayerListener {

	public void realizeBegun(MediaPlayerEvent e);

	public void realizeEnd(MediaPlayerEvent e);

	public void prefetchBegun(MediaPlayerEvent e);

	public void prefetchEnd(MediaPlayerEvent e);

	public void playEnd(MediaPlayerEvent e);

	public void deallocateBegun(MediaPlayerEvent e);

	public void deallocateEnd(MediaPlayerEvent e);

	public void closed(MediaPlayerEvent e);

	public void stopped(MediaPlayerEvent e);

	public void paused(MediaPlayerEvent e);

}
