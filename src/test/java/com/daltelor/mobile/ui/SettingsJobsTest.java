package com.daltelor.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.ui.core.Component;

/**
 * Jobs 15, 16 and 18 of ../shared/JOBS.md, by keys from Spotlight: Settings (carousel RIGHT x6) → Account Settings →
 * Application (16,5) → Change Password / Cache Size, and Settings → Themes → confirmation (13) → the theme downloaded.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsJobsTest {

	/**
	 * Runs once for the class: the tests share one account whose password starts as "abc", and
	 * job15 changes it.
	 */
	@BeforeClass
	public static void signUp() throws Exception {
		Phone.signUp("settings", "abc");
	}

	@Test
	public void job15ChangeTheAppPassword() throws Exception {
		application(1); // Change Password
		List requests = Phone.server.requests;
		// Counted before the two bad attempts. Both must be refused on the phone with no request
		// sent, which the check after them relies on.
		int sent = requests.size();
		changePassword("abd", "xyz", "xyz");
		assertEquals("Your current application password is incorrect.", Phone.alert());
		changePassword("abc", "xyz", "xyw");
		assertEquals("Your password entries do not match.", Phone.alert());
		assertEquals(sent, requests.size());
		changePassword("abc", "xyz", "xyz");
		assertEquals("MyZen application password has been changed successfully.", Phone.alert());
		String sentNow = requests.toString();
		// The accepted change must reach the server as an edit_auth_info request carrying the new
		// password.
		assertTrue(sentNow, sentNow.contains("op=edit_auth_info&") && sentNow.contains("new_password=xyz"));
		Map users = (Map) Phone.get(Phone.server, "users");
		// The new password must be stored both in the server's user and in the local cache.
		assertEquals("xyz", Phone.get(users.get("settings"), "pass"));
		assertEquals("xyz", CacheDBManager.getInstance().getApplicationPassword());
		toSpotlight();
	}

	@Test
	public void job16SetTheCacheSize() throws Exception {
		application(2); // Cache Size
		Phone.fill("cache_setting", 0, "50", true); // below the 100 KB the server allows
		Phone.select(42);
		assertEquals(" Please enter cache size within the minimum and maximum values", Phone.alert());
		Phone.fill("cache_setting", 0, "300", true);
		Phone.select(42);
		assertTrue(Phone.waitForMode(16));
		// The 300 entered is in KB and is stored in bytes: 300 * 1024 = 307200.
		assertEquals(300 * 1024, CacheDBManager.getInstance().getApplicationCurrentCacheSize());
		toSpotlight();
	}

	@Test
	public void job18ChangeTheTheme() throws Exception {
		settings();
		Phone.keys(new int[] { -2, -2, -5, -5 }); // Themes: the first, Aqua Blue, is the one in use
		assertTrue(Phone.waitForMode(13));
		Phone.key(-6);
		assertEquals(" You are already using the theme that you requested to change.", Phone.alert());
		final MyZenCanvas canvas = Phone.canvas();
		// Kept from before the change so that the end of the test can check the background image
		// was replaced.
		Image background = ((Image[]) Phone.get(canvas, "imageArray"))[0];
		assertTrue(Phone.waitForMode(11));
		Phone.keys(new int[] { -2, -2, -5, -2, -2, -5 }); // Forest
		assertTrue(Phone.waitForMode(13));
		Phone.key(-6);
		Phone.alert(); // the theme will come soon
		// The theme arrives in the background. Wait up to 10 s for the canvas to switch to theme
		// 6, the id the get_theme request carries.
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				return ((Long) Phone.get(canvas, "currentTheme")).longValue() == 6;
			}
		}, 10000));
		assertTrue(Phone.server.requests.toString().contains("op=get_theme&"));
		assertTrue(Phone.server.requests.toString().contains("theme_id=6&"));
		assertNotSame(background, ((Image[]) Phone.get(canvas, "imageArray"))[0]);
		assertEquals(0xf0f0e0, ((ApplicationScheme) Phone.get(canvas, "applicationScheme")).textColor);
		assertFalse(((Boolean) Phone.get(canvas, "themeUpdationIsInProgress")).booleanValue());
	}

	/** From Spotlight to Settings (11,5), the focus on its first drop-down. */
	static void settings() throws Exception {
		turn(-4, 6);
		assertTrue(Phone.waitForMode(11));
		Phone.keys(new int[] { -1, -1 });
	}

	/** Settings → Account Settings → Application (16,5), then FIRE on the button. */
	static void application(int button) throws Exception {
		settings();
		Phone.keys(new int[] { -5, -5 });
		assertTrue(Phone.waitForMode(16));
		Phone.focus((Component) Phone.components().elementAt(button));
		Phone.key(-5);
		// Lets the chosen screen come up before any field is filled.
		Thread.sleep(1000);
	}

	/**
	 * The confirmation is the second field named new_password, so the same name is filled at index
	 * 0 and 1.
	 */
	static void changePassword(String old, String newOne, String again) throws Exception {
		Phone.fill("old_password", 0, old, false);
		Phone.fill("new_password", 0, newOne, false);
		Phone.fill("new_password", 1, again, false);
		Phone.select(0);
	}

	/** Back (RSK) to Settings, then the carousel on to Spotlight. */
	static void toSpotlight() throws Exception {
		// Presses back only while not yet on Settings, and at most four times.
		for (int i = 0; i < 4 && Phone.mode() != 11; i++) {
			Phone.key(-7);
			Phone.waitForMode(11);
		}
		// Six turns from Spotlight reach Settings, so three more complete the round of nine and
		// land on Spotlight again.
		turn(-4, 3);
		assertTrue(Phone.waitForMode(1));
	}

	/** Turns the carousel n times with the key, waiting for each turn to end. */
	static void turn(int key, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			Phone.key(key);
			// The result is not checked: a turn that does not end within 5 s just goes on to the
			// next key.
			Phone.waitFor(new Phone.Condition() {
				public boolean holds() throws Exception {
					return !((Boolean) Phone.get(Phone.canvas(), "processCarouselAction")).booleanValue();
				}
			}, 5000);
			Thread.sleep(400);
		}
	}
}
