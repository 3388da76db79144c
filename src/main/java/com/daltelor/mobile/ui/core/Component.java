package com.daltelor.mobile.ui.core;

import com.daltelor.mobile.objects.Operation;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Component {

	protected boolean focusable = false;

	public boolean isFocusedByText = true;	

	/**
	 * the default color is blue
	 */
	protected int componentTextColor = 0x0000FF;
	protected Font font = ComponentDefinitionStyle.PLAIN_MEDIUM;

	protected int height;
	protected int width;
	protected boolean valid = false;
	protected int screenY = 0;
	protected int screenX = 0;

	protected boolean isFocused = false;
	// operator for this component
	protected Operation operation;
	// should be set to true if the component needs to be shown
	public boolean isVisible = false;
	// shold be declared in each component
	public byte typeOfComponent;
	protected boolean pressed = false;
	protected boolean scrollable = false;
	/**
	 * used to check whether the body is scrollable if the scrolldown is done
	 */
	protected boolean canScrolledMoreDown = false;
	/**
	 * used to check whether the body is scrollable if the scrollup is done
	 */
	protected boolean canScrolledMoreUp = false;
	protected int focusedTextColor; // the focus color for the text component
	/**
	 * the vertical offset that need to be set to the body if we wants to scroll
	 * down
	 */
	public int bodyOffset;
	public String title;

	/**
	 * this method is responsible for painting the component
	 * 
	 * @param g
	 *            the graphics object
	 */
	public abstract void paint(Graphics g);

	/**
	 * set the component focus when it is gaining focus
	 */
	public void requestFocus() {
		if (focusable) {
			isFocused = true;
		}
	}

	/**
	 * release the component focus when it is lost
	 */
	public void releaseFocus() {
		if (focusable) {
			isFocused = false;
		}
	}

	/**
	 * to check whether the component is gaining focus
	 * 
	 * @return true if the component is focused
	 */
	public boolean isFocusComponent() {
		return isFocused;
	}

	/**
	 * tells whether the component can take focus
	 * 
	 * @return true if the component is focusable
	 */
	public boolean isFocusable() {
		return focusable;
	}

	/**
	 * set the font style of the componnet
	 * 
	 * @param font
	 *            the font object
	 */
	protected void setFont(Font font) {
		this.font = font;
	}

	/**
	 * returns the font style of the component
	 * 
	 */
	protected Font getFont() {
		return font;
	}

	/**
	 * set the color of the component
	 * 
	 * @param color
	 *            the color of the component
	 */
	protected void setColor(int color) {
		componentTextColor = color;
	}

	protected void setWidth(int width) {
		this.width = width;
	}

	protected void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * returns the horizontal coordinate of the component
	 * 
	 */
	public int getScreenX() {
		return screenX;
	}

	/**
	 * returns the vertical coordinate of the component
	 * 
	 */
	public int getScreenY() {

		return screenY;
	}

	/**
	 * set the horizontal coordinate of the component
	 * 
	 * @param xCorr
	 *            x coordinate value to move
	 */
	protected void setScreenX(int xCorr) {
		this.screenX = xCorr;
	}

	/**
	 * set the vertical coordinate of the component
	 * 
	 * @param yCorr
	 *            y coordinate value to move
	 */
	protected void setScreenY(int yCorr) {
		this.screenY = yCorr;
	}

	/**
	 * marks the component as invalid
	 */
	protected void invalidate() {
		valid = false;
	}

	protected void destructor() {
	}

	/**
	 * set the operation of the component
	 * 
	 * @param o
	 *            the operation of the component
	 */
	public void setOperation(Operation o) {
		operation = o;
	}

	public Operation getOperation() {
		return operation;
	}

	/**
	 * marks the component as pressed
	 * 
	 * @param keyCode
	 *            the code of the pressed key
	 * @return false
	 */
	public boolean keyPressed(int keyCode) {
		pressed = true;
		return false;
	}

	public boolean keyReleased(int keyCode) {
		pressed = false;
		return false;
	}

	protected boolean keyRepeated(int keyCode) {
		return false;
	}

	protected boolean pointerDragged(int x, int y) {
		return false;
	}

	protected boolean pointerPressed(int x, int y) {
		return false;
	}

	protected boolean pointerReleased(int x, int y) {
		return false;
	}

	public boolean isScrollable() {
		return scrollable;
	}

	public boolean canBeScrolledMoreDown() {
		return canScrolledMoreDown;
	}

	public boolean canBeScrolledMoreUp() {
		return canScrolledMoreUp;
	}
}
