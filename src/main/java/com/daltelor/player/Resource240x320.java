/*
 * Fixed pixel layout for 240x320 screens: positions and sizes of the video area, control
 * background, button pane, playback buttons, progress bar and volume indicator, held as constants.
 */
package com.daltelor.player;

/**
 * Resource information for 240x320 screens.
 *
 */
public abstract class Resource240x320 extends ResourceCommon {
	/**
	 * The 176x144 video at (32,45) spans x 32 to 208 and y 45 to 189, inside the screen.
	 */
	public static final int VIDEO_WIDTH = 176;
	public static final int VIDEO_HEIGHT = 144;
	public static final int POS_VIDEO_X = 32;
	public static final int POS_VIDEO_Y = 45;
	
	public static final int POS_CONTROL_BACKGROUND_X = 0;
	/**
	 * Starting at y 233 leaves 87 pixels to the 320-pixel bottom edge.
	 */
	public static final int POS_CONTROL_BACKGROUND_Y = 233;
	
	public static final int SOFTKEY_BAR_H = 15;

	public static final int POS_BUTTON_PANE_X = 2;
	public static final int POS_BUTTON_PANE_Y = 21;
	public static final int POS_BUTTON_PANE_W = 153;
	public static final int POS_BUTTON_PANE_H = 41;
	
	public static final int POS_PLAY_X = 21;
	public static final int POS_PLAY_Y = 21;
	
	/**
	 * Rewind sits 34 pixels after play; the later buttons are 26 apart.
	 */
	public static final int POS_REWIND_X = 55;
	public static final int POS_REWIND_Y = 21;
	
	public static final int POS_PAUSE_X = 81;
	public static final int POS_PAUSE_Y = 21;
	
	public static final int POS_STOP_X = 107;
	public static final int POS_STOP_Y = 21;
	
	public static final int POS_FAST_FORWARD_X = 133;
	public static final int POS_FAST_FORWARD_Y = 21;
	
	public static final int POS_PROGRESS_BAR_X = 4;
	public static final int POS_PROGRESS_BAR_Y = 4;
	
	/**
	 * x 188 plus width 52 ends exactly at 240, the right screen edge.
	 */
	public static final int POS_VOL_PANE_X = 188;
	public static final int POS_VOL_PANE_Y = 27;
	public static final int POS_VOL_PANE_W = 52;
	public static final int POS_VOL_PANE_H = 31;
	
	/**
	 * Six volume steps, 6 pixels apart in x, paired by index with POS_VOL_Y.
	 */
	public static final int[] POS_VOL_X = {15, 21, 27, 33, 39, 45};
	public static final int[] POS_VOL_Y = {26, 26, 26, 26, 26, 26};
}
