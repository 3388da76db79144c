/*
 * Serves a generated 0.3-second silent WAV from a local HTTP server and hands its URL to a
 * MediaVideoPlayer. It collects the callbacks of its TimeBaseListener and of a PlayerListener in
 * one list until CLOSED or an exception releases the latch. The test then checks that at least the
 * media's length has passed and that the events came in exactly the expected order.
 */
package com.daltelor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.media.PlayerListener;
import javax.microedition.media.TimeBase;

import org.junit.Test;

import com.solbevik.player.MediaVideoPlayer;
import com.solbevik.player.TimeBaseListener;
import com.sun.net.httpserver.HttpServer;

/** The player page's own player takes an audio item's URL to STARTED and, after the media's length, END_OF_MEDIA. */
public class ZenPlayerTest {

	@Test
	public void playsAnItemFromItsUrlToTheEnd() throws Exception {
		// 0.3 s of silence, 8 kHz 8-bit mono: 2400 bytes at 8000 bytes a second
		final byte[] wav = ByteBuffer.allocate(44 + 2400).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(36 + 2400)
				.put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
				.putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(2400).array();
		// Port 0 lets the system pick a free port, and the URL set on the player reads it back
		// from the server's address.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/media/", x -> {
			x.getResponseHeaders().set("Content-Type", "audio/x-wav");
			x.sendResponseHeaders(200, wav.length);
			x.getResponseBody().write(wav);
			x.close();
		});
		server.start();
		final Vector<Object> events = new Vector<>();
		final CountDownLatch closed = new CountDownLatch(1);
		MediaVideoPlayer player = new MediaVideoPlayer(32, 45, 176, 144, new TimeBaseListener() {
			public void updateTimeBase(TimeBase t) {}
			public void updateMediaTime(long t) {}
			public void updateMediaDuration(long d) {}
			public void mediaHasStopped() { events.add("mediaHasStopped"); }
			// Counting down here as well ends the wait at once on a failure, and the exception
			// left in the list makes the final comparison fail.
			public void onException(Exception e, String msg) { events.add(e); closed.countDown(); }
		});
		player.setSource("http://localhost:" + server.getAddress().getPort() + "/media/a.wav");
		player.addPlayerListener((p, event, data) -> {
			// END_OF_MEDIA is recorded with its media time: 2400 data bytes at 8000 bytes a second
			// give 0.3 s, which is 300000 microseconds, as the expected list says.
			events.add(event.equals(PlayerListener.END_OF_MEDIA) ? event + " at " + data : event);
			if (event.equals(PlayerListener.CLOSED)) closed.countDown();
		});
		long t0 = System.currentTimeMillis();
		player.playMedia(player);
		assertTrue(closed.await(5, TimeUnit.SECONDS));
		assertTrue(System.currentTimeMillis() - t0 >= 300);
		assertEquals(Arrays.asList(PlayerListener.VOLUME_CHANGED, PlayerListener.STARTED, "mediaHasStopped",
				PlayerListener.END_OF_MEDIA + " at 300000", PlayerListener.CLOSED), events);
		server.stop(0);
	}
}
