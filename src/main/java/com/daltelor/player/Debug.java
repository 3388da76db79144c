package com.daltelor.player;

/*
 * Activate debug toggles
 */
public class Debug extends DebugCommon {
	// You can always override one of the DebugCommon constants here like this:
	// public static final boolean DEBUG_PLAYER_CONTROLS = true;
}
