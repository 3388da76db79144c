package com.daltelor.mobile.ui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.daltelor.mobile.Phone;

/** The fields take the keys the canvas hands the focused component: multi-tap letters, '#', LEFT/RIGHT, clear. */
public class CustomTextFieldTest {

	private static void keys(Component c, String keys) {
		for (int i = 0; i < keys.length(); i++) {
			char k = keys.charAt(i);
			// '<' is LEFT (-3), '>' is RIGHT (-4) and 'C' is clear (-8). Any other char is passed
			// as its own code, so '2' is 50.
			c.keyPressed(k == '<' ? -3 : k == '>' ? -4 : k == 'C' ? -8 : k);
			// Every press is followed by a release with the raw char.
			c.keyReleased(k);
		}
	}

	@Test
	public void entersLettersByMultiTap() throws Exception {
		CustomTextField f = new CustomTextField("username", (byte) 5, null, 35, 255, 0, 0, 100, 20, null, true, true,
				null, -1, (byte) 1);
		// h, i (RIGHT takes the h), space, upper-case B then cleared, s; LEFT and a typed '@' go before the s
		keys(f, "44>444" + "0" + "#22C#7777" + "<@");
		assertEquals("hi @s", f.getText());
		// the same key after the timeout starts a new letter
		keys(f, ">2");
		// Waits past TIMEOUT so the next '2' starts a new letter instead of cycling the last one.
		Thread.sleep(CustomTextField.TIMEOUT + 100);
		keys(f, "2");
		assertEquals("hi @saa", f.getText());
	}

	@Test
	public void keepsTheLimitAndTakesDigitsInNumericMode() {
		CustomTextField phone = new CustomTextField("phone_number", (byte) 5, null, 3, 1, 0, 0, 100, 20, null, true,
				true, null, -1, (byte) 0);
		// A limit of 3: "12234" keeps "122", and digits go in as digits.
		keys(phone, "12234");
		assertEquals("122", phone.getText());
		CustomTextField readOnly = new CustomTextField("key", (byte) 5, "x", 35, 255, 0, 0, 100, 20, null, false,
				true, null, -1, (byte) 0);
		// The field is not editable, so its "x" stays.
		keys(readOnly, "2");
		assertEquals("x", readOnly.getText());
	}

	@Test
	public void boxWrapsScrollsAndHasNoTextWhenEmpty() throws Exception {
		Phone.start(); // the box measures its lines with the device's fonts
		int lineHeight = ComponentDefinitionStyle.PLAIN_SMALL.getHeight();
		CustomTextBox box = new CustomTextBox("comment_text", (byte) 6, null, 1024, 0, 0, 0, 120, 2 * lineHeight + 6,
				null, true, true, null, 255, (byte) 0, null, true, 0);
		// An empty box throws on getText. The test depends on that.
		try {
			box.getText();
			fail("an empty box has no text");
		} catch (NullPointerException e) {
		}
		// Each round types 'a' and a space: 40 rounds give 80 characters, more lines than the two
		// in view.
		for (int i = 0; i < 40; i++) {
			keys(box, "20");
		}
		// typing keeps the last line in view: scrolled down, nothing more below
		assertTrue(box.isScrollable() && box.canBeScrolledMoreUp() && !box.canBeScrolledMoreDown());
		// Scrolls up to the first line.
		while (box.canBeScrolledMoreUp()) {
			box.keyPressed(-1);
		}
		assertTrue(box.canBeScrolledMoreDown());
		box.keyPressed(-2);
		assertTrue(box.canBeScrolledMoreUp());
		assertEquals(80, box.getText().length());
	}
}
