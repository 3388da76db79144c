package com.daltelor.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;

import com.daltelor.mobile.MyZenMIDlet;
import com.daltelor.mobile.Phone;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.threads.PreFetcher;
import com.daltelor.mobile.threads.Uploader;
import com.daltelor.player.BusyAnimation;
import com.daltelor.player.ZenPlayer;
import com.daltelor.player.ZenPlayerPage;
import com.solbevik.player.MediaPlayer;
import com.solbevik.ui.UICanvas;

/**
 * Job 6 of ../shared/JOBS.md: from Spotlight to Videos (carousel RIGHT x2), its latest clips (12,5), FIRE on a clip →
 * the ZenPlayer page plays the clip's URL from the server stand-in (through the stand-in media engine); its keys pause,
 * play, change the volume and stop; the left soft key goes back to the list, where the next clip plays too, and the
 * background threads (PreFetcher, Uploader) the player stopped run again.
 */
public class PlayJobTest {

	@Test
	public void job06PlayAVideoFromItsList() throws Exception {
		Phone.signUp("player", "abc");
		SettingsJobsTest.turn(-4, 2);
		assertTrue(Phone.waitForMode(2));
		// Three UP presses start the search from the top of the screen.
		Phone.keys(new int[] { -1, -1, -1 });
		int latest = Phone.components().indexOf(Phone.find(17, null));
		for (int i = 0; i < 5 && ((Integer) Phone.get(Phone.canvas(), "focusedComponentIndex")).intValue() != latest; i++) {
			Phone.key(-2);
		}
		Phone.key(-5);
		assertTrue(Phone.waitForMode(12));
		// The operation is read before the list gives way to the player.
		Operation clip = Phone.find(1, null).getOperation();
		Phone.select(1);
		final Object page = page(clip);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				return state(page) == Player.STARTED;
			}
		}, 5000));
		ZenPlayer zen = (ZenPlayer) Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent();
		// A control is picked with a key, and FIRE (-5) presses it.
		key(zen, -4); // Pause
		key(zen, -5);
		assertEquals(Player.PREFETCHED, state(page));
		key(zen, -3); // Play
		key(zen, -5);
		assertEquals(Player.STARTED, state(page));
		int volume = MediaPlayer.volume;
		key(zen, -1);
		// Each UP raises the volume by 16 and each DOWN lowers it by 16.
		assertEquals(volume + 16, MediaPlayer.volume);
		key(zen, -2);
		assertEquals(volume, MediaPlayer.volume);
		Thread.sleep(1200);
		MediaPlayer player = (MediaPlayer) Phone.get(page, "player");
		com.solbevik.ui.Component pbar = (com.solbevik.ui.Component) Phone.get(page, "pbar");
		int max = ((Integer) Phone.get(page, "maxPbarWidth")).intValue();
		// The bar may not run ahead of playback, e.g. max 100 at half the duration allows at most
		// 51.
		assertTrue(pbar.getWidth() > 0 && pbar.getWidth() <= max * player.getMediaTime() / player.getDuration() + 1);
		key(zen, -3); // Stop
		key(zen, -5);
		// Stop releases the inner player.
		assertNull(Phone.get(player, "player"));
		assertEquals(max, pbar.getWidth()); // on stop the bar shows the whole length
		key(zen, -6); // Back
		assertTrue(Phone.waitForMode(12));
		assertSame(Phone.canvas(), Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent());
		Phone.keys(new int[] { -2, -5 }); // the next clip
		Object next = page(Phone.find(1, null, 1).getOperation());
		key((ZenPlayer) Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent(), -6);
		assertTrue(Phone.waitForMode(12));
		assertNull(Phone.get(next, "player"));
		// 5.5 s is longer than the 5 s a stopped thread takes to end.
		Thread.sleep(5500); // the background threads the player stopped run again (a stopped one ends within 5 s)
		assertTrue(((Thread) Phone.get(PreFetcher.getInstance(), "preFetcherThread")).isAlive());
		assertTrue(((Thread) Phone.get(Uploader.getInstance(), "uploaderThread")).isAlive());
	}

	/** The page shown with no media registered waits for one; a wait animation stopped no longer plays. */
	@Test
	public void job06PlayerPageParts() throws Exception {
		Phone.start();
		new ZenPlayerPage().onShowNotify();
		BusyAnimation a = new BusyAnimation("/control_back.png", 8, 8, 50) {};
		a.start();
		a.pause();
		// Both pause() and halt() leave the animation not playing.
		assertFalse(a.isPlaying());
		a.start();
		a.halt();
		assertFalse(a.isPlaying());
	}

	/** Waits for the player page showing the item's URL. */
	static Object page(final Operation item) throws Exception {
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				Object page = UICanvas.getCurrentWindow();
				return Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent() instanceof ZenPlayer && page != null
						&& item.getValue("url").equals(Phone.get(Phone.get(page, "player"), "uri"));
			}
		}, 5000));
		// The window is read again once it shows the item's URL.
		return UICanvas.getCurrentWindow();
	}

	/** The JSR-135 state of the page's player, 0 when it has none. */
	static int state(Object page) throws Exception {
		Player p = (Player) Phone.get(Phone.get(page, "player"), "player");
		return p == null ? 0 : p.getState();
	}

	/** A key on the player page (its events are handled on the page's own queue). */
	static void key(ZenPlayer zen, int code) throws Exception {
		// keyPressed is called directly by reflection; the 300 ms pause lets the page's own queue
		// handle the key before the next check.
		Method m = UICanvas.class.getDeclaredMethod("keyPressed", new Class[] { int.class });
		m.setAccessible(true);
		m.invoke(zen, new Object[] { new Integer(code) });
		Thread.sleep(300);
	}
}
