/*
 * Exercises CacheDBManager inside the running app. The BeforeClass step signs in once, through the
 * Fetcher, and registers a fresh user only when nobody is logged in. The tests then check four
 * things: a community's primary list and subscription titles reloading from the stores, the fetch
 * queue's order and in-progress checks, the newest-first latest page, and main-content files being
 * evicted past the cache size. The shared static db field is replaced on each restart, so the
 * tests always go through it rather than keeping their own reference.
 */
package com.daltelor.mobile.dbcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.threads.Fetcher;

/**
 * CacheDBManager as the app uses it, in the app started by Phone: signed in through the Fetcher against the server
 * stand-in. A restart of the cache is a new instance over the same record stores, made while the server is held
 * (synchronized on it), so that no answer can arrive meanwhile.
 */
public class CacheDBManagerTest {
	/**
	 * Millis mod 1e8 times 1000, so two runs' bases differ by at least 1000 unless they start in
	 * the same millisecond mod 1e8; every offset added below is under 1000, so one run's ids never
	 * reach another run's range.
	 */
	static final long ID = System.currentTimeMillis() % 100000000L * 1000;
	static CacheDBManager db;

	@BeforeClass
	public static void signIn() throws Exception {
		Phone.start();
		db = CacheDBManager.getInstance();
		// The user name carries ID so that registering never clashes with an earlier run's
		// account; waitFor polls up to 20 s for the Fetcher's answer.
		if (!db.isLoggedIn(-1)) {
			db.setWorkForFetcher(op(0, "username", "c" + ID, "password", "pw", "phone_number", "555", "register", "true"));
			assertTrue(Phone.waitFor(() -> db.isLoggedIn(-1), 20000));
		}
	}

	/**
	 * Params are read as key/value pairs; an odd count throws ArrayIndexOutOfBoundsException when
	 * it reaches params[i + 1].
	 */
	static Operation op(int type, Object... params) {
		Hashtable h = new Hashtable();
		for (int i = 0; i < params.length; i += 2) h.put(params[i], params[i + 1]);
		return new Operation((byte) type, false, h);
	}

	/** The view of a community's primary option, as the Spotlight hands it to the LocalOpHandler. */
	static Operation primaryView(long comId, long optId) {
		return op(17, "com_id", comId, "opt_id", optId, "IsLatest", true, "IsNext", false, "IsPrev", false, "IsContent", true);
	}

	static void restart() throws Exception {
		// The stores are closed before the static field is cleared, so the new manager opens them
		// afresh rather than sharing open handles with the old one.
		db.closeAllDB();
		Field f = CacheDBManager.class.getDeclaredField("cacheDBManagerObj");
		f.setAccessible(true);
		f.set(null, null);
		db = CacheDBManager.getInstance();
	}

	/**
	 * Space-joined ids with a trailing space, so list order can be compared as one string; the
	 * expected strings below also end in a space.
	 */
	static String ids(Vector v) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < v.size(); i++) s.append(((Content) v.elementAt(i)).id).append(' ');
		return s.toString();
	}

	@Test
	public void spotlightChannelsComeBackFromTheStoresAfterARestart() throws Exception {
		// Element 1 of the returned array holds the subscribed community ids as a long[] and
		// element 0 their titles; the first community is used.
		long comId = ((long[]) db.getAllSubscribedCommunities((byte) -1, true, true, true, true)[1])[0];
		long optId = db.getPrimaryOption(comId).id;
		db.loadContentListFromDB(primaryView(comId, optId));
		assertTrue(Phone.waitFor(() -> db.getComPrimaryObjectFromCache(comId, 6) != null, 20000));
		String shown = ids(db.getComPrimaryObjectFromCache(comId, 6));
		String titles = String.join(",", (String[]) db.getAllSubscribedCommunities((byte) -1, true, true, true, true)[0]);
		synchronized (Phone.server) {
			restart();
			assertTrue(db.isLoggedIn(-1));
			assertEquals(titles, String.join(",", (String[]) db.getAllSubscribedCommunities((byte) -1, true, true, true, true)[0]));
			// The new manager starts with nothing in memory, and loadContentListFromDB then
			// refills it straight from the stores with no wait, in the same order, with the
			// preview rebuilt as an Image.
			assertNull(db.getComPrimaryObjectFromCache(comId, 6));
			db.loadContentListFromDB(primaryView(comId, optId));
			Vector again = db.getComPrimaryObjectFromCache(comId, 6);
			assertEquals(shown, ids(again));
			assertTrue(((Content) again.elementAt(0)).preview instanceof Image);
			assertFalse(db.isGivenOperationInProgress((byte) 17, comId));
		}
	}

	@Test
	public void fetchQueueHandsOutInOrderAndKnowsWhatIsInProgress() throws Exception {
		Operation a = op(29, "ui_version", "1.0", "test", "a" + ID);
		Operation b = op(41, "com_id", ID + 1);
		Operation c = op(44, "com_id", ID + 2, "content_id", ID + 3);
		// The Fetcher must be idle so that a becomes its current operation at once.
		assertTrue(Phone.waitFor(() -> Fetcher.getInstance().getCurrentOperation() == null, 20000));
		synchronized (Phone.server) {
			// a is taken by the Fetcher, but its answer can't land while the server is held, so it
			// stays in progress until the block ends.
			db.setWorkForFetcher(a);
			assertTrue(Phone.waitFor(() -> Fetcher.getInstance().getCurrentOperation() == a, 5000));
			db.setWorkForFetcher(b);
			db.setWorkForFetcher(c);
			// The duplicate is proven unqueued by the handouts below: b, c, then null.
			db.setWorkForFetcher(op(41, "com_id", ID + 1)); // the same request again: not queued twice
			assertTrue(db.isGivenOperationInProgress((byte) 29, -1));
			assertTrue(db.isGivenOperationInProgress((byte) 41, ID + 1));
			// A concrete id must match com_id, while -1 matches any operation of that type, as the
			// checks for 44 and 41 show.
			assertFalse(db.isGivenOperationInProgress((byte) 41, ID + 2));
			assertTrue(db.isGivenOperationInProgress((byte) 44, -1));
			assertSame(b, db.getNextWorkForFetching());
			assertSame(c, db.getNextWorkForFetching());
			assertNull(db.getNextWorkForFetching());
			// op() never set a username on b, so one was added by the time it was handed out.
			assertNotNull(b.getValue("username"));
			db.doWorkInCacheAfterSuccessfullyFetching(b);
			db.doWorkInCacheAfterSuccessfullyFetching(c);
			assertFalse(db.isGivenOperationInProgress((byte) 41, -1));
			assertTrue(db.isGivenOperationInProgress((byte) 29, -1));
		}
		// Once the monitor is released, a's answer arrives and clears it.
		assertTrue(Phone.waitFor(() -> !db.isGivenOperationInProgress((byte) 29, -1), 10000));
	}

	@Test
	public void latestPageKeepsTheNewestFirstInMemoryAndInTheStores() throws Exception {
		long optId = ID + 10;
		long stamp = db.getOrSetLastUpdatedTime(1, optId, -1, -1, true);
		// Content ids are ID + 100 + time, so id order follows time order.
		long[] times = { 5, 9, 1, 7, 3, 8, 2, 6 };
		for (int i = 0; i < times.length; i++) {
			Content c = new Content();
			c.id = ID + 100 + times[i];
			c.comId = 1;
			c.optId = optId;
			c.time = times[i];
			c.title = "t" + times[i];
			c.contentType = 2;
			c.preview = "p";
			// The 12 passed here is what the meta information later reports as oldercount.
			db.addOrSetRecordInCacheAndDB(c, 0, 12, false);
		}
		// Same id as time 9; time 10 makes it newest, and the assertion on "t9" shows the missing
		// title keeps the stored one.
		Content edited = new Content(); // the same content again, newer and without a title
		edited.id = ID + 109;
		edited.optId = optId;
		edited.time = 10;
		db.addOrSetRecordInCacheAndDB(edited, 0, 12, false);
		assertTrue(stamp != db.getOrSetLastUpdatedTime(1, optId, -1, -1, true));
		assertEquals(12, ((Integer) db.getMetaInformationForContent(1, optId, -1, 6, true, false, false, 0).get("oldercount")).intValue());
		// Times 10 (edited 9), 8, 7, 6, 5, 3 are the six newest; times 2 and 1 fall off the page.
		String expected = (ID + 109) + " " + (ID + 108) + " " + (ID + 107) + " " + (ID + 106) + " " + (ID + 105) + " " + (ID + 103) + " ";
		Vector page = new Vector(java.util.Arrays.asList(db.getContentList(1, optId, -1, 6, true, false, false, 0)));
		assertEquals(expected, ids(page));
		assertEquals("t9", ((Content) page.elementAt(0)).title);
		synchronized (Phone.server) {
			restart();
			// Nothing is in memory after a restart until the list is loaded from the stores.
			assertNull(db.getContentList(1, optId, -1, 6, true, false, false, 0));
			db.loadContentListFromDB(primaryView(1, optId));
			page = new Vector(java.util.Arrays.asList(db.getContentList(1, optId, -1, 6, true, false, false, 0)));
			assertEquals(expected, ids(page));
			assertFalse(db.isGivenOperationInProgress((byte) 17, -1));
		}
	}

	@Test
	public void mainContentPastTheCacheSizeTakesTheOldestFilesAway() throws Exception {
		javax.microedition.io.Connection c = javax.microedition.io.Connector.open("file:///e:/");
		// MicroEmulator's list of open file connections is reached by reflection, so the count can
		// be compared after the writes.
		java.util.List open = (java.util.List) Phone.get(Phone.get(c, "notifyClosed"), "openConnection"); // MicroEmulator's
		c.close();
		File myzen = new File(Phone.fsRoot, "e:/myzen");
		new File(myzen, "7").mkdirs(); // the folder there, as after the first write
		int before = open.size();
		File[] coms = myzen.listFiles();
		// Emptying every community folder leaves only this test's files counting toward the cache
		// size.
		for (int i = 0; coms != null && i < coms.length; i++) // the test's files are the only ones
			for (File f : coms[i].listFiles()) f.delete();
		db.updateCacheSizeInRMS(1650);
		char[] text = new char[100];
		java.util.Arrays.fill(text, 'x');
		File[] written = new File[17];
		for (int i = 0; i < 17; i++) {
			db.addMainContentInCacheAndFS(ID + 200 + i, 7, new String(text));
			written[i] = new File(myzen, "7/" + (ID + 200 + i) + ".txt");
			// Timestamps one second apart make file i strictly older than file i + 1 for the
			// eviction that later writes trigger.
			assertTrue(written[i].setLastModified(1000000000000L + i * 1000));
		}
		for (int i = 0; i < 15; i++) assertFalse(written[i].exists()); // the 17th would pass 1650 bytes: 15 oldest go
		assertTrue(written[15].exists() && written[16].exists());
		assertEquals(before, open.size()); // the listings of the folder closed their connections
	}
}
