package com.daltelor.player;

import javax.microedition.lcdui.Font;

/**
 * The purpose of this class is to abstract the various resources, arrangements, 
 * positions, etc. of GUI components on the multiple screen sizes.
 * 
 * <p>It also specifies the default font, color schemes, etc. that can be customized by resource packs or branding, etc.</p>
 *
 */
public abstract class ResourceCommon {
	
	// Common defaults, please override them in your own Resource class if necessary

	public static final int QCIF_WIDTH = 176, QCIF_HEIGHT = 144;	//QCIF
	public static final int SQCIF_WIDTH = 128, SQCIF_HEIGHT = 96;	//SQCIF
	public static final int QVGA_WIDTH = 320, QVGA_HEIGHT = 240;	//QVGA
	
	public static final int VIDEO_WIDTH = 0;
	public static final int VIDEO_HEIGHT = 0;
	public static final int POS_VIDEO_X = 0;
	public static final int POS_VIDEO_Y = 0;

	public static final int COLOR_BACKGROUND = 0x000000;
	
	public static final String TEXT_LOADING = "Loading...";
	public static final Font TEXT_LOADING_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	//Control Constants
	public static final String IMG_CONTROL_BACKGROUND = "control_back";
	public static final int POS_CONTROL_BACKGROUND_X = 0;
	public static final int POS_CONTROL_BACKGROUND_Y = 0;

	//Soft Keybar
	public static final String SOFTKEY_BAR_IMAGE = "skbar";
	public static final int SOFTKEY_BAR_H = 0;
	public static final String SOFTKEY_BACK_LABEL = "Back";
	public static final int SOFTKEY_BACK_SIDE = 1;
	public static final Font SOFTKEY_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final int SOFTKEY_TEXT_COLOR = 0xFFFFFF;
	
	// The button pane is the strip of the screen that contains the buttons
	// to play, rewind, etc. Contains exactly 5 buttons
	public static final int POS_BUTTON_PANE_X = 0;
	public static final int POS_BUTTON_PANE_Y = 0;
	public static final int POS_BUTTON_PANE_W = 0;
	public static final int POS_BUTTON_PANE_H = 0;
	
	public static final String IMG_PLAY = "on_play";
	public static final int POS_PLAY_X = 0;
	public static final int POS_PLAY_Y = 0;
	
	public static final String IMG_REWIND = "on_prev";
	public static final int POS_REWIND_X = 0;
	public static final int POS_REWIND_Y = 0;
	
	public static final String IMG_PAUSE = "on_pause";
	public static final int POS_PAUSE_X = 0;
	public static final int POS_PAUSE_Y = 0;
	
	public static final String IMG_STOP = "on_stop";
	public static final int POS_STOP_X = 0;
	public static final int POS_STOP_Y = 0;
	
	public static final String IMG_FAST_FORWARD = "on_next";
	public static final int POS_FAST_FORWARD_X = 0;
	public static final int POS_FAST_FORWARD_Y = 0;
	
	//Progress Bar
	public static final String IMG_PROGRESS_BAR = "pbar";
	public static final int POS_PROGRESS_BAR_X = 0;
	public static final int POS_PROGRESS_BAR_Y = 0;

	public static final int POS_VOL_PANE_X = 0;
	public static final int POS_VOL_PANE_Y = 0;
	public static final int POS_VOL_PANE_W = 0;
	public static final int POS_VOL_PANE_H = 0;

	public static final String[] IMG_VOL = {"volume_0", "volume_1", "volume_2", "volume_3", "volume_4", "volume_5"};
	
	public static final int[] POS_VOL_X = {0, 0, 0, 0, 0, 0};
	public static final int[] POS_VOL_Y = {0, 0, 0, 0, 0, 0};

}
