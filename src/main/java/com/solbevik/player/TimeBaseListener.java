package com.solbevik.player;

import javax.microedition.media.TimeBase;

/**
 * Interface that defines what needs to be implemented by the class 
 * implementing the ui
 */
public interface TimeBaseListener {

	/**
 	 * Update the TimeBase for the music that is playing
	 * 
	 * @param timeBase new TimeBase for the music
	 */
	public void updateTimeBase(TimeBase timeBase);
	
	/**
 	 * Update the media time for the music that is playing
 	 * 
 	 * @param mediaTime time
 	 */
	public void updateMediaTime(long mediaTime);
	
	/**
 	 * Update the media duration
 	 * 
 	 * @param mediaDuration duration of the song
 	 */
	public void updateMediaDuration(long mediaDuration);
	
	/**
 	 * The media has stopped playing
 	 */
	public void mediaHasStopped();

	/**
	 * Reports an exception
	 * 
	 * @param e an exception
	 * @param msg String to display
	 */
	public void onException(Exception e, String msg);
}
