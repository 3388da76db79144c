package com.solbevik.ui;

/**
 * This class is a rectangle on the screen.
 */
public class Bounds {
	public int x, y, w, h;

	public Bounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
