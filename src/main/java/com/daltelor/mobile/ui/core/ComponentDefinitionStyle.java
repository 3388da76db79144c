/*
 * Holds shared, read-only MIDP font and color constants for UI drawing code. The fonts are fetched
 * once through Font.getFont when the class loads, all in the proportional face and differing only
 * in style and size. The colors are plain 0xRRGGBB integers of the kind Graphics.setColor accepts.
 */
package com.daltelor.mobile.ui.core;

import javax.microedition.lcdui.Font;

/**
 * This class defines most common styles used on the Devices.
 * 
 */
public class ComponentDefinitionStyle {
	public static final Font PLAIN_SMALL = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font PLAIN_MEDIUM = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final Font PLAIN_LARGE = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static final Font BOLD_SMALL = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font BOLD_MEDIUM = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static final Font BOLD_LARGE = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_LARGE);
	/**
	 * Font style flags are bit masks, so OR-ing bold and underlined requests one font with both
	 * styles, and the device may return its closest match.
	 */
	public static final Font BOLD_SMALL_HYPERLINK = Font.getFont(
			Font.FACE_PROPORTIONAL, (Font.STYLE_BOLD | Font.STYLE_UNDERLINED),
			Font.SIZE_SMALL);

	// define some common colors
	public static final int BLACK = 0x000000;
	/**
	 * Each color packs red, green and blue into one byte each, so 0xFF0000 is full red with zero
	 * green and blue.
	 */
	public static final int RED = 0xFF0000;
	public static final int GREEN = 0x00FF00;
	public static final int BLUE = 0x0000FF;
	public static final int WHITE = 0xFFFFFF;
	public static final int CYAN = 0x00FFFF;
	public static final int YELLOW = 0xF8C309;
	public static final int LIGHT_BLUE = 0x3187cd;
	public static final int ORANGE = 0xdb6c35;
	public static final int LIGHT_ORANGE = 0xFBA836;

	/**
	 * Unlike the int colors above, this is a byte constant, and it is the only alignment value
	 * declared here.
	 */
	public static final byte CENTER_ALIGNED = 0;
}
