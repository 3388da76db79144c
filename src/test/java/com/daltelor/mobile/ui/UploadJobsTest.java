package com.daltelor.mobile.ui;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.ui.core.Component;
import com.daltelor.mobile.upload.UploadManager;

/**
 * Jobs 11 (upload phone pictures, post a blog), 12 (log in to a channel's service) and 17 (manual or automatic
 * upload), driven by keys as alice (seed user: Photos, Clips, Blogs, Sounds open; Private Gallery needs a login).
 * The tests run in name order on one phone, each going on from the screen the previous one left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UploadJobsTest {
	/**
	 * Lives under the emulator's file root. signIn empties it, so only the pictures made here are
	 * listed.
	 */
	static File images = new File(Phone.fsRoot, "E:/Images");

	@BeforeClass
	public static void signIn() throws Exception {
		Phone.start();
		// listFiles returns null when the folder is missing, which fails the setup here.
		for (File f : images.listFiles()) f.delete();
		picture("beach.png", 200); // about 120 KB: 6 chunks
		picture("dog.jpg", 40);
		Phone.waitForMode(14);
		Phone.select(30);
		Phone.waitForMode(0);
		Phone.fill("username", 0, "alice", false);
		Phone.fill("password", 0, "secret", false);
		Phone.fill("phone_number", 0, "5550001", true);
		Phone.select(0);
		assertTrue(Phone.waitForMode(1));
	}

	/** A picture of noise on the phone's memory card. */
	static void picture(String name, int size) throws Exception {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		// Seeded with the size, so each picture is the same noise on every run.
		Random r = new Random(size);
		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++) img.setRGB(x, y, r.nextInt());
		// The format is the text after the first dot, with "jpg" written as "jpeg": "dog.jpg" is
		// written as jpeg.
		ImageIO.write(img, name.substring(name.indexOf('.') + 1).replace("jpg", "jpeg"), new File(images, name));
	}

	/** The server's contents of the channel by alice with that title. */
	static List<Object> items(long comId, String title) throws Exception {
		List<Object> found = new java.util.ArrayList<Object>();
		for (Object it : (List) Phone.get(Phone.server, "items"))
			if ("alice".equals(Phone.get(it, "author")) && title.equals(Phone.get(it, "title")) && (Long) Phone.get(it, "comId") == comId) found.add(it);
		return found;
	}

	static Object alice() throws Exception {
		return ((Map) Phone.get(Phone.server, "users")).get("alice");
	}

	/** Waits for the alert, returns its text and dismisses it with "ok". */
	static String alert() throws Exception {
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				// Ready only when an alert is up and its left soft key reads "ok"; the -6 below
				// dismisses it.
				return Boolean.TRUE.equals(Phone.get(Phone.canvas(), "alertModeInProgress")) && "ok".equals(Phone.get(Phone.canvas(), "leftSoftKey"));
			}
		}, 10000);
		String text = (String) Phone.get(Phone.canvas(), "alertString");
		Phone.key(-6);
		// Gives the dismissal time to take effect before the next key.
		Thread.sleep(800);
		return text;
	}

	static Component titled(String title) throws Exception {
		Vector v = Phone.components();
		for (int i = 0; i < v.size(); i++)
			if (title.equals(((Component) v.elementAt(i)).title)) return (Component) v.elementAt(i);
		// Returns null when no component has that title.
		return null;
	}

	/** Opens the drop-down with that title and fires its n-th item. */
	static void choose(String title, int n) throws Exception {
		Phone.focus(titled(title));
		Phone.key(-5);
		// n DOWN presses from the first item, so items count from 0.
		for (int i = 0; i < n; i++) Phone.key(-2);
		Phone.key(-5);
	}

	/** Turns the carousel to the screen with that index (8 Spotlight, 0 images, 2 blogs, 5 settings), never past 6 and 7. */
	static void carousel(int index) throws Exception {
		for (int i = 0; i < 9; i++) {
			int at = ((Integer) Phone.get(Phone.canvas(), "carrouselStartIndex")).intValue();
			if (at == index) break;
			// Spotlight (8) counts as -1, before 0. Higher targets turn with -4 and lower ones
			// with -3, so 6 and 7 are never passed. From Spotlight to 5 that is six turns of -4.
			Phone.key((at == 8 ? -1 : at) < index ? -4 : -3);
			Thread.sleep(1200);
		}
		Thread.sleep(500);
	}

	/** On the images screen: Upload → the phone's pictures, ticks the n-th ones, Upload to the channel item. */
	static void upload(int[] ticks, int channel) throws Exception {
		carousel(0);
		Phone.select(9);
		assertTrue(Phone.waitForMode(7));
		for (int i = 0; i < ticks.length; i++) {
			Phone.focus((Component) Phone.components().elementAt(ticks[i]));
			Phone.key(-5);
		}
		choose("Upload", channel);
	}

	static void waitForItem(final long comId, final String title) throws Exception {
		assertTrue(title + " in " + comId, Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				return items(comId, title).size() > 0;
			}
		}, 20000));
	}

	@Test
	public void a_uploadPictures() throws Exception {
		// With no picture ticked, the upload must be refused with an alert and nothing sent.
		upload(new int[0], 0);
		assertEquals(MyZenExceptionHandler.ALERT_SETABLE_NOT_SELECTED, alert());
		upload(new int[] { 0, 1 }, 0);
		assertTrue(Phone.waitForMode(2));
		waitForItem(1, "beach.png");
		waitForItem(1, "dog.jpg");
		Object beach = items(1, "beach.png").get(0);
		// The server's bytes must equal the file's, so all of beach.png's chunks arrived whole and
		// in order.
		assertTrue(Arrays.equals(Files.readAllBytes(new File(images, "beach.png").toPath()), (byte[]) Phone.get(beach, "image")));
		Map uploads = (Map) Phone.get(alice(), "uploads");
		// One upload record per picture sent.
		assertEquals(2, uploads.size());
	}

	@Test
	public void b_postBlog() throws Exception {
		carousel(2);
		Phone.select(12);
		assertTrue(Phone.waitForMode(7));
		choose("Post", 0);
		// Posting with an empty title and text is refused.
		assertEquals(MyZenExceptionHandler.ALERT_TEXTAREA_EDITABLE, alert());
		Phone.fill("title", 0, "my day", false);
		Phone.fill("textToPost", 0, "sun and rain", false);
		choose("Post", 0);
		assertTrue(Phone.waitForMode(3));
		Phone.focus(titled("Bob's notes"));
		Phone.key(-5);
		assertTrue(Phone.waitForMode(2));
		waitForItem(3, "my day");
		Object post = items(3, "my day").get(0);
		assertEquals("sun and rain", Phone.get(post, "text"));
		assertEquals(301L, Phone.get(post, "subId"));
	}

	/** Job 12 where it is needed: an upload to Private Gallery asks for its login first, then goes on. */
	@Test
	public void c_loginWhenUploading() throws Exception {
		// Choice 1 needs a login, so the login form (mode 0) comes up before anything is sent.
		upload(new int[] { 0 }, 1);
		assertTrue(Phone.waitForMode(0));
		Phone.fill("gallery_user", 0, "member", false);
		Phone.fill("gallery_pass", 0, "wrong", false);
		Phone.select(0);
		assertEquals("Login to Private Gallery failed: please check your Gallery password.", alert());
		// After a failed login the form comes back for another try.
		assertTrue(Phone.waitForMode(0));
		Phone.fill("gallery_user", 0, "member", false);
		Phone.fill("gallery_pass", 0, "letmein", false);
		Phone.select(0);
		assertEquals(MyZenExceptionHandler.ALERT_COMMUNITY_LOGGED_IN, alert());
		waitForItem(5, "beach.png"); // the picture already in Photos, now in a second channel
		// Waits for the queue to empty. No alert may be left once the upload ends.
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				return !UploadManager.getInstance().isUploadingInProgress();
			}
		}, 5000);
		Thread.sleep(500);
		assertNull(Phone.get(Phone.canvas(), "alertString"));
	}

	/** Job 12 from Settings → Account: Photos' nickname, empty first. */
	@Test
	public void d_accountSettings() throws Exception {
		carousel(5);
		choose("Account Settings", 1);
		assertTrue(Phone.waitForMode(16));
		Phone.select(0);
		assertEquals(MyZenExceptionHandler.ALERT_TEXTAREA_EDITABLE, alert());
		Phone.fill("nickname", 0, "ally", false);
		Phone.select(0);
		assertEquals(MyZenExceptionHandler.ALERT_COMMUNITY_SETTING_UPDATE, alert());
		// The nickname is stored under channel 1, the one chosen for Photos.
		assertEquals("ally", ((Map) ((Map) Phone.get(alice(), "creds")).get(1L)).get("nickname"));
	}

	/** Job 17: automatic upload sends the pictures not yet in Photos; manual stops it. */
	@Test
	public void e_uploadSettings() throws Exception {
		// Added before automatic upload is turned on. Only this picture is new to Photos, so
		// beach.png must stay a single copy.
		picture("tree.png", 30);
		carousel(5);
		choose("Upload Settings", 0);
		assertTrue(Phone.waitForMode(17));
		Phone.focus(titled("auto_upload"));
		Phone.key(-5);
		Phone.select(0);
		assertEquals(MyZenExceptionHandler.ALERT_COMMUNITY_SETTING_UPDATE, alert());
		assertTrue(((Set) Phone.get(alice(), "auto")).contains(1L));
		waitForItem(1, "tree.png");
		assertEquals(1, items(1, "beach.png").size());
		choose("Upload Settings", 0);
		assertTrue(Phone.waitForMode(17));
		Phone.focus(titled("manual_upload"));
		Phone.key(-5);
		Phone.select(0);
		// Turning automatic upload off adds a second message after the update message.
		assertEquals(MyZenExceptionHandler.ALERT_COMMUNITY_SETTING_UPDATE + MyZenExceptionHandler.ALERT_SETTINGS_CHANGE_FROM_AUTOMATIC_TO_MANUAL, alert());
		assertFalse(((Set) Phone.get(alice(), "auto")).contains(1L));
	}

	/** Job 11 from the second page of the phone's pictures: a picture there goes with its own time (in its token). */
	@Test
	public void f_uploadFromTheSecondPage() throws Exception {
		// Seven more pictures, each a day apart in time, enough to need a second page.
		for (int i = 0; i < 7; i++) {
			picture("page" + i + ".png", 10);
			new File(images, "page" + i + ".png").setLastModified(1200000000000L + i * 86400000L);
		}
		carousel(0);
		Phone.select(9);
		assertTrue(Phone.waitForMode(7));
		Phone.focus(titled("Next"));
		Phone.key(-5);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				return titled("Previous") != null;
			}
		}, 10000));
		int n = 0;
		while (!((Component) Phone.components().elementAt(n)).title.contains("/page")) n++; // one of these
		Component pic = (Component) Phone.components().elementAt(n);
		final String file = pic.title;
		Phone.focus(pic);
		Phone.key(-5);
		choose("Upload", 0);
		final Map uploads = (Map) Phone.get(alice(), "uploads");
		final String[] key = new String[1];
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				// The server changes this map from its own thread, so it is read under the
				// server's lock.
				synchronized (Phone.server) {
					for (Object k : uploads.keySet()) if (((String) k).startsWith("1 " + file + ";")) key[0] = (String) k;
				}
				return key[0] != null;
			}
		}, 20000));
		// The key is "<comId> <path>;<lastModified>". The time must be the file's own time, set
		// above.
		assertEquals("1 " + file + ";" + new File(images, file.substring(file.lastIndexOf('/') + 1)).lastModified(), key[0]);
	}

	/** Job 11: listing the phone's pictures leaves none of its file connections open. */
	@Test
	public void g_listingPicturesLeavesNoFileOpen() throws Exception {
		// Opened only to reach MicroEmulator's list of open connections, counted once this one is
		// closed.
		javax.microedition.io.Connection c = javax.microedition.io.Connector.open("file:///E:/Images/");
		final List open = (List) Phone.get(Phone.get(c, "notifyClosed"), "openConnection"); // MicroEmulator's
		c.close();
		final int before = open.size();
		carousel(0);
		Phone.select(9);
		assertTrue(Phone.waitForMode(7));
		assertTrue(Phone.waitFor(() -> titled("Upload") != null, 10000));
		// Once the list is shown, the count must fall back within 3 s to what it was before.
		assertTrue(Phone.waitFor(() -> open.size() == before, 3000));
	}
}
