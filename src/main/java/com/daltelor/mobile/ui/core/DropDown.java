/*
 * Draws a drop-down on a J2ME Graphics canvas and moves its selection by key codes. Closed, it is
 * the closedStateImg with an optional highlight overlay, arrow and label. Once keyPressed sees the
 * fire code the list opens, and paint also draws a window of at most maxNumToDisplay rows starting
 * at reference, with scroll arrows and an outline. Up and down move selectedItemIndex and
 * reference together only while open, and the right soft key closes the list and resets both to 0.
 * getOperation returns non-null only while open, so the selection must be read before closing.
 */
package com.daltelor.mobile.ui.core;

import com.daltelor.mobile.objects.Operation;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DropDown extends Component {
	public final static byte COMPONENT_TYPE_DROPDOWN = 4;
	public int noOfItems;
	private String[] label;
	private Operation[] operation;
	private Image closedStateImg;
	private Image openStateImg; // the image that is drawn when
								// drop-down is opened
	private Image arrow; // Drop down arrow
	Image upArrow;
	private Image imageHighlightedState;
	private boolean isClosed;
	/**
	 * the item which is selected
	 */
	private int selectedItemIndex;
	/**
	 * Number of visible rows when open; keyPressed scrolls reference once the selection passes
	 * index maxNumToDisplay - 1.
	 */
	private int maxNumToDisplay = 5;
	// the starting index of the list that is displayed
	private int reference;
	// the label drawn on the drop-down
	private String labelOfDropDown;
	/**
	 * the selection color of an item in the list
	 */
	private int selectionColor;
	private int itemTextColor;
	private static final int GAME_ACTION_UP = -1;
	private static final int GAME_ACTION_DOWN = -2;
	private static final int GAME_ACTION_RIGHT_SOFTKEY = -7;
	private static final int GAME_ACTION_FIRE = -5;

	/**
	 * Create a DropDown class
	 */
	public DropDown(String title, String labelOfDropDown, Font font, int color,
			String[] label, Operation[] operation, int width, int height,
			int screenX, int screenY, boolean focusable, Image closedStateImg,
			Image openStateImg, Image arrow, Image imageHighlightedState,
			int focusedTextColor, int selectionColor, int itemTextColor) {

		this.typeOfComponent = COMPONENT_TYPE_DROPDOWN;
		this.title = title;
		this.labelOfDropDown = labelOfDropDown;
		setFont(font);
		setColor(color);
		isClosed = true;
		selectedItemIndex = 0;
		this.label = label;
		if (operation != null) {
			this.operation = operation;
		}
		this.selectionColor = selectionColor;
		// The item count comes from the labels, so label must be non-null, and getOperation
		// indexes operation with the same selection range.
		noOfItems = label.length;
		setWidth(width);
		setHeight(height);
		setScreenX(screenX);
		setScreenY(screenY);
		this.focusable = focusable;

		this.closedStateImg = closedStateImg;
		this.openStateImg = openStateImg;
		this.arrow = arrow;
		if (this.arrow != null) {
			// The arrow image flipped by TRANS_MIRROR_ROT180, drawn under the rows once the list
			// has scrolled past its first item.
			upArrow = Image.createImage(arrow, 0, 0, arrow.getWidth(), arrow
					.getHeight(), Sprite.TRANS_MIRROR_ROT180);

		}
		this.imageHighlightedState = imageHighlightedState;
		if (this.imageHighlightedState != null) {
			isFocusedByText = false;
		}
		reference = 0;
		this.focusedTextColor = focusedTextColor;
		this.itemTextColor = itemTextColor;

	}

	public void paint(Graphics g) {
		final int offsetY = 24;
		final int offsetX = 10;
		// offsetArrow insets the closed-state arrow 8 pixels from the right and top; arrowHeight
		// adds up the strips the scroll arrows take below the rows, for the outline height.
		int offsetArrow = 8;
		int arrowHeight = 0;
		
		if (!isFocusComponent()) {
			g.setColor(this.componentTextColor);
		} else {
			g.setColor(focusedTextColor);
		}
		g.setFont(this.font);

		g.drawImage(closedStateImg, screenX, screenY - bodyOffset,
				Graphics.TOP | Graphics.LEFT);
		if (isFocusComponent()) {
			int offset = 0;
			if (imageHighlightedState != null) {
				g.drawImage(imageHighlightedState, screenX - offset,
						(screenY - offset) - bodyOffset,
						Graphics.TOP | Graphics.LEFT);
			}
		}
		if (noOfItems > 0 && arrow != null) {

			g.drawImage(arrow, screenX + closedStateImg.getWidth()
					- offsetArrow, screenY + offsetArrow - bodyOffset,
					Graphics.TOP | Graphics.RIGHT);

		}

		if (labelOfDropDown != null) {

			// The label sits at 10% of the image width and 24% of its height; for a 100x30 image
			// that is 10 right and 7 down, since 24*30/100 truncates 7.2.
			g.drawString(labelOfDropDown, screenX + 10
					* closedStateImg.getWidth() / 100, screenY + offsetY
					* closedStateImg.getHeight() / 100 - bodyOffset,
					Graphics.TOP | Graphics.LEFT);
		}
		if (!isClosed) {

			int xCorr = screenX;
			int yCorr = screenY + closedStateImg.getHeight();
			int max = (noOfItems < maxNumToDisplay) ? noOfItems
					: maxNumToDisplay;

			// With 8 items and reference 3 this draws items 3 to 7; keyPressed keeps reference at
			// most noOfItems - maxNumToDisplay, so label[i] stays in range.
			for (int i = reference; i < reference + max; i++) {
				g.setColor(ComponentDefinitionStyle.WHITE);
				g.fillRect(xCorr, yCorr - bodyOffset, closedStateImg.getWidth(),
						closedStateImg.getHeight());
				if (selectedItemIndex == i) {
					g.setColor(selectionColor);
					g.fillRoundRect(xCorr + 4, yCorr + 2 - bodyOffset,
							closedStateImg.getWidth() - 8, closedStateImg
									.getHeight() - 4, 5, 5);
				}
				g.setColor(itemTextColor);
				g.drawString(label[i], xCorr + offsetX, yCorr + 4 - bodyOffset,
						Graphics.TOP | Graphics.LEFT);
				yCorr += closedStateImg.getHeight();

			}
			g.setColor(ComponentDefinitionStyle.WHITE);
			// the scroll arrows, when there is an arrow image, at the right of the list
			if (reference > 0 && arrow != null) {
				// Shown once the window has scrolled; the extra 2 pixels keep it apart from a down
				// arrow drawn below it.
				arrowHeight += arrow.getHeight() + 2;
				g.fillRect(xCorr, yCorr - bodyOffset,
						closedStateImg.getWidth(), arrowHeight);
				g.drawImage(upArrow, xCorr + closedStateImg.getWidth(), yCorr
						- bodyOffset, Graphics.TOP | Graphics.RIGHT);
				yCorr += arrowHeight;
			}
			// Needs more items than rows and a selection above the last item, so it can show while
			// the last row is visible but not selected.
			if ((maxNumToDisplay < noOfItems)
					&& (selectedItemIndex < (noOfItems - 1)) && arrow != null) {
				arrowHeight += arrow.getHeight();
				g.fillRect(xCorr, yCorr - bodyOffset,
						closedStateImg.getWidth(), arrow.getHeight());
				g.drawImage(arrow, xCorr + closedStateImg.getWidth(), yCorr
						- bodyOffset, Graphics.TOP | Graphics.RIGHT);
			}
			g.setColor(ComponentDefinitionStyle.LIGHT_BLUE);
			// The outline spans the rows plus any arrow strips, matching the area filled white.
			g.drawRoundRect(screenX, screenY + closedStateImg.getHeight()
					- bodyOffset, closedStateImg.getWidth(), ((max * closedStateImg
					.getHeight()) + (arrowHeight)), 7, 7);

		}

	}

	/**
	 * This method returns the operation of the selected item while the
	 * dropdown is open
	 * 
	 */
	public Operation getOperation() {

		// operation must be set, since its length is read even when closed.
		if ((operation.length > 0) && !isClosed) {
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
	 * True means the list is closed.
	 */
	public boolean getState() {
		return isClosed;
	}

	/**
	 * The key pressed operation is performed in this method
	 * 
	 * @param keyCode
	 *            the code of the pressed key
	 * @return always true
	 */
	public boolean keyPressed(int keyCode) {
		if (keyCode == GAME_ACTION_DOWN) {
			// move to the next item
			if (isClosed == false) {
				if (selectedItemIndex < (noOfItems - 1)) {
					selectedItemIndex++;
					// With 5 rows, moving from 4 to 5 raises reference from 0 to 1, showing items
					// 1 to 5.
					if ((selectedItemIndex > (maxNumToDisplay - 1))) {
						reference++;
					}

				}
			}
		} else if (keyCode == GAME_ACTION_UP) {
			// move to the previous item
			if (isClosed == false) {
				if (selectedItemIndex > 0) {
					// Checked before decrementing so the window follows back: from 5 with
					// reference 1, reference drops to 0 and selection to 4.
					if ((selectedItemIndex > (maxNumToDisplay - 1))) {
						reference--;
					}
					selectedItemIndex--;
				}
			}
		} else if (keyCode == GAME_ACTION_RIGHT_SOFTKEY) {
			if (noOfItems > 0) {
				// Resetting here makes the next opening start at item 0 with an unscrolled window.
				isClosed = true;
				selectedItemIndex = 0;
				reference = 0;
			}
		} else if (keyCode == GAME_ACTION_FIRE) {
			if (noOfItems > 0) {
				isClosed = false;
			}
		}

		// True for every key code, including ones ignored.
		return true;

	}

}
