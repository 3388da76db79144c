/*
 * Stand-in for the MyZen service (the server the client's Servlet-Url points at), which can't be had.
 * An HTTP server (com.sun.net.httpserver) answering every op the client sends (../shared/notes/protocol.md §3)
 * with the MIME multipart responses the client's MultipartHandler and XMLParser read. Its state is kept in memory,
 * seeded at start from a plain data file (stubs/server/seed.txt); every answer is built from that state and every
 * write changes it. Images (icons, previews, theme components) are PNGs generated at start; the audio and video
 * items are a WAV tone and an MJPEG AVI generated at start, served by this server under /media/<content id>.
 */
package myzenserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import javax.imageio.ImageIO;

public class MyZenServer implements HttpHandler {
	private static final String B = "MyZenBoundary";
	private static final byte[] THEME_SLOTS = {0, 1, 10, 11, 12, 13, 14, 15, 19, 2, 20, 21, 22, 3, 4, 5, 8, 7, 9, 23, 24, 25, 26, 27};
	// the size of the app's own image in each slot (src/main/resources/images/N.png): the screens are laid out by them
	private static final int[][] THEME_SIZES = {{240, 320}, {200, 24}, {6, 30}, {240, 24}, {240, 24}, {240, 40}, {200, 24}, {200, 24},
			{16, 16}, {80, 24}, {16, 16}, {16, 16}, {52, 52}, {80, 24}, {220, 120}, {200, 24}, {52, 52}, {12, 8}, {6, 200}, {32, 32},
			{32, 32}, {32, 32}, {32, 32}, {32, 32}};
	private static final String[] SCHEME_IDS = {"textcolor", "focusedtextcolor", "hyperlinkcolornormal", "hyperlinkcolorhighlighted",
			"primarycontentnormal", "primarycontenthighlighted", "headingcolor", "componenthighlightcolor", "backgroundcolor",
			"textboxhighlightedcolor", "dropdownitemcolor"};
	private static final int PAGE = 6, COMMENTS = 10;

	static class Com { long id; String type, title, desc, login; int settings, order; Color colour; boolean dflt; byte[] icon;
		List<String[]> creds = new ArrayList<>(); String[] link; List<Opt> opts = new ArrayList<>(); List<Sub> subs = new ArrayList<>(); }
	static class Opt { long id; int settings, order; String title, kind; List<String[]> crits = new ArrayList<>(), descs = new ArrayList<>(); }
	static class Sub { long id, time; String author, title, desc; }
	static class Item { long id, comId, subId, time; String author, title, tags, desc, text, mime; byte[] image, preview, media;
		List<Cmt> comments = new ArrayList<>(); }
	static class Cmt { long id, time; String author, text; }
	static class Dest { long id, comId, optId, time; String title, key; List<String[]> crits; }
	static class Upload { TreeMap<Integer, byte[]> chunks = new TreeMap<>(); boolean done; String title, desc, tags; }
	static class Theme { long id; String title; String[] colours; }
	static class User { String name, pass, phone, device; Set<Long> subs = new java.util.LinkedHashSet<>(), loggedIn = new HashSet<>(),
		auto = new HashSet<>(); Map<Long, Map<String, String>> creds = new HashMap<>(); List<Dest> dests = new ArrayList<>();
		Map<String, Upload> uploads = new HashMap<>(); Map<Long, Integer> views = new HashMap<>(); }
	static class Fail extends RuntimeException { Fail(String reason) { super(reason); } }

	private HttpServer http;
	/** The query of every request received, in order (read by the tests). */
	public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final Map<Long, Com> coms = new LinkedHashMap<>();
	private final Map<Long, Opt> opts = new HashMap<>();
	private final List<Item> items = new ArrayList<>();
	private final Map<String, User> users = new HashMap<>();
	private final Map<Long, Theme> themes = new LinkedHashMap<>();
	private long seq = 10000, configTime = System.currentTimeMillis();
	private final SimpleDateFormat seedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm"), day = new SimpleDateFormat("yyyy-MM-dd");

	/** Starts the server on 127.0.0.1:port (0: a free port), its state seeded from the seed file. */
	public static MyZenServer start(int port, File seed) throws IOException {
		MyZenServer s = new MyZenServer();
		s.load(seed);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	// ---- seed -------------------------------------------------------------------------------------------------

	private void load(File seed) throws IOException {
		seedTime.setTimeZone(TimeZone.getTimeZone("UTC"));
		day.setTimeZone(TimeZone.getTimeZone("UTC"));
		Map<Long, Com> comOfOpt = new HashMap<>();
		for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "user": {
				User u = new User(); u.name = f[1]; u.pass = f[2]; u.phone = f[3];
				users.put(u.name, u);
				for (String id : f[4].split(",")) subscribe(u, coms.get(Long.parseLong(id)));
				break; }
			case "com": {
				Com c = new Com(); c.id = num(f[1]); c.type = f[2]; c.title = f[3]; c.desc = f[4]; c.settings = Integer.decode(f[5]);
				c.order = Integer.parseInt(f[6]); c.login = f[7]; c.colour = Color.decode(f[8]); c.dflt = "yes".equals(f[9]);
				c.icon = png(c.colour, 16, 16, 0);
				coms.put(c.id, c);
				break; }
			case "cred": coms.get(num(f[1])).creds.add(new String[] {f[2], f[3], f[4]}); break;
			case "link": coms.get(num(f[1])).link = new String[] {f[2], f[3]}; break;
			case "opt": {
				Opt o = new Opt(); o.id = num(f[2]); o.settings = Integer.decode(f[3]); o.order = Integer.parseInt(f[4]); o.title = f[5]; o.kind = f[6];
				coms.get(num(f[1])).opts.add(o); opts.put(o.id, o); comOfOpt.put(o.id, coms.get(num(f[1])));
				break; }
			case "crit": opts.get(num(f[1])).crits.add(new String[] {f[2], f[3]}); break;
			case "desc": opts.get(num(f[1])).descs.add(new String[] {f[2], f[3]}); break;
			case "sub": {
				Sub s = new Sub(); s.id = num(f[2]); s.time = time(f[3]); s.author = f[4]; s.title = f[5]; s.desc = f[6];
				coms.get(num(f[1])).subs.add(s);
				break; }
			case "item": {
				Item it = new Item(); it.comId = num(f[1]); it.subId = num(f[2]); it.id = num(f[3]); it.time = time(f[4]); it.author = f[5];
				it.title = f[6]; it.tags = f[7]; it.desc = f[9];
				Color col = f[8].isEmpty() ? Color.GRAY : Color.decode(f[8]);
				String type = coms.get(it.comId).type;
				if (type.equals("text")) it.text = f[10];
				it.preview = png(col, 40, 30, (int) it.id);
				if (type.equals("image")) it.image = png(col, 160, 120, (int) it.id);
				if (type.equals("audio")) { it.media = wav(Integer.parseInt(f[10])); it.mime = "audio/x-wav"; }
				if (type.equals("video")) { it.media = avi(col); it.mime = "video/avi"; }
				items.add(it);
				break; }
			case "comment": {
				Cmt c = new Cmt(); c.id = ++seq; c.time = time(f[2]); c.author = f[3]; c.text = f[4];
				item(num(f[1])).comments.add(0, c);
				break; }
			case "dest": {
				Dest d = new Dest(); d.comId = num(f[2]); d.optId = num(f[3]); d.id = num(f[4]); d.time = time(f[5]); d.title = f[6]; d.key = f[7];
				d.crits = chosen(opts.get(d.optId), Arrays.asList(f[8].split(",")));
				users.get(f[1]).dests.add(d);
				break; }
			case "theme": {
				Theme t = new Theme(); t.id = num(f[1]); t.title = f[2]; t.colours = f[3].split(",");
				themes.put(t.id, t);
				break; }
			default: throw new IOException("Bad seed line: " + line);
			}
		}
	}

	private long time(String s) throws IOException {
		try {
			return seedTime.parse(s).getTime();
		} catch (java.text.ParseException e) {
			throw new IOException(e);
		}
	}

	private static long num(String s) {
		return Long.parseLong(s);
	}

	// ---- generated media --------------------------------------------------------------------------------------

	/** A small PNG: a gradient of the colour with a diagonal stripe whose place depends on n. */
	static byte[] png(Color c, int w, int h, int n) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				Color p = ((x + y + n * 7) % (w / 2 + 1)) < 3 ? Color.WHITE : c;
				float k = 1f - 0.5f * y / h;
				img.setRGB(x, y, new Color((int) (p.getRed() * k), (int) (p.getGreen() * k), (int) (p.getBlue() * k)).getRGB());
			}
		return encode(img, "png");
	}

	private static byte[] encode(BufferedImage img, String format) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(img, format, bo);
			return bo.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Ten seconds of a sine tone, 8 kHz 8-bit mono WAV. */
	static byte[] wav(int hz) {
		int n = 80000;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		for (int i = 0; i < n; i++) b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / 8000)));
		return b.array();
	}

	/** Ten seconds of video: an MJPEG AVI of 20 frames, 64x48, 2 frames a second. */
	static byte[] avi(Color c) {
		int w = 64, h = 48, n = 20, max = 0;
		ByteArrayOutputStream movi = new ByteArrayOutputStream(), idx = new ByteArrayOutputStream();
		for (int i = 0; i < n; i++) {
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(c); g.fillRect(0, 0, w, h);
			g.setColor(Color.WHITE); g.fillRect(i * w / n, 0, w / n, h);
			g.dispose();
			byte[] f = encode(img, "jpg");
			max = Math.max(max, f.length);
			idx.write("00dc".getBytes(), 0, 4);
			idx.write(le(0x10, movi.size() + 4, f.length), 0, 12);
			byte[] ch = chunk("00dc", f);
			movi.write(ch, 0, ch.length);
		}
		byte[] avih = le(500000, 0, 0, 0x10, n, 0, 1, max, w, h, 0, 0, 0, 0);
		ByteBuffer strh = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN);
		strh.put("vidsMJPG".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1).putInt(2).putInt(0).putInt(n).putInt(max).putInt(-1).putInt(0)
				.putShort((short) 0).putShort((short) 0).putShort((short) w).putShort((short) h);
		ByteBuffer strf = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
		strf.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).put("MJPG".getBytes()).putInt(w * h * 3);
		byte[] hdrl = chunk("LIST", "hdrl".getBytes(), chunk("avih", avih), chunk("LIST", "strl".getBytes(), chunk("strh", strh.array()), chunk("strf", strf.array())));
		return chunk("RIFF", "AVI ".getBytes(), hdrl, chunk("LIST", "movi".getBytes(), movi.toByteArray()), chunk("idx1", idx.toByteArray()));
	}

	private static byte[] le(int... v) {
		ByteBuffer b = ByteBuffer.allocate(4 * v.length).order(ByteOrder.LITTLE_ENDIAN);
		for (int x : v) b.putInt(x);
		return b.array();
	}

	/** A RIFF chunk: fourcc, little-endian length, the parts, padded to even length. */
	private static byte[] chunk(String id, byte[]... parts) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		for (byte[] p : parts) bo.write(p, 0, p.length);
		int len = bo.size();
		if (len % 2 == 1) bo.write(0);
		byte[] body = bo.toByteArray();
		ByteBuffer b = ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		b.put(id.getBytes()).putInt(len).put(body);
		return b.array();
	}

	/** A preview of an uploaded picture, or null if it does not decode. */
	private static byte[] thumb(byte[] pic) throws IOException {
		BufferedImage in = ImageIO.read(new ByteArrayInputStream(pic));
		if (in == null) return null;
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.drawImage(in, 0, 0, 40, 30, null);
		g.dispose();
		return encode(img, "png");
	}

	// ---- HTTP -------------------------------------------------------------------------------------------------

	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/media/")) {
				Item it = null;
				for (Item i : items) if (path.startsWith("/media/" + i.id + ".") && i.media != null) it = i;
				if (it == null) ex.sendResponseHeaders(404, -1);
				else send(ex, it.mime, it.media);
				return;
			}
			Map<String, String> p = new HashMap<>();
			String q = ex.getRequestURI().getRawQuery();
			requests.add(String.valueOf(q));
			if (q != null)
				for (String kv : q.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			byte[] body = readAll(ex.getRequestBody());
			String host = ex.getRequestHeaders().getFirst("Host");
			Out o = new Out("http://" + (host != null ? host : "127.0.0.1:" + getPort()));
			try {
				answer(p.get("op"), p, body, o);
			} catch (Fail f) {
				o = new Out(o.base);
				o.x.append("<root mode=\"fail\" reason=\"").append(esc(f.getMessage())).append("\"/>");
			}
			send(ex, "multipart/mixed; boundary=" + B, o.multipart());
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	/** One response: the XML text and the image parts it refers to (sent before it). */
	static class Out {
		final String base;
		final StringBuilder x = new StringBuilder();
		final List<Object[]> parts = new ArrayList<>();

		Out(String base) { this.base = base; }

		/** Adds an image part (PNG, or an uploaded JPEG/GIF), returns its Content-id. */
		String img(byte[] png) {
			String id = "i" + (parts.size() + 1);
			parts.add(new Object[] {id, png});
			return id;
		}

		Out a(Object... s) {
			for (Object o : s) x.append(o);
			return this;
		}

		/** <tag>text</tag>, nothing if the text is null or empty. */
		Out t(String tag, Object text) {
			if (text != null && !text.toString().isEmpty()) a("<", tag, ">", esc(text.toString()), "</", tag, ">");
			return this;
		}

		byte[] multipart() {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			for (Object[] p : parts) {
				byte[] b = (byte[]) p[1];
				String type = b[0] == (byte) 0xFF ? "image/jpeg" : b[0] == 'G' ? "image/gif" : "image/png";
				byte[] h = ("--" + B + "\r\nContent-type: " + type + "\r\nContent-id: <" + p[0] + ">\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
				bo.write(h, 0, h.length);
				bo.write(b, 0, b.length);
				bo.write('\r'); bo.write('\n');
			}
			byte[] xml = ("--" + B + "\r\nContent-type: application/xml; charset=UTF-8\r\n\r\n<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ x + "\r\n--" + B + "--\r\n").getBytes(StandardCharsets.UTF_8);
			bo.write(xml, 0, xml.length);
			return bo.toByteArray();
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	// ---- ops --------------------------------------------------------------------------------------------------

	private void answer(String op, Map<String, String> p, byte[] body, Out o) throws IOException {
		if ("auth_info".equals(op)) {
			authInfo(p, o);
			return;
		}
		if (op == null || !Arrays.asList("edit_auth_info", "get_avail_com", "add", "delete", "view", "view_comments", "post_comments",
				"post", "post_text", "edit", "add_dest", "refresh_dest", "get_avail_themes", "get_theme", "usage_tracking").contains(op))
			throw new Fail("Unknown operation: " + op);
		User u = users.get(p.get("username"));
		if (u == null) throw new Fail("Please sign in first.");
		if (!u.pass.equals(p.get("password")) && !p.getOrDefault("device_id", "").equals(u.device)) { // another installation: re-register
			o.a("<root mode=\"fail\" res_code=\"101\" reason=\"Application password has been changed.\"/>");
			return;
		}
		switch (op) {
		case "edit_auth_info": editAuthInfo(u, p, o); break;
		case "get_avail_com":
			o.a("<root op=\"get_avail_com\">");
			for (Com c : coms.values()) if (!u.subs.contains(c.id)) com(o, u, c, false, false);
			o.a("</root>");
			break;
		case "add": {
			Com c = com(p);
			if (u.subs.contains(c.id)) throw new Fail("You are already subscribed to " + c.title + ".");
			subscribe(u, c);
			o.a("<root op=\"add\"><ack mode=\"succ\"/>");
			com(o, u, c, true, false);
			o.a("</root>");
			break; }
		case "delete": delete(u, p, o); break;
		case "view": view(u, p, o); break;
		case "view_comments": case "post_comments": comments(u, p, o, op); break;
		case "post": post(u, p, body, o); break;
		case "post_text": postText(u, p, body, o); break;
		case "edit": edit(u, p, o); break;
		case "add_dest": addDest(u, p, o); break;
		case "refresh_dest": {
			Dest d = dest(u, p);
			int n = 0;
			for (Item it : search(coms.get(d.comId), d.key, d.crits)) if (it.time > d.time) n++;
			o.a("<root op=\"refresh_dest\"><com id=\"", d.comId, "\"><opt id=\"", d.optId, "\" op=\"dest_refresh\" newercount=\"", n,
					"\" oldercount=\"0\">").t("title", opts.get(d.optId).title).a("</opt></com></root>");
			break; }
		case "get_avail_themes":
			o.a("<root><config op=\"get_avail_themes\"><themes>");
			for (Theme t : themes.values()) o.a("<theme id=\"", t.id, "\">").t("title", t.title).a("</theme>");
			o.a("</themes></config></root>");
			break;
		case "get_theme": theme(p, o); break;
		case "usage_tracking": {
			String[] ids = p.getOrDefault("com_ids", "").split(","), counts = p.getOrDefault("view_counts", "").split(",");
			for (int i = 0; i < ids.length && i < counts.length; i++)
				if (!ids[i].isEmpty()) u.views.merge(num(ids[i].trim()), Integer.parseInt(counts[i].trim()), Integer::sum);
			o.a("<root/>");
			break; }
		}
	}

	private void authInfo(Map<String, String> p, Out o) {
		String name = p.get("username"), pass = p.get("password");
		if (empty(name) || empty(pass)) throw new Fail("Please enter a username and a password.");
		User u = users.get(name);
		if ("true".equals(p.get("register"))) {
			if (u != null) throw new Fail("The username " + name + " is already taken.");
			u = new User(); u.name = name; u.pass = pass; u.phone = p.get("phone_number");
			users.put(name, u);
			for (Com c : coms.values()) if (c.dflt) subscribe(u, c);
		} else if (u == null || !u.pass.equals(pass)) {
			throw new Fail("Invalid username or password.");
		}
		u.device = "dev-" + (++seq);
		o.a("<root op=\"auth_info\"><ack mode=\"succ\"/><config>").t("username", u.name).t("password", u.pass)
				.a("<min_cache_size>102400</min_cache_size><max_cache_size>512000</max_cache_size><poll_interval>300000</poll_interval>")
				.t("device_id", u.device).t("config_time", configTime).a("</config>");
		for (long id : u.subs) com(o, u, coms.get(id), true, true);
		o.a("</root>");
	}

	private void editAuthInfo(User u, Map<String, String> p, Out o) {
		if (p.containsKey("new_password")) {
			if (empty(p.get("new_password"))) throw new Fail("Please enter a new password.");
			u.pass = p.get("new_password");
			u.device = p.getOrDefault("device_id", u.device); // its requests sent before the change still pass
			o.a("<root op=\"edit_auth_info\"><ack mode=\"succ\"/><config>").t("username", u.name).t("password", u.pass)
					.t("device_id", u.device).a("</config></root>");
			return;
		}
		Com c = subscribed(u, p);
		boolean login = false;
		for (String[] cr : c.creds) login |= p.containsKey(cr[0]);
		if (login) {
			Map<String, String> given = new HashMap<>();
			for (String[] cr : c.creds) {
				String v = p.get(cr[0]);
				if (empty(v) || ("own".equals(c.login) && !v.equals(cr[2])))
					throw new Fail("Login to " + c.title + " failed: please check your " + cr[1] + ".");
				given.put(cr[0], v);
			}
			u.creds.put(c.id, given);
			u.loggedIn.add(c.id);
		}
		if (p.containsKey("auto_upload")) {
			if ("true".equals(p.get("auto_upload"))) u.auto.add(c.id);
			else u.auto.remove(c.id);
		}
		o.a("<root op=\"edit_auth_info\"><ack mode=\"succ\"/><com id=\"", c.id, "\" type=\"", c.type, "\" subscribe=\"true\" settings=\"",
				settings(u, c), "\" order=\"", c.order, "\">").t("title", c.title).t("desc", c.desc).a("</com></root>");
	}

	private void delete(User u, Map<String, String> p, Out o) {
		if (p.containsKey("dest_id")) {
			Dest d = dest(u, p);
			u.dests.remove(d);
			o.a("<root><com id=\"", d.comId, "\"><dests op=\"delete\"><ack mode=\"succ\"/><dest id=\"", d.id, "\"/></dests></com></root>");
			return;
		}
		Com c = subscribed(u, p);
		if (p.containsKey("content_id")) {
			Item it = item(c, p);
			if (!it.author.equals(u.name)) throw new Fail("You can only delete your own content.");
			items.remove(it);
			o.a("<root><com id=\"", c.id, "\"><opt id=\"", opt(c, p).id, "\" newercount=\"0\" oldercount=\"0\">");
			if (it.subId != 0) o.a("<subopt id=\"", it.subId, "\">");
			o.a("<content id=\"", it.id, "\" op=\"delete\"/>", it.subId != 0 ? "</subopt>" : "", "</opt></com></root>");
			return;
		}
		u.subs.remove(c.id);
		u.loggedIn.remove(c.id);
		u.auto.remove(c.id);
		u.creds.remove(c.id);
		o.a("<root op=\"delete\"><ack mode=\"succ\"/><com id=\"", c.id, "\"/></root>");
	}

	private void view(User u, Map<String, String> p, Out o) {
		if (p.containsKey("dest_id")) {
			Dest d = dest(u, p);
			Com c = coms.get(d.comId);
			d.time = System.currentTimeMillis();
			o.a("<root><com id=\"", c.id, "\" type=\"", c.type, "\"><dests op=\"view\"><dest id=\"", d.id, "\">");
			List<Item> found = search(c, d.key, d.crits);
			for (Item it : found.subList(0, Math.min(PAGE, found.size()))) content(o, c, it, null, false, true);
			o.a("</dest></dests></com></root>");
			return;
		}
		Com c = subscribed(u, p);
		Opt opt = opt(c, p);
		if ((opt.settings & 1) != 0 && !u.loggedIn.contains(c.id)) throw new Fail("Please log in to " + c.title + " first.");
		o.a("<root><com id=\"", c.id, "\">");
		if (p.containsKey("content_id")) {
			Item it = item(c, p);
			o.a("<opt id=\"", opt.id, "\">", it.subId != 0 ? "<subopt id=\"" + it.subId + "\">" : "");
			content(o, c, it, "view", true, false);
			o.a(it.subId != 0 ? "</subopt>" : "");
		} else if (p.containsKey("subopt_id")) {
			Sub s = sub(c, p.get("subopt_id"));
			List<Item> list = new ArrayList<>();
			for (Item it : items) if (it.comId == c.id && it.subId == s.id) list.add(it);
			int[] w = page(list, p);
			o.a("<opt id=\"", opt.id, "\"><subopt id=\"", s.id, "\" op=\"view\" newercount=\"", w[0], "\" oldercount=\"", list.size() - w[1], "\">");
			for (Item it : list.subList(w[0], w[1])) content(o, c, it, null, false, false);
			o.a("</subopt>");
		} else if ("blogs".equals(opt.kind)) {
			List<Sub> list = new ArrayList<>(c.subs);
			list.sort((a, b) -> Long.compare(b.time, a.time));
			o.a("<opt id=\"", opt.id, "\" op=\"view\" newercount=\"0\" oldercount=\"0\">");
			for (Sub s : list) {
				String latest = null;
				for (Item it : sorted()) if (it.subId == s.id && latest == null) latest = it.title;
				o.a("<subopt id=\"", s.id, "\" newercount=\"0\" oldercount=\"0\">").t("title", s.title).t("author", s.author)
						.t("pubdate", day.format(s.time)).t("time", s.time).t("desc", s.desc)
						.t("preview", latest == null ? "No posts yet" : "Latest: " + latest).a("</subopt>");
			}
		} else {
			List<Item> list;
			List<String[]> crits = null;
			String key = p.get("key");
			if ("search".equals(opt.kind)) {
				if (empty(key)) throw new Fail("Please enter something to search for.");
				crits = chosen(opt, p);
				list = search(c, key, crits);
			} else {
				list = new ArrayList<>();
				for (Item it : items) if (it.comId == c.id && ("all".equals(opt.kind) || it.author.equals(u.name))) list.add(it);
			}
			int[] w = page(list, p);
			o.a("<opt id=\"", opt.id, "\" op=\"view\" newercount=\"", w[0], "\" oldercount=\"", list.size() - w[1], "\">");
			if (crits != null) {
				o.t("title", key).a("<search>");
				for (String[] cr : crits) o.a("<criteria id=\"", esc(cr[0]), "\">true</criteria>");
				o.a("</search>");
			}
			for (Item it : list.subList(w[0], w[1])) content(o, c, it, null, false, false);
		}
		o.a("</opt></com></root>");
	}

	private void comments(User u, Map<String, String> p, Out o, String op) {
		Com c = subscribed(u, p);
		Item it = item(c, p);
		boolean post = op.equals("post_comments");
		if (post) {
			if ((c.settings & 8) == 0) throw new Fail("Comments cannot be posted in " + c.title + ".");
			if (!u.loggedIn.contains(c.id)) throw new Fail("Please log in to " + c.title + " first.");
			if (empty(p.get("comment_text"))) throw new Fail("Please enter a comment.");
			Cmt m = new Cmt(); m.id = ++seq; m.time = System.currentTimeMillis(); m.author = u.name; m.text = p.get("comment_text");
			it.comments.add(0, m);
		}
		int shown = Math.min(COMMENTS, it.comments.size());
		o.a("<root><com id=\"", c.id, "\"><opt id=\"", opt(c, p).id, "\">", it.subId != 0 ? "<subopt id=\"" + it.subId + "\">" : "",
				"<content id=\"", it.id, "\"><comments op=\"", op, "\" totalCount=\"", it.comments.size(), "\" newercount=\"0\" oldercount=\"",
				it.comments.size() - shown, "\">", post ? "<ack mode=\"succ\"/>" : "");
		for (Cmt m : it.comments.subList(0, shown))
			o.a("<comment id=\"", m.id, "\">").t("author", m.author).t("pubdate", day.format(m.time)).t("time", m.time).a(esc(m.text), "</comment>");
		o.a("</comments></content>", it.subId != 0 ? "</subopt>" : "", "</opt></com></root>");
	}

	private void post(User u, Map<String, String> p, byte[] body, Out o) throws IOException {
		Com c = subscribed(u, p);
		if ((c.settings & 0x10) == 0) throw new Fail(c.title + " does not take uploads.");
		if (!u.loggedIn.contains(c.id)) throw new Fail("Please log in to " + c.title + " first.");
		String mime = p.getOrDefault("mimetype", ""), token = p.get("token");
		if (!mime.startsWith(c.type + "/")) throw new Fail(c.title + " takes " + c.type + " files only.");
		int index = Integer.parseInt(p.get("chunk_index")), total = Integer.parseInt(p.get("total_chunks"));
		Upload up = u.uploads.computeIfAbsent(c.id + " " + token, k -> new Upload());
		if (index == 1) { up.title = p.get("title"); up.desc = p.get("description"); up.tags = p.get("tags"); }
		if (index >= 1) up.chunks.put(index, body);
		int recvd = 0;
		while (up.chunks.containsKey(recvd + 1)) recvd++;
		if (recvd >= total && !up.done) {
			up.done = true;
			ByteArrayOutputStream file = new ByteArrayOutputStream();
			for (int i = 1; i <= total; i++) file.write(up.chunks.get(i), 0, up.chunks.get(i).length);
			String name = token.substring(token.lastIndexOf('/') + 1, token.lastIndexOf(';') > 0 ? token.lastIndexOf(';') : token.length());
			Item it = newItem(u, c, 0, empty(up.title) ? name : up.title, up.desc);
			it.tags = up.tags;
			if (c.type.equals("image")) {
				it.image = file.toByteArray();
				it.preview = thumb(it.image);
				if (it.preview == null) it.preview = png(Color.GRAY, 40, 30, 0);
			} else {
				it.media = file.toByteArray();
				it.mime = mime;
				it.preview = png(c.colour, 40, 30, (int) it.id);
			}
		}
		o.a("<root><com id=\"", c.id, "\"><opt id=\"", uploadOpt(c).id, "\" op=\"post\"><ack mode=\"succ\" token=\"", esc(token),
				"\" chunk_recvd=\"", recvd, "\"/></opt></com></root>");
	}

	private void postText(User u, Map<String, String> p, byte[] body, Out o) {
		Com c = subscribed(u, p);
		if (!u.loggedIn.contains(c.id)) throw new Fail("Please log in to " + c.title + " first.");
		Sub s = sub(c, p.get("subopt_id"));
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.isEmpty()) throw new Fail("There is nothing to post.");
		String title = p.get("title");
		Item it = newItem(u, c, s.id, empty(title) ? (text.length() > 30 ? text.substring(0, 30) + "..." : text) : title, null);
		it.text = text;
		s.time = it.time;
		o.a("<root><com id=\"", c.id, "\"><opt id=\"", opt(c, p).id, "\" op=\"post_text\"><ack mode=\"succ\"/></opt></com></root>");
	}

	private void edit(User u, Map<String, String> p, Out o) {
		Com c = subscribed(u, p);
		Item it = item(c, p);
		if (!it.author.equals(u.name)) throw new Fail("You can only edit your own content.");
		if (p.containsKey("title")) it.title = p.get("title");
		if (p.containsKey("description")) it.desc = p.get("description");
		if (p.containsKey("tags")) it.tags = p.get("tags");
		o.a("<root><com id=\"", c.id, "\"><opt id=\"", opt(c, p).id, "\" newercount=\"0\" oldercount=\"0\">",
				it.subId != 0 ? "<subopt id=\"" + it.subId + "\">" : "");
		content(o, c, it, "edit", false, false);
		o.a(it.subId != 0 ? "</subopt>" : "", "</opt></com></root>");
	}

	private void addDest(User u, Map<String, String> p, Out o) {
		Com c = subscribed(u, p);
		Opt opt = opt(c, p);
		if (empty(p.get("key"))) throw new Fail("Please search for something first.");
		Dest d = new Dest(); d.id = ++seq; d.comId = c.id; d.optId = opt.id; d.key = p.get("key"); d.crits = chosen(opt, p);
		d.title = empty(p.get("bookmark_title")) ? d.key : p.get("bookmark_title"); d.time = System.currentTimeMillis();
		u.dests.add(d);
		o.a("<root><com id=\"", c.id, "\" type=\"", c.type, "\"><dests op=\"add_dest\"><ack mode=\"succ\"/>");
		dest(o, d);
		o.a("</dests></com></root>");
	}

	private void theme(Map<String, String> p, Out o) {
		Theme t = themes.get(num(p.getOrDefault("theme_id", "-1")));
		if (t == null) throw new Fail("This theme is not available.");
		o.a("<root><config op=\"get_theme\"><themes><theme id=\"", t.id, "\">");
		for (int i = 0; i < THEME_SLOTS.length; i++)
			o.a("<component id=\"image.", THEME_SLOTS[i], "\"><img src=\"",
					o.img(png(Color.decode(t.colours[i == 0 ? 8 : i % t.colours.length]), THEME_SIZES[i][0], THEME_SIZES[i][1], i)),
					"\"/></component>");
		o.a("<schemes>");
		for (int i = 0; i < SCHEME_IDS.length; i++)
			o.a("<scheme id=\"theme.scheme.", SCHEME_IDS[i], "\">", t.colours[i], "</scheme>");
		o.a("</schemes></theme></themes></config></root>");
	}

	// ---- XML pieces -------------------------------------------------------------------------------------------

	private int settings(User u, Com c) {
		return c.settings | (u.loggedIn.contains(c.id) ? 1 : 0) | (u.auto.contains(c.id) ? 2 : 0);
	}

	/** A community; full: subscribed, with credentials, options (and, on sign-in, the user's bookmarks). */
	private void com(Out o, User u, Com c, boolean full, boolean dests) {
		o.a("<com id=\"", c.id, "\" type=\"", c.type, "\" subscribe=\"", full, "\" settings=\"", full ? settings(u, c) : c.settings,
				"\" order=\"", c.order, "\">").t("title", c.title).t("desc", c.desc).a("<icon src=\"cid", o.img(c.icon), "\"/>");
		if (full) {
			o.a("<auth_credentials>");
			for (String[] cr : c.creds) o.a("<token id=\"", esc(cr[0]), "\">", esc(cr[1]), "</token>");
			if (c.link != null) o.a("<link id=\"", esc(c.link[0]), "\">", esc(c.link[1]), "</link>");
			o.a("</auth_credentials>");
			for (Opt opt : c.opts) {
				o.a("<opt id=\"", opt.id, "\" settings=\"", opt.settings, "\" order=\"", opt.order, "\">").t("title", opt.title);
				if (!opt.crits.isEmpty()) {
					o.a("<search>");
					for (String[] cr : opt.crits) o.a("<criteria id=\"", esc(cr[0]), "\">", esc(cr[1]), "</criteria>");
					o.a("</search>");
				}
				if (!opt.descs.isEmpty()) {
					o.a("<upload>");
					for (String[] d : opt.descs) o.a("<descriptor id=\"", esc(d[0]), "\">", esc(d[1]), "</descriptor>");
					o.a("</upload>");
				}
				o.a("</opt>");
			}
			int at = o.x.length();
			for (Dest d : u.dests) if (dests && d.comId == c.id) dest(o, d);
			if (o.x.length() > at) o.x.insert(at, "<dests>").append("</dests>");
		}
		o.a("</com>");
	}

	private void dest(Out o, Dest d) {
		o.a("<dest id=\"", d.id, "\">").t("title", d.title).t("time", d.time).a("<search>").t("title", d.key);
		for (String[] cr : d.crits) o.a("<criteria id=\"", esc(cr[0]), "\">", esc(cr[1]), "</criteria>");
		o.a("</search></dest>");
	}

	/**
	 * A content item. Previews: a text snippet in text communities (and inside sub-options, M9), an image otherwise.
	 * Audio/video carry their URL in <data> always; details add the picture or the full text. In a destination no
	 * <time> (it would become the bookmark's time, M10).
	 */
	private void content(Out o, Com c, Item it, String op, boolean details, boolean inDest) {
		o.a("<content id=\"", it.id, "\"", op != null ? " op=\"" + op + "\"" : "", ">").t("title", it.title).t("author", it.author)
				.t("pubdate", day.format(it.time)).t("time", inDest ? null : it.time).t("desc", it.desc).t("tags", it.tags);
		if (c.type.equals("text") || it.subId != 0) {
			String s = it.text != null ? it.text : it.title;
			o.t("preview", s.length() > 60 ? s.substring(0, 60) + "..." : s);
		} else {
			o.a("<preview><img src=\"cid", o.img(it.preview), "\"/></preview>");
		}
		if (it.media != null) {
			String ext = it.mime.substring(it.mime.indexOf('/') + 1);
			o.a("<data><", c.type, " src=\"", esc(o.base), "/media/", it.id, ".", ext, "\"/></data>");
		} else if (details && it.image != null) {
			o.a("<data><img src=\"cid", o.img(it.image), "\"/></data>");
		} else if (details) {
			o.t("data", it.text);
		}
		o.a("</content>");
	}

	// ---- state ------------------------------------------------------------------------------------------------

	private void subscribe(User u, Com c) {
		u.subs.add(c.id);
		if ("open".equals(c.login)) u.loggedIn.add(c.id);
	}

	private Com com(Map<String, String> p) {
		Com c = coms.get(num(p.getOrDefault("com_id", "-1")));
		if (c == null) throw new Fail("This channel is not available.");
		return c;
	}

	private Com subscribed(User u, Map<String, String> p) {
		Com c = com(p);
		if (!u.subs.contains(c.id)) throw new Fail("You are not subscribed to " + c.title + ".");
		return c;
	}

	/** The requested option of the community, its first one if none is named. */
	private Opt opt(Com c, Map<String, String> p) {
		if (!p.containsKey("opt_id")) return c.opts.get(0);
		for (Opt o : c.opts) if (o.id == num(p.get("opt_id"))) return o;
		throw new Fail("This option is not available.");
	}

	private Opt uploadOpt(Com c) {
		for (Opt o : c.opts) if (!o.descs.isEmpty()) return o;
		return c.opts.get(0);
	}

	private Sub sub(Com c, String id) {
		for (Sub s : c.subs) if (String.valueOf(s.id).equals(id)) return s;
		throw new Fail("This blog is not available.");
	}

	private Item item(long id) {
		for (Item it : items) if (it.id == id) return it;
		throw new Fail("This content is no longer available.");
	}

	private Item item(Com c, Map<String, String> p) {
		Item it = item(num(p.getOrDefault("content_id", "-1")));
		if (it.comId != c.id) throw new Fail("This content is no longer available.");
		return it;
	}

	private Dest dest(User u, Map<String, String> p) {
		for (Dest d : u.dests) if (String.valueOf(d.id).equals(p.get("dest_id"))) return d;
		throw new Fail("This destination is no longer available.");
	}

	private Item newItem(User u, Com c, long subId, String title, String desc) {
		Item it = new Item(); it.id = ++seq; it.comId = c.id; it.subId = subId; it.time = System.currentTimeMillis();
		it.author = u.name; it.title = title; it.desc = desc;
		items.add(it);
		return it;
	}

	/** The search criteria (id, label) of the option that are asked for (param id=true), all of them if none is. */
	private static List<String[]> chosen(Opt opt, Map<String, String> p) {
		List<String> ids = new ArrayList<>();
		for (String[] cr : opt.crits) if ("true".equals(p.get(cr[0]))) ids.add(cr[0]);
		return chosen(opt, ids);
	}

	private static List<String[]> chosen(Opt opt, List<String> ids) {
		List<String[]> r = new ArrayList<>();
		for (String[] cr : opt.crits) if (ids.contains(cr[0])) r.add(cr);
		return r.isEmpty() ? opt.crits : r;
	}

	/** The community's contents whose chosen fields contain the key (ignoring case), newest first. */
	private List<Item> search(Com c, String key, List<String[]> crits) {
		List<Item> r = new ArrayList<>();
		for (Item it : sorted())
			for (String[] cr : crits) {
				String f = cr[0].equals("title") ? it.title : cr[0].equals("tags") ? it.tags : cr[0].equals("author") ? it.author
						: it.text != null ? it.text : it.desc;
				if (it.comId == c.id && f != null && f.toLowerCase().contains(key.toLowerCase())) {
					r.add(it);
					break;
				}
			}
		return r;
	}

	private List<Item> sorted() {
		List<Item> r = new ArrayList<>(items);
		r.sort((a, b) -> Long.compare(b.time, a.time));
		return r;
	}

	/**
	 * The window [from, to) of a newest-first list asked for by time/dir/num: newest (default), older or newer than
	 * time, oldest. newercount = from, oldercount = size - to.
	 */
	private static int[] page(List<Item> list, Map<String, String> p) {
		list.sort((a, b) -> Long.compare(b.time, a.time));
		int num = Integer.parseInt(p.getOrDefault("num", "" + PAGE));
		long t = num(p.getOrDefault("time", "0"));
		String dir = p.getOrDefault("dir", "newest");
		int n = list.size(), before = 0;
		while (before < n && list.get(before).time > t) before++;
		int after = before;
		while (after < n && list.get(after).time >= t) after++;
		if (dir.equals("older")) return new int[] {after, Math.min(n, after + num)};
		if (dir.equals("newer")) return new int[] {Math.max(0, before - num), before};
		if (dir.equals("oldest")) return new int[] {Math.max(0, n - num), n};
		return new int[] {0, Math.min(n, num)};
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** java myzenserver.MyZenServer [port] [seed file] */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.txt");
		MyZenServer s = start(port, seed);
		System.out.println("MyZen server stand-in on port " + s.getPort());
	}
}
