package com.daltelor.mobile;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import myzenserver.MyZenServer;

import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.ui.MyZenCanvas;
import com.daltelor.mobile.ui.core.Component;
import com.daltelor.mobile.ui.core.CustomTextBox;
import com.daltelor.mobile.ui.core.CustomTextField;

import org.microemu.app.Headless;

/**
 * The phone the tests run on: the server stand-in in-process on a free port and MyZenMIDlet started in
 * MicroEmulator's headless context (240x320 device, memory RMS, JSR-75 files rooted at fsRoot), on the system
 * class loader so the tests see the app's own singletons. Started once per JVM (each test class has its own JVM,
 * so its own new install). The keys are the canvas's: FIRE -5, soft keys -6/-7, arrows -1 up -2 down -3 left -4 right.
 */
public class Phone {
	public static MyZenServer server;
	public static File home = new File("target/phone");
	/** the phone's file system; each folder in it is a root (file:///c/...) */
	public static File fsRoot = new File(home, ".microemulator/filesystem");

	public static synchronized void start() throws Exception {
		// Only the first call starts anything; later calls, even from other threads, return at
		// once because the method is synchronized.
		if (server != null) {
			return;
		}
		// Port 0 lets the server take a free port; the JAD below reads the real one back with
		// getPort().
		server = MyZenServer.start(0, new File("stubs/server/seed.txt"));
		// The root folders must exist before the emulator starts, because each folder directly
		// under fsRoot becomes a root.
		new File(fsRoot, "E:/Images").mkdirs();
		new File(fsRoot, "e:").mkdirs();
		// This must be set before Headless starts, so the emulator keeps its state under home and
		// its file roots under fsRoot.
		System.setProperty("user.home", home.getAbsolutePath());
		File jad = new File("target/myzen-test.jad");
		FileWriter w = new FileWriter(jad);
		// JAD attributes are one per line, and Servlet-Url keeps its trailing "?".
		w.write("MIDlet-1: MyZen, , com.daltelor.mobile.MyZenMIDlet\nMIDlet-Name: MyZen\nMIDlet-Vendor: Daltelor\n"
				+ "MIDlet-Version: 1.0\nServlet-Url: http://127.0.0.1:" + server.getPort() + "/myzen?\n");
		w.close();
		Headless.main(new String[] { "--usesystemclassloader", "--device", "org/microemu/device/large/device.xml",
				"--impl", "org.microemu.cldc.file.FileSystem", "--propertiesjad", jad.getPath(),
				"com.daltelor.mobile.MyZenMIDlet" });
		// The result is ignored: after 20 s the tests go on even if loading has not finished.
		waitFor(new Condition() {
			public boolean holds() {
				return MyZenMIDlet.myZenMIDlet != null && !MyZenMIDlet.myZenMIDlet.isLoadingInProgress();
			}
		}, 20000);
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits until the condition holds; false when it did not within the time. */
	public static boolean waitFor(Condition c, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
		return true;
	}

	/** A private field of the app, e.g. get(canvas(), "currentMode"); null if the object has none so named. */
	public static Object get(Object o, String name) throws Exception {
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}

	public static MyZenCanvas canvas() {
		return MyZenCanvas.getInstance();
	}

	/** The screen shown: MyZenCanvas's currentMode. */
	public static int mode() throws Exception {
		// This fails with a NullPointerException if the canvas has no currentMode field.
		return ((Byte) get(canvas(), "currentMode")).intValue();
	}

	/** What the canvas is doing, for a failed wait's message. */
	public static String state() throws Exception {
		StringBuffer b = new StringBuffer("mode=" + mode() + " type=" + get(canvas(), "currentType") + " back=");
		Vector v = (Vector) get(canvas(), "backVector");
		for (int i = 0; v != null && i < v.size(); i++) {
			Object[] o = (Object[]) v.elementAt(i);
			b.append(o[0] + "/" + o[1] + "/" + o[2] + " ");
		}
		String[] f = { "alertString", "leftSoftKey", "focusedComponentIndex", "carrouselValue", "processBack",
				"performAlert", "processUserAction", "processCarouselAction" };
		for (int i = 0; i < f.length; i++) {
			b.append(f[i] + "=" + get(canvas(), f[i]) + " ");
		}
		return b.toString();
	}

	public static boolean waitForMode(final int mode) throws Exception {
		boolean shown = waitFor(new Condition() {
			public boolean holds() throws Exception {
				return mode() == mode && !((Boolean) get(canvas(), "processUserAction")).booleanValue();
			}
		}, 20000);
		// This settle time is spent even when the mode never came.
		Thread.sleep(400);
		if (!shown) System.err.println("STATE want " + mode + ": " + state());
		return shown;
	}

	/** Presses and releases the keys on the canvas, as the phone does. */
	public static void keys(int[] codes) throws Exception {
		Method pressed = MyZenCanvas.class.getDeclaredMethod("keyPressed", new Class[] { int.class });
		Method released = MyZenCanvas.class.getDeclaredMethod("keyReleased", new Class[] { int.class });
		pressed.setAccessible(true);
		released.setAccessible(true);
		for (int i = 0; i < codes.length; i++) {
			pressed.invoke(canvas(), new Object[] { new Integer(codes[i]) });
			released.invoke(canvas(), new Object[] { new Integer(codes[i]) });
			// The pause lets the app's loop handle each key before the next one comes.
			Thread.sleep(150);
		}
	}

	public static void key(int code) throws Exception {
		keys(new int[] { code });
	}

	/** Types on the focused field: each char is a key ('>' RIGHT commits a letter); waits for the last to commit. */
	public static void type(String keys) throws Exception {
		for (int i = 0; i < keys.length(); i++) {
			char k = keys.charAt(i);
			// Any other char is sent as its own code, so '0' to '9' are the MIDP number keys 48 to
			// 57.
			key(k == '>' ? -4 : k);
		}
		Thread.sleep(1200);
	}

	/** The components of the screen shown. */
	public static Vector components() throws Exception {
		return (Vector) get(canvas(), "componentVector");
	}

	/** The n-th component of the screen whose operation has the type (with a title: the n-th text field so titled). */
	public static Component find(int opType, String title, int n) throws Exception {
		Vector v = components();
		for (int i = 0; i < v.size(); i++) {
			Component c = (Component) v.elementAt(i);
			Operation op = c.getOperation();
			boolean text = c instanceof CustomTextField || c instanceof CustomTextBox;
			// Because of &&, n counts down only on a match, so n = 1 returns the second match.
			// When a title is given, opType is not checked.
			if ((title != null ? text && title.equals(get(c, "title")) : op != null && op.opType == opType) && n-- == 0) {
				return c;
			}
		}
		return null;
	}

	public static Component find(int opType, String title) throws Exception {
		return find(opType, title, 0);
	}

	/** Moves the focus down (wrapping) to the component. */
	public static void focus(Component target) throws Exception {
		// This stops after 40 DOWN presses even if the focus never lands; a null target always
		// takes all 40.
		for (int i = 0; i < 40 && components().indexOf(target) != ((Integer) get(canvas(), "focusedComponentIndex")).intValue(); i++) {
			key(-2);
		}
	}

	/** The number of components with that op type. */
	public static int count(int opType) throws Exception {
		int n = 0;
		while (find(opType, null, n) != null) {
			n++;
		}
		return n;
	}

	/** The alert shown (waits for it), dismissed with its "ok". */
	public static String alert() throws Exception {
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				// shown, painted (paint sets the "ok" that a screen set up behind it clears) and no going back pending
				return get(canvas(), "alertString") != null && "ok".equals(get(canvas(), "leftSoftKey"))
						&& !((Boolean) get(canvas(), "processBack")).booleanValue();
			}
		}, 10000);
		String text = (String) get(canvas(), "alertString");
		// -6 is the left soft key, which the wait above has seen labelled "ok".
		key(-6);
		waitFor(new Condition() { // the app's loop has closed the alert and gone back
			public boolean holds() throws Exception {
				return !((Boolean) get(canvas(), "performAlert")).booleanValue()
						&& !((Boolean) get(canvas(), "processBack")).booleanValue();
			}
		}, 5000);
		Thread.sleep(500);
		return text;
	}

	/** Turns the carousel n times with the key (LEFT -3, RIGHT -4), waiting for each turn to end. */
	public static void turn(int key, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			key(key);
			waitFor(new Condition() {
				public boolean holds() throws Exception {
					return ((Byte) get(canvas(), "carrouselValue")).intValue() == 1
							&& !((Boolean) get(canvas(), "processCarouselAction")).booleanValue();
				}
			}, 5000);
			Thread.sleep(400);
		}
	}

	/** Focuses the component with that op type (once the screen shows it) and presses FIRE. */
	public static void select(final int opType) throws Exception {
		// If nothing shows within 5 s, focus(null) still presses DOWN 40 times and FIRE is still
		// sent.
		waitFor(() -> find(opType, null) != null, 5000);
		focus(find(opType, null));
		key(-5);
	}

	/** The multi-tap keys that enter the text (lower-case letters, digits in a numeric field, space). */
	public static String multiTap(String text, boolean numeric) {
		// Entry k lists the letters of key k in press order. 'c' is at 2 in "abc2", so it takes
		// "222>"; ' ' takes "0>".
		String[] map = { " 0", ".,@?!-_/:1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
		StringBuffer keys = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			for (int k = 0; k < map.length; k++) {
				int at = map[k].indexOf(c);
				// A numeric field takes one press, so '5' gives "5>". A char found in no entry,
				// such as an upper-case letter, gives only ">".
				for (int n = 0; at >= 0 && n <= (numeric ? 0 : at); n++) {
					keys.append((char) ('0' + k));
				}
			}
			keys.append('>');
		}
		return keys.toString();
	}

	/** Focuses the n-th text field with that title and types the text into it. */
	public static void fill(String title, int n, String text, boolean numeric) throws Exception {
		// The op type is ignored when a title is given.
		focus(find(0, title, n));
		type(multiTap(text, numeric));
	}

	/** Signs a new user up on the Welcome screen's form, and waits for Spotlight. */
	public static void signUp(String user, String password) throws Exception {
		start();
		waitForMode(14);
		select(31);
		waitForMode(0);
		fill("username", 0, user, false);
		fill("password", 0, password, false);
		fill("password", 1, password, false);
		// The field is numeric, so each digit is one press.
		fill("phone_number", 0, "5550100", true);
		select(0);
		waitForMode(1);
	}
}
