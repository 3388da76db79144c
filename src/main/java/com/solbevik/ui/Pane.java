package com.solbevik.ui;

import javax.microedition.lcdui.Graphics;

/**
 * This class is responsible for drawing a clipped area and filling its
 * background when a color other than the default white is set.
 * 
 */
public class Pane extends Container {
	private static final boolean SHOW_PANE_BOUNDARY = false;
	private int backgroundColor = 0xffffff;

	public Pane(int w, int h) {
		super(w, h);
	}

	public void paint(Graphics g) {
		if (isVisible) {
			if (w > 0 && h > 0) {
				int ccx = g.getClipX();
				int ccy = g.getClipY();
				int ccw = g.getClipWidth();
				int cch = g.getClipHeight();
				int px = getX();
				int py = getY();
				g.setClip(px, py, w, h);

				if (backgroundColor != 0xffffff) // 0xffffff is the default bg
				// color
				{
					g.setColor(backgroundColor);
					g.fillRect(px, py, w, h);
				}

				super.paint(g);

				g.setClip(ccx, ccy, ccw, cch);
			}
		}
	}

	public void setWidth(int w) {
		this.w = w;
	}

	public void setHeight(int h) {
		this.h = h;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}
}
