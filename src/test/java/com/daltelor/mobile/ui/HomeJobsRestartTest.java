package com.daltelor.mobile.ui;

import static org.junit.Assert.*;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.threads.Fetcher;
import com.daltelor.mobile.threads.LocalOpHandler;
import com.daltelor.mobile.threads.PreFetcher;
import com.daltelor.mobile.threads.Uploader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;
import org.junit.Test;

/**
 * Jobs 1 (sign in, with a wrong password first) and 20 (exit, and the state read back from RMS at the next start),
 * on a new install of their own: exit ends the app.
 */
public class HomeJobsRestartTest {

	/**
	 * Reads a static field, private ones too.
	 */
	static Object staticField(Class c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static void signIn(String user, String pw) throws Exception {
		Phone.fill("username", 0, user, false);
		Phone.fill("password", 0, pw, false);
		Phone.fill("phone_number", 0, "5550001", true);
		Phone.select(0);
	}

	/** The views sent since the from-th request with the param. */
	static int polls(int from, String param) {
		// Appending "&" matches the parameter only as a whole value, e.g. "opt_id=10" also at the
		// end of the query but never in "opt_id=100".
		int n = 0;
		for (String q : Phone.server.requests.subList(from, Phone.server.requests.size()))
			if (q.startsWith("op=view&") && (q + "&").contains(param + "&"))
				n++;
		return n;
	}

	@Test
	public void signInThenExitAndStartAgain() throws Exception {
		Phone.start();
		assertTrue(Phone.waitForMode(14));
		Phone.select(30);
		Phone.waitForMode(0);
		signIn("alice", "wrong");
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				return Phone.get(Phone.canvas(), "alertString") != null;
			}
		}, 10000));
		assertEquals("Invalid username or password.", Phone.get(Phone.canvas(), "alertString"));
		// The first request of this install is the failed sign-in.
		assertTrue(Phone.server.requests.get(0).contains("register=false"));
		Phone.key(-6);
		assertTrue(Phone.waitForMode(0));
		signIn("alice", "secret");
		assertTrue(Phone.waitForMode(1));
		assertEquals(5, CacheDBManager.getInstance().getSubscribedCommunities().length); // alice's, the Private Gallery too

		// exit on Spotlight
		Object db = staticField(Class.forName("com.daltelor.mobile.dbcontroller.DBHandler"), "dbHandlerObj");
		// The record store is kept now to prove after exit that it was closed.
		RecordStore comOp = (RecordStore) Phone.get(db, "COMOPDB");
		final Thread preFetcher = (Thread) Phone.get(PreFetcher.getInstance(), "preFetcherThread");
		Thread.sleep(3000); // Spotlight fetches the latest of the channels, not of the Gallery's private option: no alert
		assertNull(Phone.get(Phone.canvas(), "alertString"));
		// nor does the poll of the channels, before the Gallery's login
		Object account = Phone.get(CacheDBManager.getInstance(), "accountConfiguration");
		// A 1 s poll interval makes a round happen within the wait; it is set back to 300000 ms so
		// no later poll interferes.
		account.getClass().getField("pollInterval").setLong(account, 1000);
		final int from = Phone.server.requests.size();
		assertTrue(Phone.waitFor(() -> polls(from, "opt_id=10") >= 2, 30000)); // a whole round
		account.getClass().getField("pollInterval").setLong(account, 300000);
		// No view of community 5 was asked for during the round.
		assertEquals(0, polls(from, "com_id=5"));
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				return "exit".equals(Phone.get(Phone.canvas(), "leftSoftKey"));
			}
		}, 5000));
		// My Images: focusing the Gallery fetches nothing either (its option is private): no alert
		HomeJobsTest.turnTo(-4, 2, 3);
		// At most 6 DOWN presses, with a pause after each while the screen is rebuilt.
		for (int i = 0; i < 6 && ((Integer) Phone.get(Phone.canvas(), "focusedComponentIndex")).intValue() < 3; i++) {
			Phone.key(-2); // the screen is rebuilt around the focused channel
			Thread.sleep(1000);
		}
		Thread.sleep(2000);
		assertEquals(3, ((Integer) Phone.get(Phone.canvas(), "focusedComponentIndex")).intValue());
		assertNull(Phone.get(Phone.canvas(), "alertString"));
		HomeJobsTest.turnTo(-3, 1, 5);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				return "exit".equals(Phone.get(Phone.canvas(), "leftSoftKey"));
			}
		}, 5000));
		// The request count before exit; the restart must leave it unchanged.
		int sent = Phone.server.requests.size();
		Phone.key(-6);
		// the threads are told to stop (the ones waiting for work stay parked till the VM ends); the poller ends
		Object[] told = { Fetcher.getInstance(), "shutdown", Uploader.getInstance(), "shutdown", PreFetcher.getInstance(), "shutdown",
				LocalOpHandler.getInstance(), "stopLocalOpHandler" };
		// The array holds pairs (instance, name of its stop flag), hence the step of 2.
		for (int i = 0; i < told.length; i += 2)
			assertEquals(told[i + 1].toString(), Boolean.TRUE, Phone.get(told[i], (String) told[i + 1]));
		preFetcher.join(10000);
		assertFalse(preFetcher.isAlive());
		// Only a closed store throws RecordStoreNotOpenException here.
		try {
			comOp.getNumRecords();
			fail("record store still open");
		} catch (RecordStoreNotOpenException e) {
		}

		// the next start reads the account and its channels from the record stores, asking the server nothing
		Constructor c = CacheDBManager.class.getDeclaredConstructor(new Class[0]);
		// The private constructor builds a fresh manager that can only read what exit left in RMS,
		// instead of the instance getInstance() hands out.
		c.setAccessible(true);
		CacheDBManager restarted = (CacheDBManager) c.newInstance(new Object[0]);
		assertTrue(restarted.isLoggedIn(-1));
		Community[] coms = restarted.getSubscribedCommunities();
		assertEquals(5, coms.length);
		assertEquals("Private Gallery", coms[4].title);
		assertEquals(sent, Phone.server.requests.size());
	}
}
