package com.solbevik;

/**
 * Use this class to set up all common settings
 * accross different platforms (such as device keys etc)
 */
public abstract class SettingsCommon {
    /**
     * If true, repaints that are part of a serviceRepaints() call
     * are forced.
     */
    public static final boolean FORCE_SERVICE_REPAINT = true;

    /**
     * Use this as an [on/off] setting to
     * use the HttpConnection progressive download capability, else
     * use the buffered MediaPlayer download mechanism.
     */
    public static final boolean USE_PROGRESSIVE_HTTP_DOWNLOAD = false;

    /**
     * Use this as an [on/off] setting to see if
     * the Player will prefetch the local media file.
     */
    public static final boolean USE_PREFETCH = true;

    /**
     * Use this setting to set the local media file to the desired
     * mime type.
     */
    public static final String LOCAL_VIDEO_MIME = "video/mp4";

    /**
     * Key code of the right soft key.
     */
    public static final int KEY_SOFT_RIGHT = -254;

    /**
     * Key code of the left soft key.
     */
    public static final int KEY_SOFT_LEFT = -255;

    /**
     * True if the media player is run from its own anonymous thread.
     */
    public static final boolean ANONYMOUS_THREAD_CLASS_MODEL_FOR_MEDIA_PLAYER = false;

    /**
     * True if want to use native positioning control.
     */
    public static final boolean USE_FRAME_POSITIONING_CONTROL = false;

    /**
     * Override the screen dimensions
     */
    public static final boolean OVERRIDE_DIMENSIONS = false;
    /**
     * All fields here are compile-time constants, so their values are copied into each class that
     * reads them when it is compiled. Changing one means rebuilding every class that uses it, not
     * just this file.
     */
    public static final int SCREEN_W = 0;
    public static final int SCREEN_H = 0;
}
