package com.daltelor.player;

public class Settings extends SettingsCommon {
	/*If this variable is <code>true</code> and the RMS is full
	then flush the RMS until we have room for bookmark and then
	disable Bookmark, History or both.
	
	<p>Setting this to <code>true</code> can be dangerous, e.g.
	if bookmarks are the most often used but History is not used
	and is full, then we'll flush bookmarks because History checks first.</p>
	*/
	public static final boolean SET_FLUSH_LIMITER_UPON_INIT = true;
}
