package com.solbevik.ui;

/**
 * This class is responsible for drawing the frame of the page that will be
 * displayed
 * 
 */
public class Page extends Window {
	public Page() {
		// we allocate the entire screen to the window
		super(UICanvas.SCREENW, UICanvas.SCREENH);
	}
}
