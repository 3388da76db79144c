package com.daltelor.mobile.ui;

import static com.daltelor.mobile.Phone.*;
import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.ui.core.Component;
import com.daltelor.mobile.ui.core.CustomTextField;
import com.daltelor.mobile.ui.core.DropDown;

/**
 * Jobs 9, 10, 13 and 14 of ../shared/JOBS.md, driven by keys from Spotlight against the server stand-in:
 * search a channel, destinations (save, view, refresh, remove), add a channel, remove a channel.
 * The tests run in name order on one signed-up user; each starts and ends on Spotlight.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelJobsTest {
	/**
	 * Cut to 5 digits to keep the name short; the name repeats every 100 s.
	 */
	static final String USER = "chan" + System.currentTimeMillis() % 100000;

	@BeforeClass
	public static void signUp() throws Exception {
		Phone.signUp(USER, "pw");
		// Mode 1 is Spotlight, where every test starts and ends.
		assertEquals(1, mode());
	}

	@Test
	public void job09Search() throws Exception {
		searchForm(0);
		assertEquals("Photos", get(canvas(), "headerOfScreen"));
		check("title"); // (unticked, the later check's alert would show instead)
		select(7); // the mistake: no key
		assertEquals("Please enter your search keywords", alert());
		fill("key", 0, "e", false);
		check("title"); // the alert's "Ok" set the form up anew
		select(7);
		assertTrue(waitForMode(12));
		assertEquals(3, count(1)); // Forest path, Cat on a beach, Sunset: "e" in the title
		home();
	}

	@Test
	public void job09SearchNeedsACriterion() throws Exception {
		searchForm(0);
		fill("key", 0, "cat", false);
		select(7);
		assertEquals("Please select at least one of the checkboxes.", alert());
		// The refusal leaves the search form (mode 5) showing.
		assertEquals(5, mode());
		home();
	}

	@Test
	public void job10Destinations() throws Exception {
		searchForm(1); // Blogs
		fill("key", 0, "the", false);
		check("description");
		select(7);
		assertTrue(waitForMode(12));
		int found = count(1);
		assertTrue(found > 0);
		select(35); // Add to my destinations
		assertTrue(waitForMode(18));
		fill("bookmark_title", 0, "s", false); // the key is there already: "thes"
		select(36);
		assertTrue(waitForMode(12));
		// Read from the server's record of the user, not from the client's cache.
		assertTrue(waitFor(new Condition() {
			public boolean holds() throws Exception {
				return dests().size() == 1;
			}
		}, 10000));
		key(-7);
		waitForMode(5);
		key(-7);
		waitForMode(5);
		turn(-3, 1); // My Destinations, beside Search
		assertEquals(4, mode());
		assertEquals("Blogs - thes", find(8, null).title);
		select(8);
		assertTrue(waitForMode(19));
		assertTrue(waitFor(new Condition() {
			public boolean holds() throws Exception {
				return find(7, null) != null;
			}
		}, 10000));
		// Focuses the last component whose title matches.
		for (Object c : components()) {
			if (String.valueOf(((Component) c).title).contains("Title: Trip to the coast")) {
				focus((Component) c);
			}
		}
		key(-5); // a post of the destination opens
		assertTrue(waitForMode(15));
		assertTrue(waitFor(new Condition() {
			public boolean holds() throws Exception {
				return find(0, "textToPost") != null;
			}
		}, 10000));
		assertEquals("We drove to the coast and watched the waves all afternoon.", ((CustomTextField) find(0, "textToPost")).getText());
		key(-7);
		assertTrue(waitForMode(19));
		select(7); // Refresh: the search again
		assertTrue(waitForMode(12));
		assertEquals(found, count(1));
		key(-7);
		waitForMode(19);
		key(-7);
		waitForMode(4);
		focus(find(8, null));
		key(-7); // delete
		assertTrue(waitForMode(13));
		key(-6); // ok
		// After a confirmation, at() is used instead of waitForMode (see at).
		assertTrue(at(4));
		assertTrue(waitFor(new Condition() {
			public boolean holds() throws Exception {
				return find(8, null) == null && dests().isEmpty();
			}
		}, 10000));
		home();
	}

	@Test
	public void job13AddChannel() throws Exception {
		assertEquals(5, logos()); // the four channels + Add a channel
		keys(new int[] { -2, -2, -2, -2 }); // to "Add a channel", after the four channels
		key(-5);
		assertTrue(waitForMode(21));
		select(22); // the mistake: none chosen
		assertEquals("Please select the community that you want to subscribe.", alert());
		focus((Component) components().elementAt(1)); // Private Gallery, News, Trailers, Podcasts
		key(-5);
		select(22);
		assertTrue(waitForMode(13));
		assertEquals("Do you want to subscribe to the News community.", ((Component) components().elementAt(0)).title);
		key(-6);
		assertTrue(at(1));
		assertTrue(waitFor(new Condition() {
			public boolean holds() throws Exception {
				return subs().contains(new Long(6));
			}
		}, 10000));
		assertTrue(waitFor(new Condition() {
			public boolean holds() throws Exception {
				Thread.sleep(300);
				return mode() == 1 && logos() == 6;
			}
		}, 10000));
	}

	@Test
	public void job13AddChannelRefused() throws Exception {
		// Added straight into the server's set so the subscription is refused. Removed at the end
		// only if every assertion passes; otherwise Trailers stays subscribed for job14.
		subs().add(new Long(7)); // Trailers, subscribed elsewhere meanwhile
		// Five steps: News, added by job13AddChannel (run just before, in name order), makes six
		// items.
		keys(new int[] { -2, -2, -2, -2, -2 });
		key(-5);
		assertTrue(waitForMode(21));
		// News is no longer offered.
		focus((Component) components().elementAt(1)); // Private Gallery, Trailers, Podcasts
		key(-5);
		select(22);
		assertTrue(waitForMode(13));
		key(-6);
		assertEquals("You are already subscribed to Trailers.", alert());
		assertTrue(at(1));
		assertEquals(6, logos());
		subs().remove(new Long(7));
	}

	@Test
	public void job14RemoveChannel() throws Exception {
		home();
		turn(-3, 3); // Settings
		assertEquals(11, mode());
		openItem(dropDown(0), 0); // Account Settings: Application
		assertTrue(waitForMode(16));
		// The channels follow the fixed entries; News is fifth.
		assertEquals("News", labels(dropDown(0))[4]);
		openItem(dropDown(0), 4); // Delete Channel: News
		assertTrue(waitForMode(13));
		key(-6);
		assertTrue(at(16));
		assertTrue(waitFor(new Condition() {
			public boolean holds() throws Exception {
				return !subs().contains(new Long(6)) && labels(dropDown(0)).length == 4;
			}
		}, 10000));
		home();
		assertEquals(5, logos());
	}

	// ---- driving ----

	/** Back to Spotlight: RSK "back" up to a carousel screen, then the carousel round to Spotlight (index 8). */
	static void home() throws Exception {
		// At most six "back" presses, 800 ms apart, until carrouselValue is 1.
		for (int i = 0; i < 6 && ((Byte) get(canvas(), "carrouselValue")).intValue() != 1; i++) {
			key(-7);
			Thread.sleep(800);
		}
		// Turns left until index 8 (Spotlight) is reached from the carousel's start index.
		turn(-4, 8 - ((Integer) get(canvas(), "carrouselStartIndex")).intValue());
		assertTrue(at(1));
	}

	/** Waits for the screen (after a confirmation, processUserAction stays set: Phone.waitForMode can't be used). */
	static boolean at(final int m) throws Exception {
		boolean shown = waitFor(new Condition() {
			public boolean holds() throws Exception {
				return mode() == m;
			}
		}, 20000);
		// Lets the screen settle before keys are sent.
		Thread.sleep(400);
		return shown;
	}


	/** From Spotlight, carousel LEFT to Search and the channel's form (n-th of Photos, Blogs). */
	static void searchForm(int n) throws Exception {
		turn(-3, 1);
		assertEquals(5, mode());
		openItem(dropDown(0), n);
		assertTrue(waitFor(new Condition() {
			public boolean holds() throws Exception {
				return find(7, null) != null;
			}
		}, 10000));
		Thread.sleep(300);
	}

	/** Opens the drop-down and fires its n-th item. */
	static void openItem(DropDown d, int n) throws Exception {
		focus(d);
		key(-5);
		for (int i = 0; i < n; i++) {
			// Each -2 steps one item on.
			key(-2);
		}
		key(-5);
	}

	/** Ticks the check box so titled. */
	static void check(String title) throws Exception {
		Vector v = components();
		for (int i = 0; i < v.size(); i++) {
			if (title.equals(((Component) v.elementAt(i)).title)) {
				focus((Component) v.elementAt(i));
				key(-5);
			}
		}
	}

	static DropDown dropDown(int n) throws Exception {
		Vector v = components();
		for (int i = 0; i < v.size(); i++) {
			// n counts down only on drop-downs, so n is zero-based among them; fewer drop-downs
			// yield null.
			if (v.elementAt(i) instanceof DropDown && n-- == 0) {
				return (DropDown) v.elementAt(i);
			}
		}
		return null;
	}

	static String[] labels(DropDown d) throws Exception {
		return (String[]) get(d, "label");
	}

	/** The items of Spotlight's logo list: the channels and "Add a channel". */
	static int logos() throws Exception {
		// The first component on Spotlight is the logo list.
		return ((Integer) get(components().elementAt(0), "noOfItems")).intValue();
	}

	static Object user() throws Exception {
		// The server's users by name, read by reflection.
		return ((Map) get(server, "users")).get(USER);
	}

	static List dests() throws Exception {
		return (List) get(user(), "dests");
	}

	static Set subs() throws Exception {
		return (Set) get(user(), "subs");
	}
}
