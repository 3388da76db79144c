/*
 * Sends client operations through the app's real network and cache code to an in-process server on
 * the emulated phone, as one user registered once per JVM in signUp before any test runs. Each
 * test builds an Operation from a type code and key/value pairs, sends it with run, then checks
 * either the cache through CacheDBManager or the error text run returns. Upload tests instead hand
 * Operations to UploadManager and poll until the item shows in the cache. All tests share that
 * user and the cache, so items they create carry USER in their titles to tell them from the seeded
 * ones.
 */
package com.daltelor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Comment;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.threads.LocalOpHandler;
import com.daltelor.mobile.upload.UploadManager;
import com.daltelor.mobile.util.NetworkHandler;

/**
 * Every op family against the server stand-in, through the client's own NetworkHandler → MultipartHandler →
 * XMLParser path into CacheDBManager (uploads through UploadManager and the Uploader thread), as a user signed up here.
 */
public class ServerOpsTest {
	/**
	 * The current time makes the name new on every run, so registration succeeds and titles built
	 * from it match only this run's items.
	 */
	static final String USER = "u" + System.currentTimeMillis();
	static CacheDBManager db;

	@BeforeClass
	public static void signUp() throws Exception {
		Phone.start();
		db = CacheDBManager.getInstance();
		// Op 0 with register TRUE creates the account; a null result means no error text, and
		// every test depends on this user being logged in.
		assertNull(run(0, "username", USER, "password", "pw", "phone_number", "555", "register", Boolean.TRUE));
	}

	/** Sends the op as the Fetcher does (identity added by CacheDBManager); the text the user would see, or null. */
	static String run(int type, Object... params) throws Exception {
		Hashtable h = new Hashtable();
		// Parameters must come in key, value pairs; an odd trailing key makes params[i + 1] throw.
		for (int i = 0; i < params.length; i += 2) h.put(params[i], params[i + 1]);
		Operation op = new Operation((byte) type, false, h);
		db.adddefaultParams(op);
		try {
			new NetworkHandler().makeHttpRequestAndProcessResponse(op);
			return null;
		} catch (MyzenException e) {
			return e.getMessageToDisplay();
		}
	}

	static Content find(Content[] list, String title) {
		// A null list counts as empty; the first item with an equal title wins.
		for (int i = 0; list != null && i < list.length; i++) if (title.equals(list[i].title)) return list[i];
		return null;
	}

	@Test
	public void accounts() throws Exception {
		assertTrue(db.isLoggedIn(-1));
		assertNotNull(db.getCommunityFromId(1, true));
		// Registering the same name again and logging in with a wrong password must each return
		// the server's error text.
		assertEquals("The username " + USER + " is already taken.", run(0, "username", USER, "password", "x", "register", Boolean.TRUE));
		assertEquals("Invalid username or password.", run(0, "username", USER, "password", "x", "register", Boolean.FALSE));
		assertNull(run(0, "new_password", "pw2"));
		// The password change is stored locally, so the op 29 on the next line succeeds only if it
		// authenticates with pw2.
		assertEquals("pw2", db.getApplicationPassword());
		assertNull(run(29, "ui_version", "1.0")); // later requests carry the new password
	}

	@Test
	public void channels() throws Exception {
		assertNull(run(29, "ui_version", "1.0"));
		// Community 8 starts in the unsubscribed lookup (false), moves to the subscribed one
		// (true) after op 22, and leaves it after op 41.
		assertNotNull(db.getCommunityFromId(8, false));
		assertNull(run(22, "com_id", 8L, "type_of_community", -1));
		assertNotNull(db.getCommunityFromId(8, true));
		assertEquals("You are already subscribed to Podcasts.", run(22, "com_id", 8L));
		assertNull(run(41, "com_id", 8L));
		assertNull(db.getCommunityFromId(8, true));
	}

	@Test
	public void channelLogin() throws Exception {
		assertNull(run(22, "com_id", 5L));
		// Private channel 5 refuses content until a gallery login (op 0 with com_id); the wrong
		// password is rejected first, then the right one makes isLoggedIn(5) true.
		assertEquals("Please log in to Private Gallery first.", run(17, "com_id", 5L, "opt_id", 50L, "IsLatest", Boolean.TRUE));
		assertEquals("Login to Private Gallery failed: please check your Gallery password.",
				run(0, "com_id", 5L, "gallery_user", "member", "gallery_pass", "nope"));
		assertNull(run(0, "com_id", 5L, "gallery_user", "member", "gallery_pass", "letmein"));
		assertTrue(db.isLoggedIn(5));
		assertNull(run(17, "com_id", 5L, "opt_id", 50L, "IsLatest", Boolean.TRUE));
		assertEquals(2, db.getContentList(5, 50, -1, 6, true, false, false, 0).length);
	}

	@Test
	public void views() throws Exception {
		// Paging: the newest page of 6 must be sorted newest first, and its last item's time is
		// the cursor for the next, older page, which must contain "Sunset".
		assertNull(run(17, "com_id", 1L, "opt_id", 10L, "IsLatest", Boolean.TRUE, "dir", "newest", "time", 0L, "num", 6));
		Content[] page = db.getContentList(1, 10, -1, 6, true, false, false, 0);
		assertEquals(6, page.length);
		assertTrue(page[0].time > page[5].time);
		assertNotNull(page[5].preview);
		assertNull(run(17, "com_id", 1L, "opt_id", 10L, "IsNext", Boolean.TRUE, "dir", "older", "time", page[5].time, "num", 6));
		assertNotNull(find(db.getContentList(1, 10, -1, 6, false, true, false, page[5].time), "Sunset"));
		// Opening content 1001 caches its main data as an Image, while blog content 3001 below
		// caches as text.
		assertNull(run(1, "com_id", 1L, "opt_id", 10L, "content_id", 1001L, "dir", "newer", "time", 0L, "num", 1));
		assertTrue(db.getContentMainDataFromCache(1001) instanceof javax.microedition.lcdui.Image);
		assertNull(run(17, "com_id", 3L, "opt_id", 30L, "IsLatest", Boolean.TRUE));
		assertEquals(2, db.getSuboptionList(3, 30, 6, true, false, false, -1).length);
		assertNull(run(1, "com_id", 3L, "opt_id", 30L, "subopt_id", 300L, "content_id", 3001L));
		assertEquals("Hello world, this is my first post. Welcome to my blog!", db.getContentMainDataFromCache(3001));
		assertEquals("This content is no longer available.", run(1, "com_id", 1L, "opt_id", 10L, "content_id", 99L));
	}

	@Test
	public void comments() throws Exception {
		assertNull(run(5, "com_id", 1L, "opt_id", 10L, "content_id", 1002L));
		assertEquals("Ha, what a cat.", ((Comment) db.getCommentsFromCache(1002).elementAt(0)).commentText);
		String text = "Comment of " + USER;
		assertNull(run(4, "com_id", 1L, "opt_id", 10L, "content_id", 1002L, "comment_text", text));
		assertNull(run(5, "com_id", 1L, "opt_id", 10L, "content_id", 1002L));
		Comment c = (Comment) db.getCommentsFromCache(1002).elementAt(0);
		assertEquals(text, c.commentText);
		assertEquals(USER, c.author);
		assertEquals("Please enter a comment.", run(4, "com_id", 1L, "opt_id", 10L, "content_id", 1002L, "comment_text", " "));
	}

	@Test
	public void destinations() throws Exception {
		String title = "Cats of " + USER;
		assertNull(run(7, "com_id", 1L, "opt_id", 11L, "key", "cat", "title", "true", "time", 0L, "num", 6, "dir", "newest"));
		assertNull(run(36, "com_id", 1L, "opt_id", 11L, "key", "cat", "title", "true", "bookmark_title", title));
		Object[] mine = db.getMyDestinations((byte) 1, true, true, false, true, true, true);
		String[] titles = (String[]) mine[1];
		// Walks back from the end to the last entry with this title; if it is absent, the index
		// goes below zero and the array access fails the test.
		int i = titles.length - 1;
		while (!title.equals(titles[i])) i--;
		// mine[0] holds the destination ids in the same order as the titles in mine[1].
		long destId = ((long[]) mine[0])[i];
		assertNull(run(8, "dest_id", destId, "com_id", 1L, "title", title, "key", "cat"));
		assertNotNull(find(db.getBookMarkContent(destId, 1, 0, 6), "Black cat"));
		assertNull(run(37, "dest_id", destId, "com_id", 1L));
		assertNull(run(38, "dest_id", destId, "com_id", 1L, "title", title, "key", "cat"));
		// After op 38 deletes the destination, repeating it returns the no-longer-available text.
		assertEquals("This destination is no longer available.", run(38, "dest_id", destId, "com_id", 1L));
	}

	@Test
	public void uploadEditDelete() throws Exception {
		String title = "Pic of " + USER;
		File pic = new File(Phone.fsRoot, "c/photos/" + USER + ".jpg");
		pic.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", pic);
		Hashtable h = new Hashtable();
		h.put("filename", "file:///c/photos/" + pic.getName());
		h.put("lastUpdatedTime", new Long(pic.lastModified()));
		h.put("mimetype", "image/jpg");
		h.put("com_id", new Long(1));
		h.put("title", title);
		Vector ops = new Vector();
		ops.addElement(new Operation((byte) 28, false, h));
		UploadManager.getInstance().setWorkForUploading(ops);
		// Uploading runs on another thread, so each check waits 500 ms, refreshes the newest list
		// with op 17 and looks for the title, for up to 30 s.
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				Thread.sleep(500);
				return run(17, "com_id", 1L, "opt_id", 12L, "IsLatest", Boolean.TRUE) == null
						&& find(db.getContentList(1, 12, -1, 6, true, false, false, 0), title) != null;
			}
		}, 30000));
		long id = find(db.getContentList(1, 12, -1, 6, true, false, false, 0), title).id;
		// Op 43 renames the upload to title + "!"; editing seeded content 1001 must be refused,
		// and op 44 then deletes the upload so the renamed title is gone.
		assertNull(run(43, "com_id", 1L, "opt_id", 12L, "content_id", id, "title", title + "!", "description", "edited"));
		assertNotNull(find(db.getContentList(1, 12, -1, 6, true, false, false, 0), title + "!"));
		assertEquals("You can only edit your own content.", run(43, "com_id", 1L, "opt_id", 10L, "content_id", 1001L, "title", "x"));
		assertNull(run(44, "com_id", 1L, "opt_id", 12L, "content_id", id, "time", 0L, "dir", "older", "num", 1));
		assertNull(find(db.getContentList(1, 12, -1, 6, true, false, false, 0), title + "!"));
		pic.delete();
	}

	@Test
	public void postText() throws Exception {
		String title = "Post of " + USER;
		Hashtable h = new Hashtable();
		h.put("com_id", new Long(3));
		h.put("opt_id", new Long(30));
		h.put("subopt_id", new Long(301));
		h.put("textToPost", "Written on the phone.");
		h.put("title", title);
		Vector ops = new Vector();
		ops.addElement(new Operation((byte) 12, false, h));
		UploadManager.getInstance().setWorkForUploading(ops);
		// Same polling as the upload, but through op 2 on sub-option 301, where the text post is
		// listed.
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				Thread.sleep(500);
				return run(2, "com_id", 3L, "opt_id", 30L, "subopt_id", 301L, "time", 0L, "dir", "newest", "num", 6) == null
						&& find(db.getContentList(3, 30, 301, 6, true, false, false, 0), title) != null;
			}
		}, 30000));
	}

	@Test
	public void themesUsageAndUnknownOps() throws Exception {
		assertNull(run(45, "ui_version", "1.0"));
		// Theme 5 must be offered, and fetching it with op 46 caches 24 images and its colour
		// scheme.
		assertTrue(db.getAvailableTheme().contains("5:Sunset"));
		assertNull(run(46, "ui_version", "1.0", "theme_id", "5"));
		assertEquals(24, db.getThemeImage(5).size());
		assertEquals("0x3187cd", db.getScheme(5).get("theme.scheme.backgroundcolor"));
		assertNull(run(48, "com_ids", "1", "view_counts", "2", "access_times", "1", "curr_time", 2L));
		// Op 3 gets the server's unknown-operation text back as a MyzenException.
		assertEquals("Unknown operation: null", run(3, "com_id", 1L));
	}

	/** Job 5's loads from the phone go on after the LocalOpHandler was stopped (as at exit) and started again. */
	@Test
	public void localLoadsAfterAStop() throws Exception {
		for (long id = 1003; id <= 1005; id++) {
			// The handler is stopped once, before the second of the three loads (1004), so 1004
			// and 1005 show that startLocalOpHandler still works after a stop.
			if (id == 1004) LocalOpHandler.getInstance().stopLocalOpHandler();
			Hashtable h = new Hashtable();
			h.put("com_id", new Long(1));
			h.put("opt_id", new Long(10));
			h.put("content_id", new Long(id));
			LocalOpHandler.getInstance().startLocalOpHandler(new Operation((byte) 1, false, h));
			// The lambda needs an effectively final copy of the loop variable.
			final long loaded = id;
			assertTrue("content " + id, Phone.waitFor(() -> db.getContentMainDataFromCache(loaded) != null, 10000));
		}
	}
}
