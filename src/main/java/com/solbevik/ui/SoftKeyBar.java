/*
 * A pane the width of the screen, anchored to the bottom, that holds soft-key labels; setAction
 * gives a new action to every SoftKeyLabel child on the matching side.
 */
package com.solbevik.ui;

public class SoftKeyBar extends Pane {
	public SoftKeyBar(int h) {
		super(UICanvas.SCREENW, h);
		setAlignment(BOTTOM_ALIGNMENT);
		setAnchor(BOTTOM_ANCHOR);
	}

	public void setAction(SoftKeyAction action, int side) {
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof SoftKeyLabel) {
				SoftKeyLabel label = (SoftKeyLabel) comps[i];
				if (label.getSide() == side) {
					label.setAction(action);
				}
			}
		}
	}
}
