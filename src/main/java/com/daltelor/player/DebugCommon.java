package com.daltelor.player;

public abstract class DebugCommon {
	/**
	 * <b>IMPORTANT</b><br/>
	 * This variable must be set to <code>FALSE</code> when releasing DalteLor.
	 */
	public static final boolean DEBUG_ZENPLAYER_PAGE = false;
	public static final boolean DEBUG_PLAYER_CONTROLS = false;
}
