package com.solbevik.ui;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.daltelor.mobile.Phone;

/** The toolkit the player page (job 6) is built of: its text labels and containers. */
public class ToolkitTest {

	@BeforeClass
	public static void phone() throws Exception {
		Phone.start(); // the text is measured and drawn with the device's fonts
	}

	/** Draws the text wrapped in a parent w wide; per line of three, 1 where something was drawn. */
	private static String lines(String text, int w) {
		Font f = Font.getDefaultFont();
		// The parent is three lines high; the text is checked line by line.
		Pane parent = new Pane(w, 3 * f.getHeight());
		TextSystem t = new TextSystem(text, f);
		parent.add(t);
		Image img = Image.createImage(w, 3 * f.getHeight());
		t.paint(img.getGraphics());
		int[] rgb = new int[w * f.getHeight()];
		String ink = "";
		for (int line = 0; line < 3; line++) {
			img.getRGB(rgb, 0, w, 0, line * f.getHeight(), w, f.getHeight());
			int dark = 0;
			for (int i = 0; i < rgb.length; i++) {
				// Pixels whose blue channel is below 0x80 count as ink against the white of a new
				// mutable image.
				dark += (rgb[i] & 0xff) < 0x80 ? 1 : 0;
			}
			ink += dark > 0 ? "1" : "0";
		}
		return ink;
	}

	@Test(timeout = 10000)
	public void textWrapsAtSpacesAndAWordWiderThanTheLineStandsAlone() {
		int aa = Font.getDefaultFont().stringWidth("aa ");
		assertEquals("110", lines("aa bb", aa)); // the space reaches the edge: "aa" stays on the first line
		// At aa + 1 wide, the long word takes a line of its own, so all three lines have ink.
		assertEquals("111", lines("aa wordwiderthanthelinewide bb", aa + 1));
	}

	@Test
	public void containerWithoutSizeSpansItsChildrenWherever() {
		Pane c = new Pane(-1, -1);
		Pane child = new Pane(20, 10);
		child.setLocation(10, 10);
		c.add(child);
		c.setLocation(5, 5);
		// With no size of its own, the container spans its child: 10 + 20 wide and 10 + 10 high.
		// Its own location does not change that.
		assertEquals(30, c.getWidth());
		assertEquals(20, c.getHeight());
	}
}
