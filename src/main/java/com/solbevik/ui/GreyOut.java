package com.solbevik.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class is responsible for drawing the grey curtain that makes buttons
 * disabled.
 */
public class GreyOut extends Component {
	private Image grey;

	public GreyOut(int w, int h) {
		int size = w * h;
		int[] pixels = new int[size];
		for (int i = 0; i < size; i++) {
			pixels[i] = 0x80000000; // half-transparent black
		}

		grey = Image.createRGBImage(pixels, w, h, true);
	}

	public int getWidth() {
		return grey.getWidth();
	}

	public int getHeight() {
		return grey.getHeight();
	}

	public void paint(Graphics g) {
		if (isVisible) {
			g.drawImage(grey, getX(), getY(), 0);
		}
	}
}
