package com.daltelor.mobile.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.dbcontroller.CacheDBManager;

/**
 * Responses as a server may word them, read by MultipartHandler and XMLParser into the cache of the app started by
 * Phone (the view of a content, job 5).
 */
public class MultipartHandlerTest {
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
	static CacheDBManager db;

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		db = CacheDBManager.getInstance();
	}

	/** Reads the parts (header block, then body: a String, or the PNG for null) framed by the boundary B1. */
	static void process(String contentType, String[] parts) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < parts.length; i += 2) {
			// Each part is the boundary line, its headers, a blank line, the body and CRLF. The
			// boundary must be the B1 named in the content type.
			out.write(("--B1\r\n" + parts[i] + "\r\n\r\n").getBytes("UTF-8"));
			out.write(parts[i + 1] != null ? parts[i + 1].getBytes("UTF-8") : java.util.Base64.getDecoder().decode(PNG));
			out.write("\r\n".getBytes());
		}
		// The closing delimiter. Without it the last part has no end boundary.
		out.write("--B1--\r\n".getBytes());
		new MultipartHandler(new ByteArrayInputStream(out.toByteArray()), contentType).process();
	}

	static String content(long id, String inData) {
		// src is "cid" plus the Content-ID without angle brackets: content 9202's preview,
		// cidp9202, names the part <p9202>.
		return "<content id=\"" + id + "\" op=\"view\"><title>T" + id + "</title><time>" + id + "</time>"
				+ "<preview><img src=\"cidp" + id + "\"/></preview><data>" + inData + "</data></content>";
	}

	/** Standard header names, a part without a Content-ID, a quoted boundary or one with a parameter after it. */
	@Test
	public void standardHeaders() throws Exception {
		// A quoted boundary and one followed by a parameter must both yield B1.
		String[] types = { "multipart/mixed; boundary=\"B1\"", "multipart/mixed; boundary=B1; charset=UTF-8" };
		for (int i = 0; i < types.length; i++) {
			process(types[i], new String[] {
					"Content-Type: text/plain", "not for the client",
					"Content-Type: image/png\r\nContent-ID: <d910" + i + ">", null,
					"Content-Type: application/xml", "<root><com id=\"1\"><opt id=\"10\">" + content(9100 + i, "<img src=\"cidd910" + i + "\"/>") + "</opt></com></root>" });
			assertTrue(types[i], db.getContentMainDataFromCache(9100 + i) instanceof Image);
		}
	}

	/** The data of each content of a list: a text, a picture, a picture at a link (no part of the response). */
	@Test
	public void dataOfEachContent() throws Exception {
		String link = "http://127.0.0.1/media/9203.png";
		process("multipart/mixed; boundary=B1", new String[] {
				"Content-type: image/png\r\nContent-id: <p9202>", null,
				"Content-type: image/png\r\nContent-id: <d9202>", null,
				"Content-type: image/png\r\nContent-id: <p9203>", null,
				"Content-type: application/xml; charset=UTF-8", "<root><com id=\"1\"><opt id=\"10\">" + content(9201, "Text of 9201")
						+ content(9202, "<img src=\"cidd9202\"/>") + content(9203, "<img src=\"" + link + "\"/>") + "</opt></com></root>" });
		assertEquals("Text of 9201", db.getContentMainDataFromCache(9201));
		assertTrue(db.getContentMainDataFromCache(9202) instanceof Image);
		// A picture at a link isn't fetched: its URL stays as the data, and nothing is cached as
		// main data.
		assertEquals(link, db.getContentForUI(9203).data);
		assertNull(db.getContentMainDataFromCache(9203));
	}

	/** An option without op in the answer to a channel's deletion (root op="delete"). */
	@Test
	public void optionWithoutOp() throws Exception {
		// Passes when processing throws nothing.
		process("multipart/mixed; boundary=B1", new String[] { "Content-type: application/xml",
				"<root op=\"delete\"><ack mode=\"succ\"/><com id=\"99\"><opt id=\"990\"><title>Gone</title></opt></com></root>" });
	}
}
