package com.daltelor.player;

/*
 * 
 * Get the button positions, etc. for the current screen
 */
public class Resource extends Resource240x320 {
	/* 
	 * You can override the settings from ResourceCommon in this Resource class.
	 * PLEASE DO NOT DELETE THIS FILE WHEN RELEASING, JUST GIVE DUMMY CONTENT.
	 */

	// You can always override one of the ResourceCommon constants here like this:
	// public static final int POS_PLAY_X = 0;
}
