/*
 * Holds per-area debug switches for components, containers, local files, jar images, the media
 * player, the event queue and key presses; every one is false here.
 */
package com.solbevik;

public abstract class DebugCommon {

    /**
     * Because these are static final boolean constants, branches guarded by them can be removed at
     * compile time.
     */
    public static final boolean DEBUG_COMPONENT = false;
    public static final boolean DEBUG_CONTAINER = false;
    public static final boolean DEBUG_LOCALFILE = false;
    public static final boolean DEBUG_JARIMAGE = false;
    public static final boolean DEBUG_MEDIAPLAYER = false;
    public static final boolean DEBUG_EVENTQUEUE = false;
    public static final boolean DEBUG_KEYPRESSES = false;
}
