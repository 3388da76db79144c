package com.daltelor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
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
		byte[] wav = wav(8000, 2400); // 0.3 s of 8 kHz 8-bit mono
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
			public void onException(Exception e, String msg) { events.add(e); closed.countDown(); }
		});
		player.setSource("http://localhost:" + server.getAddress().getPort() + "/media/a.wav");
		player.addPlayerListener((p, event, data) -> {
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

	private static byte[] wav(int rate, int samples) {
		byte[] b = new byte[44 + samples];
		put(b, 0, "RIFF", 36 + samples);
		put(b, 8, "WAVE", 0);
		put(b, 12, "fmt ", 16);
		b[20] = 1; // PCM
		b[22] = 1; // mono
		put(b, 24, null, rate);
		put(b, 28, null, rate); // byte rate
		b[32] = 1; // block align
		b[34] = 8; // bits per sample
		put(b, 36, "data", samples);
		return b;
	}

	private static void put(byte[] b, int p, String id, int n) {
		if (id != null) {
			System.arraycopy(id.getBytes(), 0, b, p, 4);
			p += 4;
		}
		for (int i = 0; i < 4; i++) {
			b[p + i] = (byte) (n >> 8 * i);
		}
	}
}
