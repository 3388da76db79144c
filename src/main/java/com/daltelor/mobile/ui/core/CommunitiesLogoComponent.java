package com.daltelor.mobile.ui.core;

import com.daltelor.mobile.objects.Operation;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Horizontal strip of logos. Up to maxNumToDisplay of them are drawn, starting at index reference;
 * selectedItemIndex indexes both componentItems and operation.
 */
public class CommunitiesLogoComponent extends Component {
	public static byte COMPONENT_TYPE_COMMUNITIES_LOGO_COMPONENT = 8;
	private static final byte OFFSET = 3;
	private static final int KEYCODE_ACTION_UP = -1;
	private static final int KEYCODE_ACTION_DOWN = -2;
	public int noOfItems;
	private int selectedItemIndex;
	private int reference;
	// the maximum number of logos shown at once
	private int maxNumToDisplay;
	private Image[] componentItems;
	private Image highlightImage;
	private Image baseImage;
	private String[] label;
	private Operation[] operation;
	private Image leftArrow; // the left arrow image
	private Image rightArrow; // the right arrow image
	private byte ani = 0;
	private boolean aniHighligted = false;

	/**
	 * Create a CommunitiesLogoComponent class
	 */
	public CommunitiesLogoComponent(String title, String[] label, Font font,
			int color, Operation[] operation, int width, int height,
			int screenX, int screenY, boolean focusable,
			Image[] componentItems, Image arrow, int focusedTextColor,
			int noOfItems, int maxNumToDisplay, Image highlightImage,
			Image baseImage, int refernce, int selectItem) {

		typeOfComponent = COMPONENT_TYPE_COMMUNITIES_LOGO_COMPONENT;
		this.title = title;
		setFont(font);
		setColor(color);
		setOperation(operation);
		setWidth(width);
		setHeight(height);
		this.label = label;
		this.screenX = screenX;
		this.screenY = screenY;
		this.focusable = focusable;
		this.componentItems = componentItems;
		if (arrow != null) {
			// One arrow image is turned into both arrows. The 90 and 270 degree turns swap its
			// width and height, so leftArrow.getWidth() is the source arrow's height.
			leftArrow = Image.createImage(arrow, 0, 0, arrow.getWidth(), arrow
					.getHeight(), Sprite.TRANS_MIRROR_ROT90);
			rightArrow = Image.createImage(arrow, 0, 0, arrow.getWidth(), arrow
					.getHeight(), Sprite.TRANS_MIRROR_ROT270);
		}
		this.focusedTextColor = focusedTextColor;
		this.noOfItems = noOfItems;
		this.maxNumToDisplay = maxNumToDisplay;
		this.highlightImage = highlightImage;
		if (this.highlightImage != null) {
			isFocusedByText = false;
		}
		this.baseImage = baseImage;

		// A value of -1 means "use the default", which is the first item.
		if (refernce != -1) {
			reference = refernce;
		} else {
			reference = 0;
		}
		if (selectItem != -1) {
			this.selectedItemIndex = selectItem;
		} else {
			selectedItemIndex = 0;
		}

	}

	public void paint(Graphics g) {
		int x = 0;

		if (leftArrow != null) {
			x = leftArrow.getWidth();
		}
		// The left margin is the arrow width plus 6 px, and the same margin is kept free at the
		// right end. With a 10 px arrow, logos start at screenX + 16 and stop before screenX +
		// width - 16.
		int value = 6 + x;
		int xCorrdinate = screenX + value;
		int offsetValueX = 0, offsetValueY = 0;
		int max = (noOfItems < maxNumToDisplay) ? noOfItems : maxNumToDisplay;

		// Indexes componentItems from reference to reference + max - 1, so the array must have at
		// least that many entries.
		for (int i = reference; i < reference + max; i++) {
			// The strip ends early when the next slot would start inside the right margin, even if
			// fewer than max logos have been drawn.
			if (xCorrdinate >= (screenX + width - value)) {
				break;
			}

			if (baseImage != null) {
				g.drawImage(baseImage, xCorrdinate, screenY - bodyOffset,
						Graphics.TOP | Graphics.LEFT);
				if (componentItems[i] != null) {
					offsetValueX = (baseImage.getWidth() - componentItems[i]
							.getWidth()) / 2;
					offsetValueY = (baseImage.getHeight() - componentItems[i]
							.getHeight()) / 2;
				}
			}

			if (componentItems[i] != null) {
				g.drawImage(componentItems[i], xCorrdinate + offsetValueX,
						(screenY + offsetValueY) - bodyOffset, Graphics.TOP
								| Graphics.LEFT);

			}
			if ((selectedItemIndex == i) && isFocusComponent()
					&& (highlightImage != null)) {
				// The highlight is drawn 2 px up and left of the slot, so it can frame the logo.
				g.drawImage(highlightImage, xCorrdinate - 2, (screenY - 2)
						- bodyOffset, Graphics.TOP | Graphics.LEFT);
			}

			// without a base image a logo takes its own width
			xCorrdinate = xCorrdinate + ((baseImage != null ? baseImage.getWidth()
					: componentItems[i] != null ? componentItems[i].getWidth() : 0) + 6);
		}
		// aniHighligted flips on every second paint, which makes the focused arrows blink.
		ani++;
		if (ani % 2 == 0) {
			// A way to display animation.
			ani = 0;
			if (aniHighligted) {
				aniHighligted = false;
			} else {
				aniHighligted = true;
			}
		}
		// the arrows are optional, as is the base image they are centred on
		int offsetArrow = (baseImage == null || leftArrow == null) ? 0
				: (baseImage.getHeight() - leftArrow.getWidth()) / 2;
		// The left arrow appears only after the strip has scrolled.
		if (reference > 0 && leftArrow != null) {
			g.drawImage(leftArrow, screenX, (screenY + offsetArrow)
					- bodyOffset, Graphics.TOP | Graphics.LEFT);
			if (isFocusComponent() && aniHighligted) {
				// A second copy, shifted 2 px, is drawn on blink frames.
				g.drawImage(leftArrow, screenX - 2, (screenY + offsetArrow)
						- bodyOffset, Graphics.TOP | Graphics.LEFT);
			}
		}
		// The right arrow goes 3 px after the last drawn slot. It shows only while the items
		// outnumber the window and the last item is not selected.
		if ((maxNumToDisplay < noOfItems)
				&& (selectedItemIndex < (noOfItems - 1)) && rightArrow != null) {
			g.drawImage(rightArrow, xCorrdinate + 3, (screenY + offsetArrow)
					- bodyOffset, Graphics.TOP | Graphics.LEFT);
			if (isFocusComponent() && aniHighligted) {
				g.drawImage(rightArrow, (xCorrdinate + 3) + 2,
						(screenY + offsetArrow) - bodyOffset, Graphics.TOP
								| Graphics.LEFT);
			}
		}

	}

	/**
	 * Returns the selected operation object
	 * 
	 */
	public Operation getOperation() {
		// Returns null only for an empty array; otherwise the array must be at least as long as
		// noOfItems.
		if (operation.length > 0) {
			Operation returnOperation = operation[selectedItemIndex];
			return returnOperation;
		}
		return null;
	}

	/**
	 * Sets the operation objects
	 * 
	 * @param operation
	 *            the operations of the items
	 */
	public void setOperation(Operation[] operation) {
		this.operation = operation;
	}

	/**
	 * To check whether cursor can move one item down
	 * 
	 * @return true if there are more items
	 */
	public boolean canMoveDownInComponent() {

		if (selectedItemIndex < (noOfItems - 1)) {
			return true;
		}
		return false;
	}

	/**
	 * To check whether cursor can move one item up
	 * 
	 * @return true if there is a previous item
	 */
	public boolean canMoveUpInComponent() {

		if (selectedItemIndex > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the selected item index
	 * 
	 * @return the selected item index
	 */
	public int getSelectedItemIndex() {
		return selectedItemIndex;
	}

	/**
	 * Returns the reference value to display the logo screen
	 * 
	 * @return the reference value/starting logo value
	 */
	public int getReferenceValue() {
		return reference;
	}

	/**
	 * The key pressed operation is performed in this method
	 * 
	 * @param keyCode
	 *            the code of the pressed key
	 * @return always true
	 */
	public boolean keyPressed(int keyCode) {
		// The key codes are compared raw, with no game action mapping.
		if (keyCode == KEYCODE_ACTION_DOWN) {
			// move to the next item
			if (selectedItemIndex < (noOfItems - 1)) {
				selectedItemIndex++;
				// The window scrolls once the selection passes the last slot of the first window,
				// so the selected logo stays the last one visible. With maxNumToDisplay 4,
				// selecting index 4 sets reference to 1.
				if ((selectedItemIndex > (maxNumToDisplay - 1))) {
					reference++;
				}
			}
		}
		else if (keyCode == KEYCODE_ACTION_UP) {
			// move to the previous item
			if (selectedItemIndex > 0) {
				// The check runs before the decrement, so moving up from index 4 (with 4 shown)
				// returns reference to 0.
				if ((selectedItemIndex > (maxNumToDisplay - 1))) {
					reference--;
				}
				selectedItemIndex--;
			}
		}
		return true;

	}
}
