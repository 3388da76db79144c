/*
 * Four tests share one app session and one server, run in name order. The sign-up test starts the
 * app, checks that bad forms are rejected, and leaves the user on Spotlight; every later test
 * starts from that screen and turns back to it before it ends. The assertions rely on the server's
 * request log, whose early indexes are fixed by the sign-up order. The screen-turning, preview and
 * direct-upload helpers are static so the other job tests can reuse them.
 */
package com.daltelor.mobile.ui;

import static org.junit.Assert.*;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.ui.core.Component;
import com.daltelor.mobile.ui.core.PrimaryContentComponent;
import com.daltelor.mobile.util.Constants;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 1 (sign up), 2 (Spotlight), 3 (browse by media type) and 19 (help), on one new install, in name order:
 * job 1 signs the user up, the others start on Spotlight.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeJobsTest {
	/**
	 * The name signed up in the first test and later looked up in the server's users map; it must
	 * not already exist on the server.
	 */
	static final String USER = "zed";

	/**
	 * Read by reflection from the canvas; the waits below treat null as no alert shown.
	 */
	static Object alert() throws Exception {
		return Phone.get(Phone.canvas(), "alertString");
	}

	/**
	 * Fills both password fields (indexes 0 and 1) and a fixed phone number, then submits with
	 * select(0).
	 */
	static void fillForm(String user, String pw, String pw2) throws Exception {
		Phone.fill("username", 0, user, false);
		Phone.fill("password", 0, pw, false);
		Phone.fill("password", 1, pw2, false);
		Phone.fill("phone_number", 0, "5550123", true);
		Phone.select(0);
	}

	/** Presses the key till the screen (mode,type) is shown. */
	static void turnTo(int key, int mode, int type) throws Exception {
		// The check runs before each press, so an already shown screen costs no key. The bound of
		// 9 presses turns an unreachable screen into the failed assertion below instead of an
		// endless loop.
		for (int i = 0; i < 9 && !(Phone.mode() == mode && ((Byte) Phone.get(Phone.canvas(), "currentType")).intValue() == type); i++) {
			Phone.turn(key, 1);
		}
		// Comparing "mode,type" strings makes a failure show both values, e.g. expected "2,3" but
		// was "1,5".
		assertEquals(mode + "," + type, Phone.mode() + "," + Phone.get(Phone.canvas(), "currentType"));
	}

	@Test
	public void job01SignUpWithMistakes() throws Exception {
		Phone.start();
		assertTrue(Phone.waitForMode(14));
		assertEquals("exit", Phone.get(Phone.canvas(), "leftSoftKey"));
		Phone.select(31);
		Phone.waitForMode(0);
		Phone.select(0); // all fields empty: alerts, no request
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				return alert() != null;
			}
		}, 3000));
		assertTrue(alert().toString().startsWith("Please enter"));
		Phone.key(-6);
		fillForm("alice", "pw", "px");
		assertEquals("Your password entries do not match.", alert());
		Phone.key(-6);
		// The client-side checks sent nothing, so the taken-name attempt below becomes request 0.
		assertEquals(0, Phone.server.requests.size());

		fillForm("alice", "pw", "pw"); // a name taken on the server
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				return alert() != null;
			}
		}, 10000));
		assertEquals("The username alice is already taken.", alert());
		assertTrue(Phone.server.requests.get(0).contains("register=true"));
		Phone.key(-6);
		assertTrue(Phone.waitForMode(0));

		fillForm(USER, "pw", "pw");
		assertTrue(Phone.waitForMode(1));
		// Index 1, because the rejected taken-name attempt is request 0.
		String req = Phone.server.requests.get(1);
		assertTrue(req, req.startsWith("op=auth_info&") && req.contains("register=true") && req.contains("username=" + USER)
				&& req.contains("phone_number=5550123"));
		assertTrue(((Map) Phone.get(Phone.server, "users")).containsKey(USER));
		assertTrue(CacheDBManager.getInstance().isLoggedIn(-1));
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				return "exit".equals(Phone.get(Phone.canvas(), "leftSoftKey"));
			}
		}, 3000));
	}

	@Test
	public void job02SpotlightShowsChannelsAndWhatIsNew() throws Exception {
		turnTo(-4, 1, 5);
		Component logos = (Component) Phone.components().elementAt(0);
		assertEquals(Arrays.asList(new String[] { "Photos", "Clips", "Blogs", "Sounds", "Add a channel" }),
				Arrays.asList((String[]) Phone.get(logos, "label")));
		// the latest of each channel's primary option, fetched in the background
		boolean fetched = Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				String sent = Phone.server.requests.toString();
				// Checks option ids 10, 20, 30 and 40. The list's toString joins requests with ",
				// " and ends with "]", so [^,]* keeps a match inside one request, and the [&,\]]
				// after the id stops opt_id=10 from matching opt_id=100.
				for (int opt = 10; opt <= 40; opt += 10)
					if (!sent.matches(".*op=view&[^,]*opt_id=" + opt + "[&,\\]].*"))
						return false;
				// previews() stays null until the Photos content has arrived.
				return previews() != null;
			}
		}, 15000);
		assertTrue(Phone.server.requests.toString(), fetched);

		// bob uploads a picture; the poll of the channels brings it to Spotlight
		Object account = Phone.get(CacheDBManager.getInstance(), "accountConfiguration");
		// An interval of 1 makes the poll run almost at once. It is set back to 300000 below so
		// later tests do not see constant polling.
		account.getClass().getField("pollInterval").setLong(account, 1);
		upload("bob", "bobpass", 1, "Fresh");
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				Vector latest = CacheDBManager.getInstance().getComPrimaryObjectFromCache(1, 6);
				return latest != null && "Fresh".equals(((Content) latest.elementAt(0)).title);
			}
		}, 30000));
		account.getClass().getField("pollInterval").setLong(account, 300000);
		// Turning away and back rebuilds Spotlight from the cache, so the previews show the new
		// upload.
		turnTo(-4, 2, 3);
		turnTo(-3, 1, 5);
		int[] pixel = new int[1];
		// A new TYPE_INT_RGB image is all zero pixels, and getRGB reports them with full alpha,
		// hence 0xFF000000 at (20,15).
		previews()[0].getRGB(pixel, 0, 1, 20, 15, 1, 1); // the uploaded picture is black, the others coloured
		assertEquals(0xFF000000, pixel[0]);
	}

	/** The Spotlight's previews of the first channel (Photos). */
	static Image[] previews() throws Exception {
		// Keeps the last PrimaryContentComponent on the screen.
		PrimaryContentComponent recent = null;
		Vector v = Phone.components();
		for (int i = 0; i < v.size(); i++)
			if (v.elementAt(i) instanceof PrimaryContentComponent)
				recent = (PrimaryContentComponent) v.elementAt(i);
		Vector content = (Vector) Phone.get(recent, "primaryContent");
		// An empty content vector gives null, which the fetch wait above reads as not yet fetched.
		return content.size() > 0 ? (Image[]) content.elementAt(0) : null;
	}

	/** Uploads a one-chunk PNG to the community as another user, straight to the server. */
	static void upload(String user, String pw, int comId, String title) throws Exception {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", png);
		// The query is not URL-encoded, so user, password and title must be URL-safe.
		// chunk_index=1 with total_chunks=1 sends the whole PNG as one chunk.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Phone.server.getPort() + "/myzen?op=post&username=" + user
				+ "&password=" + pw + "&com_id=" + comId + "&token=x.png;1&chunk_index=1&total_chunks=1&mimetype=image/png&title=" + title)
				.openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(png.toByteArray());
		out.close();
		// getResponseCode sends the request and waits for the reply; closing the input stream
		// afterwards releases the connection.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	@Test
	public void job02UsageTrackingReportsViews() throws Exception {
		turnTo(-4, 2, 3);
		// A static setting, so the zero interval also holds for every later test in this VM.
		Constants.TIME_INTERVAL_FOR_USAGE_TRACKING_REQ = 0;
		// the Photos' latest: a view counted for community 1 (the screen is rebuilt at each move, and when its
		// content arrives, so look again, and FIRE again if a rebuild took the focus away)
		for (int tries = 0; tries < 3 && Phone.mode() != 12; tries++) {
			for (int i = 0; i < 5 && Phone.components().indexOf(Phone.find(17, null)) != ((Integer) Phone.get(Phone.canvas(), "focusedComponentIndex")).intValue(); i++)
				Phone.key(-2);
			Phone.key(-5);
			Phone.waitForMode(12);
		}
		assertEquals(12, Phone.mode());
		// The usage counts that the server keeps for USER, keyed by community id.
		final Map views = (Map) Phone.get(((Map) Phone.get(Phone.server, "users")).get(USER), "views");
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() throws Exception {
				// Must be a Long key: an Integer 1 would not equal the server's Long key.
				return views.containsKey(new Long(1));
			}
		}, 15000));
		Phone.key(-7);
		assertTrue(Phone.waitForMode(2));
		turnTo(-3, 1, 5);
	}

	@Test
	public void job03BrowseByMediaType() throws Exception {
		turnTo(-4, 1, 5);
		int[][] screens = { { 3, 1 }, { 2, 2 }, { 4, 3 }, { 1, 4 } }; // type, community
		for (int i = 0; i < screens.length; i++) {
			turnTo(-4, 2, screens[i][0]);
			// Phone.find(17, null) picks the screen's latest-content component; its operation's
			// com_id must match the expected community.
			assertEquals(new Long(screens[i][1]), Phone.find(17, null).getOperation().getValue("com_id"));
		}
		turnTo(-4, 1, 5);
		// a Spotlight logo (Photos, Clips, Blogs, Sounds) opens its type's screen
		int[] types = { 3, 2, 4, 1 };
		for (int i = 0; i < types.length; i++) {
			// Four presses of -1 reach the first logo whatever the start. Then i presses of -2
			// step along the labels, e.g. i=2 reaches Blogs, which is expected to open type 4.
			Phone.focus((Component) Phone.components().elementAt(0));
			for (int k = 0; k < 4; k++)
				Phone.key(-1);
			for (int k = 0; k < i; k++)
				Phone.key(-2);
			Phone.key(-5);
			assertTrue(Phone.waitForMode(2));
			assertEquals(types[i], ((Byte) Phone.get(Phone.canvas(), "currentType")).intValue());
			turnTo(-3, 1, 5);
		}
	}

	@Test
	public void job19Help() throws Exception {
		turnTo(-4, 10, 5);
		// indexOf > 0 needs the address inside the title, not at its very start.
		assertTrue(((Component) Phone.components().elementAt(0)).title.indexOf("support@mobileapp.example") > 0);
		turnTo(-4, 1, 5);
	}
}
