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
import com.daltelor.mobile.ui.core.TextArea;

/**
 * Jobs 4, 5, 7 and 8 of ../shared/JOBS.md, driven by keys as bob, the seed's user with pictures of his own, signed in
 * through the Welcome screen: browse a channel's lists (paging, sub-options), view content and its comments, post a
 * comment (logging in to Photos first), edit and delete my content. Each test starts and ends on Spotlight.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContentJobsTest {
	@BeforeClass
	public static void signIn() throws Exception {
		Phone.start();
		((Set) get(bob(), "loggedIn")).remove(new Long(1)); // bob has not logged in to Photos yet
		waitForMode(14);
		select(30);
		waitForMode(0);
		fill("username", 0, "bob", false);
		fill("password", 0, "bobpass", false);
		fill("phone_number", 0, "5550002", true);
		select(0);
		assertTrue(waitForMode(1));
	}

	@Test
	public void job04BrowseLists() throws Exception {
		option(1, 0); // My Images: Photos, Latest photos
		assertEquals("Tulips", items(6)[0]);
		select(17); // Next
		assertEquals("Cat on a beach", items(2)[0]);
		// The paging request carries the time of the last item shown, with older items after it;
		// the Previous request carries the time of the first item, with newer items after it.
		assertTrue(sent("op=view&", "dir=older", "time=1199354400000&", "num=6")); // after Mountains
		select(17); // Previous
		assertEquals("Tulips", items(6)[0]);
		assertTrue(sent("op=view&", "dir=newer", "time=1199268000000&")); // before Cat on a beach
		assertEquals("Next", find(17, null).title); // the newest again: Next and no Previous
		assertEquals(1, count(17));
		// Only requests after this index are checked, because sent() would also match the
		// dir=older request made by the first Next.
		int from = server.requests.size();
		select(17); // Next
		assertEquals("Cat on a beach", items(2)[0]);
		assertTrue(server.requests.subList(from, server.requests.size()).toString().contains("dir=older"));
		home();
		option(3, 0); // My Blogs: Blogs, All blogs: its blogs (sub-options)
		// The blog sub-options arrive after the list screen opens, so both entries must be there
		// before one is selected.
		assertTrue(waitFor(new Condition() {
			public boolean holds() throws Exception {
				return count(2) == 2;
			}
		}, 10000));
		select(2); // Alice's blog
		assertTrue(items(2)[0].contains("Trip to the coast"));
		assertTrue(sent("op=view&", "subopt_id=300"));
		home();
	}

	@Test
	public void job05ViewContent() throws Exception {
		option(1, 0);
		// Waiting for each page to be fully listed keeps select() from acting on a list that is
		// still being filled.
		items(6);
		select(17);
		items(2);
		select(1); // Cat on a beach
		assertTrue(waitForMode(6));
		assertTrue(shows("Cat on a beach", "ALICE : Ha, what a cat."));
		assertTrue(sent("op=view_comments", "content_id=1002")); // the picture may be on the phone from before
		home();
		option(3, 0);
		select(2);
		items(2);
		focus(find(1, null, 1)); // Hello world
		key(-5);
		assertTrue(waitForMode(15));
		assertTrue(shows("Hello world, this is my first post. Welcome to my blog!", "BOB : Welcome!"));
		home();
		option(2, 0); // My Videos: Clips, Latest clips
		// The last of the three clips.
		focus(find(1, null, items(3).length - 1)); // Waves
		key(-7); // details
		assertTrue(waitForMode(8));
		assertTrue(shows("Waves", "CAROL : Nice sound of the sea."));
		home();
	}

	@Test
	public void job07PostComment() throws Exception {
		option(1, 0);
		items(6);
		select(1); // Tulips
		assertTrue(waitForMode(6));
		select(4); // the mistake: nothing typed
		assertEquals("Please enter a comment for posting.", alert());
		assertFalse(sent("op=post_comments"));
		focus(find(0, "comment_text"));
		type(multiTap("nice", false));
		select(4);
		assertTrue(waitForMode(0)); // Photos wants its login first
		fill("nickname", 0, "bobby", false);
		select(0);
		assertEquals("Community has been sucessfully logged in.", alert());
		assertTrue(waitForMode(6));
		assertTrue(shows("BOB : nice"));
		focus(find(0, "comment_text"));
		type(multiTap("ok", false));
		select(4); // logged in now: straight on
		assertTrue(shows("BOB : ok"));
		assertEquals(6, mode());
		// The server keeps comments newest first: the later "ok" is at index 0.
		List comments = (List) get(item(1008), "comments");
		assertEquals("ok", get(comments.get(0), "text"));
		assertEquals("nice", get(comments.get(1), "text"));
		home();
	}

	@Test
	public void job08EditAndDelete() throws Exception {
		// The second entry of the option drop-down.
		option(1, 1); // Photos, My uploads
		assertEquals("Tulips", items(4)[0]);
		select(1);
		assertTrue(waitForMode(6));
		select(6); // Edit
		assertTrue(waitForMode(20));
		assertEquals("Tulips", ((CustomTextField) find(0, "title")).getText());
		// fill() appends to the text already there: "Tulips" becomes "Tulipsx", and "flowers"
		// becomes "flowers red".
		fill("title", 0, "x", false);
		fill("tags", 0, " red", false);
		select(43); // Save
		assertTrue(waitForMode(6));
		assertTrue(shows("Tulipsx"));
		assertEquals("Tulipsx", get(item(1008), "title"));
		assertEquals("flowers red", get(item(1008), "tags"));
		select(44); // Delete
		assertTrue(waitForMode(13));
		key(-7); // the mistake: back, nothing deleted
		assertTrue(waitForMode(6));
		assertFalse(sent("op=delete"));
		select(44);
		assertTrue(waitForMode(13));
		key(-6); // ok
		assertTrue(waitForMode(12));
		assertEquals("Harbour", items(3)[0]);
		assertTrue(sent("op=delete", "content_id=1008"));
		// The deleted item must also be gone from the server's own list.
		for (Object it : (List) get(server, "items")) {
			assertNotEquals(new Long(1008), get(it, "id"));
		}
		home();
	}

	// ---- driving ----

	/** From Spotlight: the carousel RIGHT n times to a channel screen, then its first channel's option drop-down item. */
	static void option(int right, int item) throws Exception {
		// Each RIGHT turn waits for the screen's action, so the channel screen (mode 2) is settled
		// before the drop-down is sought.
		turn(-4, right);
		assertEquals(2, mode());
		to(new Finder() {
			public Component find() throws Exception {
				Vector v = components();
				for (int i = 0; i < v.size(); i++) {
					if (v.elementAt(i) instanceof DropDown) {
						return (Component) v.elementAt(i);
					}
				}
				return null;
			}
		});
		// FIRE opens the drop-down; the pause lets it open before the DOWN presses; then "item"
		// DOWN presses pick that entry, 0 being the first.
		key(-5);
		Thread.sleep(300);
		for (int i = 0; i < item; i++) {
			key(-2);
		}
		key(-5);
		assertTrue(waitForMode(12));
	}

	/** The titles of the n contents on the list once they are all shown. */
	static String[] items(final int n) throws Exception {
		// The list must hold exactly n contents; a list that stays longer or shorter fails after
		// 10 s.
		assertTrue(waitFor(new Condition() {
			public boolean holds() throws Exception {
				return count(1) == n;
			}
		}, 10000));
		Thread.sleep(300);
		String[] titles = new String[n];
		for (int i = 0; i < n; i++) {
			titles[i] = find(1, null, i).title;
		}
		return titles;
	}

	/** Back to Spotlight: "back" (RSK, or LSK on video lists) up to a carousel screen, then round to Spotlight. */
	static void home() throws Exception {
		// Presses "back" at most 6 times, stopping once carrouselValue is 1.
		for (int i = 0; i < 6 && ((Byte) get(canvas(), "carrouselValue")).intValue() != 1; i++) {
			key("back".equals(get(canvas(), "leftSoftKey")) ? -6 : -7);
			Thread.sleep(800);
		}
		// Turns RIGHT round the carousel to Spotlight, e.g. 5 turns from start index 3.
		turn(-4, 8 - ((Integer) get(canvas(), "carrouselStartIndex")).intValue());
		assertTrue(waitForMode(1));
	}

	/** Turns the carousel as Phone.turn does, also waiting after each turn for the screen's action to end. */
	static void turn(int k, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			Phone.turn(k, 1);
			waitForMode(mode());
		}
	}

	interface Finder {
		Component find() throws Exception;
	}

	/** Moves the focus up or down to the component, found again at each step (screens are rebuilt as data comes). */
	static void to(Finder f) throws Exception {
		// Gives up after 40 steps. A finder returning null gives index -1, so the focus keeps
		// moving up till the steps run out.
		for (int i = 0; i < 40; i++) {
			int at = components().indexOf(f.find()), now = ((Integer) get(canvas(), "focusedComponentIndex")).intValue();
			if (at == now) {
				return;
			}
			key(at > now ? -2 : -1);
		}
		fail("cannot focus");
	}

	/** Whether the screen comes to show the texts (a component so titled or a text area holding it). */
	static boolean shows(final String... texts) throws Exception {
		return waitFor(new Condition() {
			public boolean holds() throws Exception {
				Vector v = components();
				int found = 0;
				// Each text counts once, however many components hold it, and all texts must be
				// found in the same look.
				for (int t = 0; t < texts.length; t++) {
					for (int i = 0; i < v.size(); i++) {
						Component c = (Component) v.elementAt(i);
						if (texts[t].equals(c.title) || texts[t].equals(text(c))) {
							found++;
							break;
						}
					}
				}
				return found == texts.length;
			}
		}, 10000);
	}

	/** The text of a text area or field, null if it has none. */
	static String text(Component c) {
		// A NullPointerException while reading the text counts as no text.
		try {
			return c instanceof TextArea ? ((TextArea) c).getText() : c instanceof CustomTextField ? ((CustomTextField) c).getText() : null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** Whether the server got (within a second) a request starting with the first part and holding the others. */
	static boolean sent(final String... parts) throws Exception {
		return waitFor(new Condition() {
			public boolean holds() throws Exception {
				for (String q : server.requests) {
					// The first part must be a prefix, so "op=view&" never matches an
					// "op=view_comments" request. The 1 s wait is what an assertFalse on sent()
					// costs.
					boolean all = q.startsWith(parts[0]);
					for (int n = 1; all && n < parts.length; n++) {
						all = q.contains(parts[n]);
					}
					if (all) {
						return true;
					}
				}
				return false;
			}
		}, 1000);
	}

	static Object bob() throws Exception {
		return ((Map) get(server, "users")).get("bob");
	}

	static Object item(long id) throws Exception {
		for (Object it : (List) get(server, "items")) {
			// Ids are kept as Long, so a Long is compared; null comes back when no item has the
			// id.
			if (get(it, "id").equals(new Long(id))) {
				return it;
			}
		}
		return null;
	}
}
