/*
 * A container tied to one soft-key side that runs its action when that side's soft key is pressed.
 * The side also sets its layout: right goes to bottom-right, and any other value goes to bottom
 * only.
 */
package com.solbevik.ui;

public class SoftKeyLabel extends Container implements SoftKeyListener {
	public static final int SIDE_RIGHT = 0;
	public static final int SIDE_LEFT = 1;

	private int side;
	private SoftKeyAction action;

	public SoftKeyLabel(int side, SoftKeyAction action) {
		this.side = side;
		this.action = action;

		switch (side) {
		case SoftKeyLabel.SIDE_RIGHT:
			setAlignment(BOTTOM_ALIGNMENT | RIGHT_ALIGNMENT);
			setAnchor(BOTTOM_ANCHOR | RIGHT_ANCHOR);
			break;

		case SoftKeyLabel.SIDE_LEFT:
		default:
			setAlignment(BOTTOM_ALIGNMENT);
			setAnchor(BOTTOM_ANCHOR);
		}
	}

	public void setAction(SoftKeyAction action) {
		this.action = action;
	}

	public void keyPressedRightSoft(SoftKeyEvent e) {
		// Both soft-key callbacks reach every label, and each acts only on its own side and only
		// when an action is set, so a null action makes the key do nothing.
		if (side == SoftKeyLabel.SIDE_RIGHT && action != null) {
			action.perform();
		}
	}

	public void keyPressedLeftSoft(SoftKeyEvent e) {
		if (side == SoftKeyLabel.SIDE_LEFT && action != null) {
			action.perform();
		}
	}

	public int getSide() {
		return side;
	}
}
