package com.daltelor.mobile.ui.core;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sets the able component like check box and others 
 *
 */
public class SetAbleComponent extends Component {

	/**
	 * component type
	 */
	public static byte COMPONENT_TYPE_SETABLECOMPONENT = 3;
	
	/**
	 * Scrolling text advances one character every 3 paints.
	 */
	private static byte SCROLLING_TEXT_PAINTING_SLOWNESS_FACTOR = 3;

	/**
	 * if component is set or not
	 */
	public boolean isSet;
	
	private String originalText;
	
	/**
	 * on state
	 */
	private Image onImage;

	/**
	 * off state
	 */
	private Image offImage;

	/**
	 * group
	 */
	public SetAbleComponentGroup group;

	private String bestFitText;

	private int canvasWidth;

	private int componentWidth;

	private int offsetBetweenImageAndText = 8;

	private int scrollingIndex = 0;

	private int paintCount = 0; //This is used to slow down the text scrolling while painting to achieve scrolling effect

	private static final int GAME_ACTION_FIRE = -5;

	public SetAbleComponent(String title, String text, boolean state,
			Image on, Image off, int screenX, int screenY, boolean focusable,
			int focusedColourValue, int canvasWidth, int componentWidth) {
		// Defaults: PLAIN_MEDIUM font, colour 255, no group.
		this(title, text, ComponentDefinitionStyle.PLAIN_MEDIUM, state, null, 255,
				on, off, screenX, screenY, focusable, focusedColourValue, canvasWidth, componentWidth);

	}

	public SetAbleComponent(String title, String text, Font font, boolean state,
			int color, Image on, Image off, int screenX, int screenY, boolean focusable,
			int focusedColourValue, int canvasWidth, int componentWidth) {
		this(title, text, font, state, null, color, on, off, screenX, screenY, focusable,
				focusedColourValue, canvasWidth, componentWidth);
	}

	public SetAbleComponent(String title, String text, Font font, boolean state,
			SetAbleComponentGroup group, 
			int color, Image on, Image off, int screenX, int screenY, boolean focusable,
			int focusedColourValue, int canvasWidth, int componentWidth) {
		typeOfComponent = COMPONENT_TYPE_SETABLECOMPONENT;
		this.title = title;
		this.originalText = text;

		setColor(color);
		setFont(font);
		// The group must be assigned before setState so that a true initial state becomes the
		// group's selection.
		this.group = group;
		setState(state);
		setColor(color);
		onImage = on;
		offImage = off;
		setScreenX(screenX);
		setScreenY(screenY);
		// Height and width come from the on image, while the text position uses the off image
		// width.
		setHeight(on.getHeight());

		// setting component focusable or not
		this.focusable = focusable;
		setWidth(on.getWidth());
		focusedTextColor = focusedColourValue;
		this.canvasWidth = canvasWidth;
		this.componentWidth = componentWidth;
		// Computed once for the unfocused view. The room is the component width less the off image
		// and the 8 px gap: for example, 120 - 16 - 8 = 96 px.
		bestFitText = getStringToFitOnScreen(originalText, 0, font, componentWidth-offImage.getWidth()-offsetBetweenImageAndText);
		if(bestFitText.length()<originalText.length()) {
			// room for the dots: two characters less, or none where fewer fit
			this.bestFitText = bestFitText.substring(0, Math.max(bestFitText.length() - 2, 0));
			this.bestFitText = this.bestFitText.concat("...");
		}
	}

	/**
	 * Sets the component state
	 * @param val
	 */
	public void setState(boolean val) {
		if (group != null) {
			// If we switch on and the component is in a group we need
			// to make sure that this one is selected and the old one cleared
			if (val) {
				group.setSelectedSetAbleComponent(this);
			} else {
				// This component is the group's selection, it can't be turned off.
				if (group.getSelectedSetAbleComponent() == this) {
					val = true;
				}
			}
		}
		isSet = val;

	}
	
	/**
	 * Returns the state of the component
	 * @return
	 */
	public boolean getState() {
		return isSet;
	}

	/**
	 * paints the components
	 */
	public void paint(Graphics g) {

		g.setFont(font);

		g.setColor(componentTextColor);

		if (isFocusComponent())
			g.setColor(focusedTextColor);
		else
			g.setColor(componentTextColor);

		// While focused the text scrolls; otherwise the shortened text
		// that fits the component is shown

		String textToRender = null;

		int startXForText = screenX + offImage.getWidth()
				+ offsetBetweenImageAndText;

		// While focused the window moves one character every 3 paints until the text end is
		// visible. It then holds there until paintCount reaches 24 and restarts from the first
		// character.
		if (isFocused == true) {
			textToRender = getStringToFitOnScreen(this.originalText, scrollingIndex,
					font, componentWidth - offImage.getWidth()
							- offsetBetweenImageAndText);
			paintCount++;
			if (paintCount >= SCROLLING_TEXT_PAINTING_SLOWNESS_FACTOR) {
				if (scrollingIndex + textToRender.length() < originalText
						.length()) {
					paintCount = 0;
					scrollingIndex++;
				}
				if (paintCount >= (8 * SCROLLING_TEXT_PAINTING_SLOWNESS_FACTOR)) {
					scrollingIndex = 0;
					paintCount = 0;
				}
			}

		} else {
			// Losing focus restarts scrolling from the first character next time.
			paintCount = 0;
			scrollingIndex = 0;
			textToRender = bestFitText;
		}
		if (isSet) {

			g.drawImage(onImage, screenX, screenY - bodyOffset,
					Graphics.TOP | Graphics.LEFT);
			g.drawString(textToRender, startXForText, screenY - bodyOffset,
					Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(offImage, screenX, screenY - bodyOffset,
					Graphics.TOP | Graphics.LEFT);
			g.drawString(textToRender, startXForText, screenY - bodyOffset,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	
	
	
	/**
	 * Every key is reported as handled. In a group, turning off the selected component is refused
	 * by setState.
	 */
	public boolean keyPressed(int keyPressed) {
		if (keyPressed == GAME_ACTION_FIRE) {
			setState(!isSet);
		}
		return true;

	}
	
	/**
	 * Returns the longest substring from startingIndex whose width fits. It is empty when even one
	 * character is too wide or startingIndex is the length; it returns null for null input.
	 */
	private String getStringToFitOnScreen(String inputStr, int startingIndex,
			Font fontOfText, int widthAvailable) {
		if (inputStr == null)
			return null;
		int i;
		// up to the whole string, the last character included
		for (i = startingIndex + 1; i <= inputStr.length(); i++) {
			if (fontOfText.stringWidth(inputStr.substring(startingIndex, i)) > widthAvailable) {

				i--;
				break;

			}
		}

		return inputStr.substring(startingIndex, Math.min(i, inputStr.length()));

	}
}
