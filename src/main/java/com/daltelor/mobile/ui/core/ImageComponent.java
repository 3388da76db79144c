package com.daltelor.mobile.ui.core;

import com.daltelor.mobile.objects.Operation;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One class draws buttons, list rows, icons, logos and plain images; typeOfImageComponent picks
 * the layout in paint.
 */
public class ImageComponent extends Component {
	public static byte COMPONENT_TYPE_IMAGECOMPONENT = 1;
	public static final byte BUTTON_TYPE = 0;
	public static final byte LIST_TYPE = 1;
	public static final byte ICON_TYPE = 2;
	public static final byte IMAGE_TYPE = 3;
	public static final byte DROPDOWN_TYPE = 4;
	public static final byte LOGO_TYPE = 5;
	public byte typeOfImageComponent; // button, list, icon, image, drop-down or logo

	private String label;
	private Image image;
	private Image pressedStateImage; // button;not drop down as the state will
										// change
	private Image imageHighlightedState; // list item, button, DDL
	private Image logoBackGround;

	/**
	 * 
	 * @param typeOfImageComponent
	 *            byte indicates the type of image
	 * @param title
	 *            the String which describe this component
	 * @param label
	 *            the String to be written on the image
	 * @param image
	 *            the Image to be drawn
	 * @param operation
	 *            the Opeeration of the Image Component
	 * @param screenX
	 *            the horizontal position of the componnent
	 * @param screenY
	 *            the vertical position of the component
	 * @param focusable
	 *            whether the component is focusable
	 */
	public ImageComponent(byte typeOfImageComponent, String title, String label,
			Image image, Operation operation, int width, int height,
			int screenX, int screenY, boolean focusable, int focusedTextColor) {
		// Uses the PLAIN_MEDIUM font and 0x0000FF text, with no pressed or highlight image.
		this(typeOfImageComponent, title, label, image,
				ComponentDefinitionStyle.PLAIN_MEDIUM, 0x0000FF, operation,
				width, height, screenX, screenY, focusable, null, null,
				focusedTextColor);

	}

	/**
	 * This Constructor is specialy designed for communities logo icon component
	 * ,when need to display logo background any other component should not use
	 * this constructor
	 * 
	 * @param logoBackGround
	 *            this image is specific one for community logo icon added
	 */
	public ImageComponent(byte typeOfImageComponent, String title, String label,
			Image image, Image logoBackGround, Font font, int color,
			Operation operation, int width, int height, int screenX,
			int screenY, boolean focusable, Image pressedStateImage,
			Image imageHighlightedState, int focusedTextColor) {
		this(typeOfImageComponent, title, label, image, font, color, operation,
				width, height, screenX, screenY, focusable, pressedStateImage,
				imageHighlightedState, focusedTextColor);
		// Set after delegation. Only the icon and logo layouts read it.
		this.logoBackGround = logoBackGround;
	}

	/**
	 * @param typeOfImageComponent
	 *            byte indicates the type of image
	 * @param title
	 *            the String which describe this component
	 * @param image
	 *            the Image to be drawn
	 * @param label
	 *            the String to be written on the image
	 * @param font
	 *            the font style of the label
	 * @param color
	 *            the color of the label
	 * @param operation
	 *            the Opeeration of the Image Component
	 * @param screenX
	 *            the horizontal position of the componnent
	 * @param screenY
	 *            the vertical position of the component
	 * @param pressedStateImage
	 *            the image should drawn on press
	 */
	public ImageComponent(byte typeOfImageComponent, String title, String label,
			Image image, Font font, int color, Operation operation, int width,
			int height, int screenX, int screenY, boolean focusable,
			Image pressedStateImage, Image imageHighlightedState,
			int focusedTextColor

	) {

		this.typeOfComponent = COMPONENT_TYPE_IMAGECOMPONENT;
		this.typeOfImageComponent = typeOfImageComponent;
		this.title = title;
		this.label = label;
		this.image = image;
		setFont(font);
		setColor(color);
		setOperation(operation);
		this.width = width;
		this.height = height;
		// Without an image the component is one text line high and zero wide, so font must not be
		// null here.
		if (this.image == null) {
			this.height = font.getHeight();
			this.width = 0;
		}
		setScreenX(screenX);
		setScreenY(screenY);
		this.focusedTextColor = focusedTextColor;
		this.focusable = focusable;

		this.pressedStateImage = pressedStateImage;
		this.imageHighlightedState = imageHighlightedState;
		// Whenever a highlight image is given, focus is no longer shown by text alone.
		if (this.imageHighlightedState != null) {
			isFocusedByText = false;
		}
	}

	public void paint(Graphics g) {
		g.setColor(componentTextColor);
		setFont(font);
		if (typeOfImageComponent == BUTTON_TYPE
				|| typeOfImageComponent == DROPDOWN_TYPE) {
			int offsetX = 0, offsetY = 0;
			if (image != null) {

				// A pressed button falls back to the normal image when it has no pressed image.
				if (pressed) {
					if (pressedStateImage != null) {
						g.drawImage(pressedStateImage, screenX, screenY
								- bodyOffset, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(image, screenX, screenY - bodyOffset,
								Graphics.TOP | Graphics.LEFT);
					}
				} else {
					g.drawImage(image, screenX, screenY - bodyOffset,
							Graphics.TOP | Graphics.LEFT);
				}
				if (isFocusComponent()) {
					int offset = 0;
					if (imageHighlightedState != null) {
						g.drawImage(imageHighlightedState, screenX - offset,
								(screenY - offset) - bodyOffset,
								Graphics.TOP | Graphics.LEFT);
					}
				}
				/* these offset values are used as the label should be in-midle */
				offsetX = 10 * image.getWidth() / 100;
				offsetY = 24 * image.getHeight() / 100;
			}

			g.setFont(font);
			if (!isFocusComponent()) {
				g.setColor(componentTextColor);
			} else {
				g
						.setColor(focusedTextColor);
			}
			if (label != null) {
				// A button label is centred across the image. With a 120 px image and a 40 px
				// label it starts at screenX + 40. A drop-down label keeps the 10% left offset
				// instead.
				if (image != null && typeOfImageComponent != DROPDOWN_TYPE) {
					g.drawString(label,
							screenX + image.getWidth() / 2
									- font.stringWidth(label) / 2, screenY
									+ offsetY - bodyOffset,
							Graphics.TOP | Graphics.LEFT);
				} else {

					g.drawString(label, screenX + offsetX, screenY
							+ offsetY
							- bodyOffset, Graphics.TOP | Graphics.LEFT);
				}
			}

		} else if (typeOfImageComponent == LIST_TYPE) {

			// The row image sits at the left, and the label starts 4 px after it and 4 px down.
			final int offsetX = 4, offsetY = 4;
			// offset value is used to keep the label between the images

			int labelX = screenX;
			if (image != null) {

				g.drawImage(image, screenX, screenY - bodyOffset,
						Graphics.TOP | Graphics.LEFT);
				labelX = labelX + image.getWidth() + offsetX;
			}

			g.setFont(font);
			if (!isFocusComponent()) {
				g.setColor(componentTextColor);
			} else {
				g
						.setColor(focusedTextColor);
			}
			if (label != null) {
				g.drawString(label, labelX, (screenY - bodyOffset) + offsetY,
						Graphics.TOP | Graphics.LEFT);

			}

		} else if (typeOfImageComponent == ICON_TYPE
				|| typeOfImageComponent == LOGO_TYPE) {

			final int offsetX = 4, offsetY = 4;
			// offset value is used to keep the label between the images
			int labelY = screenY;
			int offsetValueX = 0;
			int offsetValueY = 0;
			// A logo is centred on the background; an icon ignores these offsets and stays at the
			// top left.
			if (logoBackGround != null) {

				g.drawImage(logoBackGround, screenX, screenY - bodyOffset,
						Graphics.TOP | Graphics.LEFT);
				if (image != null) {
					offsetValueX = (logoBackGround.getWidth() - image.getWidth()) / 2;
					offsetValueY = (logoBackGround.getHeight() - image.getHeight()) / 2;
				}
			}
			if (image != null) {

				if (typeOfImageComponent == ICON_TYPE) {
					g.drawImage(image, screenX, screenY - bodyOffset,
							Graphics.TOP | Graphics.LEFT);
				} else if (typeOfImageComponent == LOGO_TYPE) {
					g.drawImage(image, screenX + offsetValueX, screenY
							+ offsetValueY - bodyOffset, Graphics.TOP
							| Graphics.LEFT);
				}
				// The label goes under the image, 4 px for the gap plus 4 px added below. A 30 px
				// high image puts it at screenY + 38.
				labelY = screenY + (image.getHeight() + (offsetY));
			}
			g.setFont(font);
			g.setColor(componentTextColor);
			if (label != null) {
				g.drawString(label, screenX + offsetX, (labelY + offsetY)
						- bodyOffset, Graphics.TOP | Graphics.LEFT);
			}
			// The highlight is drawn after the label, so it lies on top, offset 2 px up and left.
			if (isFocusComponent()) {
				int offset = 2;
				int offsetInY = 2;
				if (imageHighlightedState != null) {
					g.drawImage(imageHighlightedState, screenX - offset,
							(screenY - offsetInY) - bodyOffset,
							Graphics.TOP | Graphics.LEFT);
				}
			}
		} else if (typeOfImageComponent == IMAGE_TYPE) {
			if (image != null) {
				// HCENTER makes screenX the image's horizontal centre, unlike every other layout
				// here.
				g
						.drawImage(image, screenX, screenY - bodyOffset,
								Graphics.TOP | Graphics.HCENTER);
			}

		}

	}
}
