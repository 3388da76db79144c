package com.daltelor.mobile.ui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.objects.Operation;

/** The screens' components paint without their optional images, lay out narrow or empty text, scroll in place. */
public class ComponentsTest {
	static final Font FONT = ComponentDefinitionStyle.PLAIN_SMALL;

	@BeforeClass
	public static void device() throws Exception {
		Phone.start(); // images and fonts are the device's
	}

	/**
	 * A mutable image filled with one colour.
	 */
	static Image image(int w, int h, int colour) {
		Image i = Image.createImage(w, h);
		Graphics g = i.getGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, w, h);
		return i;
	}

	@Test
	public void logosPaintWithoutTheirOptionalImages() {
		// Passes only if none of these paints throws with its optional images null.
		Image logo = image(16, 16, 0xff0000), base = image(24, 24, 0x0000ff);
		Graphics g = image(240, 100, 0xffffff).getGraphics();
		// no arrow nor base image, scrolled to the second of four logos: both arrows due
		new CommunitiesLogoComponent("logos", new String[4], FONT, 0, new Operation[4], 200, 30, 0, 0, true,
				new Image[] { logo, logo, logo, logo }, null, 0, 4, 3, null, null, 1, 1).paint(g);
		// a base image, and a channel's logo not there
		new CommunitiesLogoComponent("logos", new String[3], FONT, 0, new Operation[3], 200, 30, 0, 0, true,
				new Image[] { logo, null, logo }, image(6, 8, 0), 0, 3, 3, null, base, -1, -1).paint(g);
		new ImageComponent(ImageComponent.LOGO_TYPE, "logo", "Photos", null, base, FONT, 0, null, 24, 24, 0, 0, true,
				null, null, 0).paint(g);
	}

	@Test
	public void openDropDownScrollsInsideItsStrip() {
		String[] items = { "a", "b", "c", "d", "e", "f", "g" };
		Image closed = image(60, 12, 0x00ff00);
		DropDown d = new DropDown("d", "pick", FONT, 0, items, new Operation[7], 60, 100, 100, 0, true, closed, closed,
				image(6, 4, 0), null, 0, 0xff, 0);
		d.keyPressed(-5); // open: five items, and an arrow below them to scroll down
		for (int i = 0; i < 6; i++) {
			d.keyPressed(-2); // down to the last: the arrow above them to scroll up
		}
		// One UP back from the last item before painting.
		d.keyPressed(-1);
		Image screen = image(240, 120, 0x808080);
		d.paint(screen.getGraphics());
		// The first 100 columns of each row of the 240×120 screen must keep their grey. Index i is
		// pixel (i % 100, i / 100).
		int[] left = new int[100 * 120];
		screen.getRGB(left, 0, 100, 0, 0, 100, 120);
		for (int i = 0; i < left.length; i++) {
			// Masked to RGB so the alpha byte does not count.
			assertEquals("pixel " + i % 100 + "," + i / 100, 0x808080, left[i] & 0xffffff);
		}
		// with no arrow image
		DropDown plain = new DropDown("d", "pick", FONT, 0, items, new Operation[7], 60, 100, 100, 0, true, closed,
				closed, null, null, 0, 0xff, 0);
		plain.keyPressed(-5);
		plain.paint(screen.getGraphics());
	}

	/**
	 * The timeout makes a layout that never ends fail instead of hanging the run.
	 */
	@Test(timeout = 20000)
	public void narrowOrNoTextIsLaidOut() {
		TextArea narrow = new TextArea(TextArea.TYPE_NORMAL, "t", "WW", 8, 40, 0, 0, false, false, 0);
		assertEquals("WW", narrow.getText());
		// Null is accepted and read back as null, not as "".
		narrow.setText(null);
		assertNull(narrow.getText());
		Image box = image(10, 10, 0);
		new SetAbleComponent("f", "picture.png", FONT, false, 0, box, box, 0, 0, true, 0, 240, 20);
		Vector texts = new Vector();
		texts.addElement(new String[] { "first", "second", "third" });
		new PrimaryContentComponent((byte) 7, "Most Recent", new String[] { "News" }, null, 200, 60, 0, 0, false, texts,
				null, 0, false, 320, 240, new int[][] { { 0, 0 } }, null, 0, 0, FONT).paint(image(240, 100, 0).getGraphics());
	}
}
