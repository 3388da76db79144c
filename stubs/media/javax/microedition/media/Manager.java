/*
 * Stand-in for the phone's media engine entry point, javax.microedition.media.Manager (JSR-135). It shadows
 * MicroEmulator 2.0.4's Manager, whose createPlayer(String) returns null and whose stream players never start,
 * by coming first on the class path. It reads the whole media, from the locator through Connector or from the
 * stream, and hands it to a StandInPlayer. Only the members the app calls.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;

public final class Manager {

	public static Player createPlayer(String locator) throws IOException, MediaException {
		ContentConnection c = (ContentConnection) Connector.open(locator);
		try {
			return new StandInPlayer(read(c.openInputStream()), c.getType());
		} finally {
			c.close();
		}
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		return new StandInPlayer(read(stream), type);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
