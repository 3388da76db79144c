package com.daltelor.player;

public abstract class SettingsCommon {
	// Common defaults, please override them in your own Settings class if necessary
	
	/**
	 * If this variable is <code>true</code> and the RMS is full
	 * then flush the RMS until we have room for bookmark and then
	 * disable Bookmark, History or both.
	 * 
	 * <p>Setting this to <code>true</code> can be dangerous, e.g.
	 * if bookmarks are the most often used but History is not used
	 * and is full, then we'll flush bookmarks because History checks first.</p>
	 */
	public static final boolean SET_FLUSH_LIMITER_UPON_INIT = false;
	
	/**
	 * Always disable FastForward and Rewind.
	 * If this setting is true, then they will be disabled BUT
	 * the user still can pause, play or stop.
	 */
	public static final boolean ALWAYS_DISABLE_FF_REW = true;
	
	/**
	 * If turned on, set canvas mode setting in MasterCanvas to support.
	 * Make sure there is no image filler pane below to see this effect!
	 */
	public static final boolean MASK_BEST_FIT = false;
}
