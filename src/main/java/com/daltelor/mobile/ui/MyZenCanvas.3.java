package com.daltelor.mobile.ui;

import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.ui.core.Component;
import com.daltelor.mobile.ui.core.ImageComponent;
import com.daltelor.mobile.ui.core.PrimaryContentComponent;
import com.daltelor.player.ZenPlayerListener;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public class MyZenCanvas extends Canvas implements CommandListener,
		ZenPlayerListener, SoftKeyListener {

	/**
	 * Images used for drawing the screen
	 */
	private Image[] imageArray;

	/**
	 * The current mode.
	 */
	private byte currentMode;

	/**
	 * Vector of Components
	 */
	private Vector componentVector = null;

	/**
	 * Height of the Screen
	 */
	private int canvasHeight;

	/**
	 * Index of current Focused Component
	 */
	private int focusedComponentIndex;

	/**
	 * Carousel state; -1 when no carousel is shown
	 */
	private byte carrouselValue;

	private boolean processCarouselAction;

	private boolean switchInCommunityScreen;

	/**
	 * Vertical scroll offset of the body
	 */
	private int bodyOffset;

	private boolean isPrimarySelected = false;

	private boolean needToShowDownArrow;

	private void getAndProcessFocusedComponentOperation(int keyCode,
			String cmdDetStr) throws Exception {
		if (componentVector.size() > 0
				&& focusedComponentIndex != -1
				&& focusedComponentIndex < componentVector.size()) {
			Component component = (Component) componentVector
					.elementAt(focusedComponentIndex);
			if (component.isFocusable()) {
				Operation operation;
				operation = component.getOperation();
				addValueInFocusedIndexVector(focusedComponentIndex);
				if (keyCode == -5) {
					component.keyPressed(keyCode);
				}
				if (operation != null) {
					if (cmdDetStr == "details") {
						if (focusedComponentIndex > 0
								&& focusedComponentIndex <= 7
								&& component.typeOfComponent == ImageComponent.COMPONENT_TYPE_IMAGECOMPONENT
								&& ((ImageComponent) component).typeOfImageComponent == 2) {
							Operation album = new Operation(
									(byte) 3,
									true, operation.params);
							doOperation(album, component);
						}
					} else if (cmdDetStr == "delete") {
						nullCurrentValues();
						Operation scrapOperation = new Operation(
								(byte) 38, false,
								operation.params);
						doOperation(scrapOperation, component);
					} else {
						doOperation(operation, component);
					}
				}
			}
		}
	}

	private synchronized void incrementOrDecrement(int keyCode,
			Component component) {
		needToShowDownArrow = true;
		// This is increment
		if (keyCode == -2) {
			component.releaseFocus();
			int bodyOffset_Y = -1;
			if (currentMode != 2) {
				int offset = 1;
				component = (Component) componentVector.elementAt(focusedComponentIndex
						+ offset);

				while (!component.isFocusable()) {
					offset++;
					if ((focusedComponentIndex + offset) <= (componentVector
							.size() - 1))
						component = (Component) componentVector.elementAt(focusedComponentIndex
								+ offset);
					else {
						offset = 0;
						needToShowDownArrow = false;
						component = (Component) componentVector.elementAt(focusedComponentIndex
								+ offset);
						bodyOffset_Y = component.getHeight()
								+ component.getScreenY();
						break;
					}
				}

				focusedComponentIndex = focusedComponentIndex + offset;
				component.requestFocus();
				int scY = component.getScreenY() + component.getHeight();
				int clippingHeight;
				if (carrouselValue != -1)
					clippingHeight = canvasHeight
							- imageArray[13].getHeight();
				else
					clippingHeight = canvasHeight
							- imageArray[11].getHeight();
				if (!needToShowDownArrow) {
					if (bodyOffset_Y > clippingHeight) {
						component = (Component) componentVector.elementAt(componentVector.size() - 1);
						bodyOffset = (component.getScreenY()
								+ component.getHeight() - clippingHeight);
					} else if (scY > clippingHeight) {
						bodyOffset = (scY - clippingHeight);
					}
				} else {
					if (scY > clippingHeight) {
						bodyOffset = (scY - clippingHeight);
					}
				}
			} else {
				if (focusedComponentIndex < (componentVector.size() - 1)) {
					int tempIndex = focusedComponentIndex;
					Component currSelectedComp = (Component) componentVector.elementAt(focusedComponentIndex);
					if (currSelectedComp.typeOfComponent == PrimaryContentComponent.COMPONENT_TYPE_PRIMARYCOMPONENT) {
						isPrimarySelected = false;
						if ((focusedComponentIndex) == componentVector.size() - 2) {
							tempIndex = focusedComponentIndex + 1;
						}
					} else {
						if (componentVector.size() >= (focusedComponentIndex + 2)) {
							Component ipComp = (Component) componentVector.elementAt(focusedComponentIndex + 1);
							if (ipComp.typeOfComponent == PrimaryContentComponent.COMPONENT_TYPE_PRIMARYCOMPONENT) {
								isPrimarySelected = true;
							} else {
								isPrimarySelected = false;
							}
						}
						tempIndex = focusedComponentIndex + 1;
					}
					component = (Component) componentVector.elementAt(tempIndex);

					while (!component.isFocusable()) {
						tempIndex++;
						if (tempIndex <= (componentVector.size() - 1))
							component = (Component) componentVector.elementAt(tempIndex);
						else {
							tempIndex = focusedComponentIndex;
							needToShowDownArrow = false;
							component = (Component) componentVector.elementAt(tempIndex);
							bodyOffset_Y = component.getHeight()
									+ component.getScreenY();
							break;
						}
					}

					focusedComponentIndex = tempIndex;
					component.requestFocus();
					int scY;
					if (component.typeOfComponent == PrimaryContentComponent.COMPONENT_TYPE_PRIMARYCOMPONENT
							&& !isPrimarySelected)
						scY = component.getScreenY()
								+ ((Component) componentVector.elementAt(focusedComponentIndex + 1))
										.getHeight();
					else
						scY = component.getScreenY() + component.getHeight();
					int clippingHeight;
					if (carrouselValue != -1)
						clippingHeight = canvasHeight
								- imageArray[13].getHeight();
					else
						clippingHeight = canvasHeight
								- imageArray[11].getHeight();
					if (scY > clippingHeight) {
						bodyOffset = (scY - clippingHeight);
					}
				} else {
					needToShowDownArrow = false;
				}
			}
		} else if (keyCode == -1) {
			component.releaseFocus();
			int bodyOffset_Y;
			bodyOffset_Y = component.getScreenY() + component.getHeight();
			int newIndex = focusedComponentIndex - 1;
			boolean isUpFocusableComponentFound = true;
			if (currentMode == 2) {
				if (focusedComponentIndex == componentVector.size() - 1) {
					Component ipComp = (Component) componentVector
							.elementAt(focusedComponentIndex - 1);
					if (ipComp.typeOfComponent == PrimaryContentComponent.COMPONENT_TYPE_PRIMARYCOMPONENT) {
						newIndex = focusedComponentIndex - 2;
					}
				} else {
					if (isPrimarySelected)
						isPrimarySelected = false;
				}
			}
			component = (Component) componentVector.elementAt(newIndex);
			while (!component.isFocusable()) {
				newIndex--;
				if (newIndex >= 0)
					component = (Component) componentVector.elementAt(newIndex);
				else {
					newIndex = focusedComponentIndex;
					isUpFocusableComponentFound = false;// means no more focusable component left in up.
					component = (Component) componentVector.elementAt(newIndex);
					break;
				}
			}
			focusedComponentIndex = newIndex;
			component.requestFocus();
			int scY = component.getScreenY() + component.getHeight();
			int clippingHeight;
			if (carrouselValue != -1)
				clippingHeight = canvasHeight
						- imageArray[13].getHeight();
			else
				clippingHeight = canvasHeight
						- imageArray[11].getHeight();
			if (bodyOffset_Y > clippingHeight) {
				bodyOffset -= (bodyOffset_Y - scY);
				if (bodyOffset < 0 || !isUpFocusableComponentFound)
					bodyOffset = 0;
			}
		}
		if (currentMode == 2) {
			processCarouselAction = true;
			switchInCommunityScreen = true;
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		if (!isAlertModeInProgress() && componentVector.size() > 0
				&& focusedComponentIndex != -1
				&& focusedComponentIndex < componentVector.size()) {
			Component component = (Component) componentVector.elementAt(focusedComponentIndex);
			if (component.isFocusable()) {
				component.keyReleased(keyCode);
			}
		}
	}
}
