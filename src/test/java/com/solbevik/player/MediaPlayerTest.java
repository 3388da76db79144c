/*
 * Drives MediaVideoPlayer directly by assigning its player field. One test gives it a started
 * Player and checks that destroy leaves it CLOSED. The other gives it a Player whose seeks fail,
 * and checks that both seeks return false and that each one is reported through onException.
 */
package com.solbevik.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.TimeBase;

import org.junit.Test;

/** The media player's own handling of the JSR-135 Player it holds. */
public class MediaPlayerTest {

	/**
	 * Filled by the listener's onException, and the seek test expects one entry for each failed
	 * seek.
	 */
	final Vector<Exception> errors = new Vector<>();
	final MediaVideoPlayer player = new MediaVideoPlayer(32, 45, 176, 144, new TimeBaseListener() {
		public void updateTimeBase(TimeBase t) {}
		public void updateMediaTime(long t) {}
		public void updateMediaDuration(long d) {}
		public void mediaHasStopped() {}
		public void onException(Exception e, String msg) { errors.add(e); }
	});

	@Test
	public void destroyClosesAPlayingPlayer() throws Exception {
		Player p = Manager.createPlayer(new ByteArrayInputStream(new byte[16000]), "audio/x-wav");
		player.player = p;
		p.start();
		player.destroy();
		assertEquals(Player.CLOSED, p.getState());
	}

	/** Media that can't be seeked: fast-forward and rewind say they failed and report why. */
	@Test
	public void aSeekThatFailsIsReported() throws Exception {
		// The proxy implements Player: setMediaTime throws MediaException, methods returning long
		// give 0, and all others return null.
		Player notSeekable = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] { Player.class },
				(o, m, a) -> {
					if (m.getName().equals("setMediaTime")) throw new MediaException("not seekable");
					return m.getReturnType() == long.class ? Long.valueOf(0) : null;
				});
		player.player = notSeekable;
		assertFalse(player.fastForwardMedia(player, 3));
		player.player = notSeekable;
		assertFalse(player.rewindMedia(player, 3));
		assertEquals(2, errors.size());
	}
}
