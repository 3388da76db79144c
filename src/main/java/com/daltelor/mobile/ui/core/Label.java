/*
 * Draws one line of text at a set screen position, using the focused or normal text color on each
 * paint. The animating kind adds up to three trailing dots that grow on every fifth paint and then
 * reset. Each constructor passes its values on to the one that takes a color, which sets the
 * fields and takes its height from the font.
 */
package com.daltelor.mobile.ui.core;

import com.daltelor.mobile.objects.Operation;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Label extends Component
{
	public static byte COMPONENT_TYPE_LABEL = 0;
	public static byte LABEL_TYPE_SIMPLE = 0;
	public static byte LABEL_TYPE_ANIMATING = 1;
	private byte typeOfLableComponent;
	private String text;
	private int countAnimation;
	private String animationString = "";

	public Label(String title, String text, int screenX, int screenY,
			boolean focusable, byte typeOfLableComponent, int focusedTextColor) {
		this(title, text, ComponentDefinitionStyle.PLAIN_MEDIUM, 255,
				screenX, screenY, focusable, typeOfLableComponent,
				focusedTextColor);

	}

	public Label(String title, String text, Font font, int screenX,
			int screenY, boolean focusable, byte typeOfLableComponent,
			int focusedTextColor) {
		this(title, text, font, 255, screenX, screenY, focusable,
				typeOfLableComponent, focusedTextColor);
	}

	public Label(String title, String text, Font font, int color, int screenX,
			int screenY, boolean focusable, byte typeOfLableComponent,
			int focusedTextColor) {
		typeOfComponent = COMPONENT_TYPE_LABEL;
		this.title = title;
		this.font = font;
		setText(text);
		this.focusedTextColor = focusedTextColor;
		setColor(color);
		setFont(font);
		setScreenX(screenX);
		setScreenY(screenY);
		this.focusable = focusable;
		this.typeOfLableComponent = typeOfLableComponent;

		// Height is one font line. A null font throws here.
		this.setHeight(font.getHeight());

	}

	public Label(String title, String text, Operation op, Font font, int color,
			int screenX, int screenY, boolean focusable,
			byte typeOfLableComponent, int focusedTextColor) {
		this(title, text, font, color, screenX, screenY, focusable,
				typeOfLableComponent, focusedTextColor);
		// The operation is set after the chained constructor has finished setting up.
		setOperation(op);
	}

	public void paint(Graphics g) {
		g.setFont(font);
		String animation = ".";

		if (isFocusComponent())
			g.setColor(focusedTextColor);
		else
			g.setColor(componentTextColor);

		// With null text nothing is drawn and the animation counter does not move.
		if (text != null) {
			if (typeOfLableComponent == LABEL_TYPE_ANIMATING) {

				// The counter moves once per paint, so the dot speed depends on how often the
				// label is repainted. For example, paints 5, 10 and 15 give ".", ".." and "...",
				// and paint 20 clears them.
				countAnimation++;
				if (countAnimation % 5 == 0) {
					if (animationString.length() < 3)
						animationString = animationString + animation;
					else
						animationString = "";
				}

			}
			// Anchored at the top left and shifted up by bodyOffset.
			g.drawString(text + animationString, screenX, screenY
					- bodyOffset, Graphics.TOP | Graphics.LEFT);

		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
