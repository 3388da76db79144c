package com.daltelor.mobile.ui.core;

import com.daltelor.mobile.objects.Operation;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * The Primary Component group requires some text and bitmap 
 * to be displayed. screenX,screenY is the first informtion right which the component
 * is placed. 
 * 
 * @param typeOfComponent - Component type
 * @param title - Tile of the component
 * @param label  - Label for the components
 * @param operation - Operation of components.
 * @param width - Width of the components. This is the width of the each component holds the primary contents.
 * @param height - Height of the component
 * @param screenX - ScreenX
 * @param screenY - ScreenY
 * @param focusable - Focusable or not
 * @param primaryContent - Primary content
 * @param renderIndexArray - Array of component index mapped
 * @param focusedIndex - Focused component index
 * @param isAnimating - Do the primary content need to be animated or not
 * @param canvasHeight - Height of canvas
 * @param canvasWidth - Width of canvas
 * @param initialCoordinates - Intial coordinates of componet for various case
 * @param imageIcons - Icons drawn beside the text primary content
 * @param color - Color of the text
 * @param highlightColor - Color of the primary content.
 * @param font - Font type.
 */
public class PrimaryContentComponent extends Component {

	public static byte COMPONENT_TYPE_PRIMARYCOMPONENT = 7;

	private static final int MAX_PRIMARY_CONTENT_ON_SCREEN = 3;

	private static final int PIXEL_DIFF_BETWEEN_TWO_THUMB = 3;

	private static final int PIXEL_TO_SHIFT = 3;

	private static final byte DEFAULT_NUM_OF_PRIMARY_OBJECTS_IMAGE_PREVIEW = 6;

	private static final byte DEFAULT_NUM_OF_PRIMARY_OBJECTS_TEXT_PREVIEW = 3;

	private String[] label;

	private Vector primaryContent;

	/**
	 * Static, so every instance shares one render index and one mapping array; setRenderIndex
	 * affects them all.
	 */
	private static int renderIndex;

	private static int[] renderIndexArray;

	private boolean isAnimating;

	private int highlightColor;

	private int canvasWidth;

	private int canvasHeight;

	private int[][] initialPrevScreenCoordintes;

	private int startXCoordinate;

	private int firstPriContentIndex = 0;

	private static boolean isRenderIndexChanged = false;

	private Image[] imageIcons;

	private Font font;

	/**
	 * Trims text entries to the component width and turns animation off when any entry is too
	 * short to scroll. The trimming writes into the caller's String[] arrays, and entries after
	 * the one that stops animation are left untrimmed.
	 */
	public PrimaryContentComponent(byte typeOfComponent, String title,
			String[] label, Operation operation, int width, int height,
			int screenX, int screenY, boolean focusable,
			Vector primaryContent, int[] renderIndexArray, int focusedIndex,
			boolean isAnimating, int canvasHeight, int canvasWidth,
			int[][] initialCoordinates, Image[] imageIcons, int color,
			int highlightColor, Font font) {

		this.typeOfComponent = typeOfComponent;
		this.title = title;
		this.label = label;
		this.screenX = screenX;
		this.screenY = screenY;
		this.width = width;
		this.setHeight(height);
		setWidth(width);
		this.primaryContent = primaryContent;
		this.focusable = focusable;
		setColor(color);
		setOperation(operation);
		this.highlightColor = highlightColor;
		// Without a mapping array the render index is 0. With one, an out-of-range focusedIndex
		// keeps the previous index.
		if (renderIndexArray != null) {
			PrimaryContentComponent.renderIndexArray = renderIndexArray;
			setRenderIndex(focusedIndex);

		} else {
			PrimaryContentComponent.renderIndex = 0;
		}

		this.font = font;

		this.isAnimating = isAnimating;
		if (primaryContent != null) {
			for (int i = 0; i < primaryContent.size(); i++) {
				Object obj = primaryContent.elementAt(i);
				if (obj instanceof Image[]) {
					Image[] imagePrimaryContent = (Image[]) obj;
					if (imagePrimaryContent.length < DEFAULT_NUM_OF_PRIMARY_OBJECTS_IMAGE_PREVIEW) {
						this.isAnimating = false;
						break;
					}
				} else if (obj instanceof String[]) {

					String[] stringPrimaryContent = (String[]) obj;
					for (int strPos = 0; strPos < stringPrimaryContent.length; strPos++) {
						int j;
						// Walks back from the last character to the longest prefix narrower than
						// width - 2 - icon width - 4. For example, width 100 with a 16 px icon
						// leaves 78 px. If no prefix fits, j ends at -1 and the line becomes
						// empty. The width of imageIcons[0] stands for every icon.
						for (j = stringPrimaryContent[strPos].length() - 1; j >= 0;) {

							// the icon is drawn beside the text only where there is one
							if (font.substringWidth(stringPrimaryContent[strPos],
									0, j + 1) < width - 2
									- (imageIcons != null ? imageIcons[0].getWidth() : 0) - 4) {

								break;

							}
							j--;
						}

						if (j < stringPrimaryContent[strPos].length() - 1)
							stringPrimaryContent[strPos] = stringPrimaryContent[strPos]
									.substring(0, j + 1);

					}

					if (stringPrimaryContent.length < DEFAULT_NUM_OF_PRIMARY_OBJECTS_TEXT_PREVIEW) {
						this.isAnimating = false;
						break;
					}

				} else if (obj == null) {
					this.isAnimating = false;
					break;
				}

			}
		}

		this.canvasHeight = canvasHeight;
		this.canvasWidth = canvasWidth;
		this.initialPrevScreenCoordintes = initialCoordinates;
		this.imageIcons = imageIcons;

		// Matches the 2 px left offset of the static layout, so the ticker starts where the static
		// view draws.
		startXCoordinate = screenX + 2;

	}

	public void paint(Graphics g) {

		// Must run first: a pending render-index change resets the ticker and moves the component
		// before anything is drawn.
		int index = checkIfRenderIndexChanged();

		Object obj = primaryContent.elementAt(index);
		if (obj != null) {
			String[] textPrimaryContent;
			Image imagePrimaryContent[];
			int offsetX = 2;
			int offsetY = 0;

			g.setColor(componentTextColor);
			g.setFont(font);
			g.drawString(label[index], screenX, screenY - bodyOffset,
					Graphics.TOP | Graphics.LEFT);
			int yCorrdinate = screenY + 1;
			// Content starts one label line (BOLD_SMALL height) below screenY.
			yCorrdinate = yCorrdinate + ComponentDefinitionStyle.BOLD_SMALL.getHeight();
			g.setColor(highlightColor);
			if (obj instanceof Image[]) {
				imagePrimaryContent = (Image[]) obj;
				if (isAnimating) {

					// Ticker: draws up to 6 images from firstPriContentIndex, wrapping round, and
					// stops once past the canvas width. temp keeps the x where the second image
					// starts.
					offsetX = startXCoordinate;
					int startIndex = firstPriContentIndex;
					int temp = 0;
					for (int i = 0; i < DEFAULT_NUM_OF_PRIMARY_OBJECTS_IMAGE_PREVIEW; i++) {

						g.drawImage(imagePrimaryContent[startIndex], offsetX,
								yCorrdinate + offsetY - bodyOffset,
								Graphics.TOP | Graphics.LEFT);
						offsetX = offsetX
								+ imagePrimaryContent[startIndex].getWidth()
								+ PIXEL_DIFF_BETWEEN_TWO_THUMB;
						startIndex++;
						if (i == 0)
							temp = offsetX;
						if (startIndex == DEFAULT_NUM_OF_PRIMARY_OBJECTS_IMAGE_PREVIEW)
							startIndex = 0;
						if (offsetX > canvasWidth)
							break;
					}

					// Moves the strip 3 px left on every paint.
					startXCoordinate -= PIXEL_TO_SHIFT;

					// When the first image has left the screen, the next one leads from where it
					// was drawn, less this frame's shift. For example, startX -37, width 40: temp
					// is 6 and startX becomes -40, so the new startX is 3.
					if (startXCoordinate
							+ imagePrimaryContent[firstPriContentIndex]
									.getWidth() <= 0) {
						startXCoordinate = temp - PIXEL_TO_SHIFT;
						firstPriContentIndex++;
						if (firstPriContentIndex == DEFAULT_NUM_OF_PRIMARY_OBJECTS_IMAGE_PREVIEW)
							firstPriContentIndex = 0;
					}

				} else {
					// Static view: at most 3 images, 3 px apart, from screenX + 2.
					for (int i = 0; i < MAX_PRIMARY_CONTENT_ON_SCREEN
							&& i < imagePrimaryContent.length; i++) {
						g.drawImage(imagePrimaryContent[i], screenX + offsetX,
								yCorrdinate + offsetY - bodyOffset,
								Graphics.TOP | Graphics.LEFT);
						offsetX = offsetX
								+ imagePrimaryContent[i].getWidth()
								+ PIXEL_DIFF_BETWEEN_TWO_THUMB;
					}
				}

			} else if (obj instanceof String[]) {
				textPrimaryContent = (String[]) obj;
				Image img = null;
				// One icon per entry, chosen by the render index.
				if (imageIcons != null)
					img = imageIcons[index];

				// Text starts 2 px in without an icon, or icon width + 4 px right of the icon with
				// one.
				int temp = screenX + offsetX;

				for (int i = 0; i < MAX_PRIMARY_CONTENT_ON_SCREEN
						&& i < textPrimaryContent.length; i++) {
					if (img != null) {
						g.drawImage(img, screenX + offsetX, yCorrdinate
								+ offsetY - bodyOffset, Graphics.TOP
								| Graphics.LEFT);
						temp = screenX + offsetX + img.getWidth()
								+ PIXEL_DIFF_BETWEEN_TWO_THUMB + 1;
					}
					g.drawString(textPrimaryContent[i], temp, yCorrdinate
							+ offsetY + 2 - bodyOffset, Graphics.TOP
							| Graphics.LEFT);
					if (img != null)
						offsetY = offsetY + img.getHeight() + 2;
					else
						offsetY = offsetY + font.getHeight();
				}
			}

		}

	}

	/**
	 * Sets the pending flag only for an index inside the array; otherwise nothing is marked as
	 * changed.
	 */
	public static void setRenderIndex(int focusedComponentIndex) {
		if (renderIndexArray != null
				&& renderIndexArray.length > focusedComponentIndex) {
			PrimaryContentComponent.renderIndex = renderIndexArray[focusedComponentIndex];
			PrimaryContentComponent.isRenderIndexChanged = true;
		} else if (renderIndexArray == null)
			PrimaryContentComponent.renderIndex = 0;

	}

	/**
	 * The flag is static, so the first instance painted after a change consumes it and resets its
	 * ticker to the stored start position for that index.
	 */
	public int checkIfRenderIndexChanged() {

		if (isRenderIndexChanged) {
			this.startXCoordinate = initialPrevScreenCoordintes[renderIndex][0] + 2;
			this.firstPriContentIndex = 0;
			setScreenX(initialPrevScreenCoordintes[renderIndex][0]);
			setScreenY(initialPrevScreenCoordintes[renderIndex][1]);
		}

		isRenderIndexChanged = false;
		return renderIndex;
	}
}
