package com.solbevik.ui;

import javax.microedition.lcdui.Graphics;

/**
 * This class is responsible for drawing the message boxes like error message
 * boxes , confirmation messages , information messages ...etc
 * 
 */
public abstract class Popup extends Window {
	public Popup(int x, int y, int w, int h) {
		super(w, h);
		setLocation(x, y);
	}

	public void paint(Graphics g) {
		if (isVisible) {

			g.translate(-g.getTranslateX(),-g.getTranslateY());
			g.translate(this.x,this.y);
			g.setClip(this.x, this.y, this.w, this.h);
			super.paint(g);
			g.translate(-this.x,-this.y);
		}
	}
}
