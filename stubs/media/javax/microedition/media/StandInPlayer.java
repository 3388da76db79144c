/*
 * Stand-in for the phone's media engine: the JSR-135 Player that the stand-in Manager returns. It holds the media's
 * bytes but decodes and shows nothing: it goes through the Player states, advances media time with the system clock
 * while started, sends END_OF_MEDIA when the time reaches the media's duration, and is its own VolumeControl and, for
 * video types, VideoControl. Events reach the listeners in order on one event thread, as JSR-135 asks.
 */
package javax.microedition.media;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

class StandInPlayer implements Player, VolumeControl, VideoControl {

	private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "media events");
		t.setDaemon(true);
		return t;
	});

	private final String type;
	private final long duration; // microseconds
	private final Vector listeners = new Vector();
	private int state = UNREALIZED;
	private long mediaTime; // while STARTED: the media time at startedAt
	private long startedAt; // System.currentTimeMillis() at the last start
	private Timer timer;
	private int level = 100;
	private boolean muted;

	StandInPlayer(byte[] media, String type) {
		this.type = type;
		this.duration = duration(media);
	}

	/**
	 * Where the format says it: a WAV's data size / byte rate, an AVI's frames x frame time (its main header, avih);
	 * other media are taken to play at 128 kbit/s.
	 */
	static long duration(byte[] b) {
		if (b.length > 56 && new String(b, 0, 4).equals("RIFF") && new String(b, 8, 8).equals("AVI LIST")
				&& new String(b, 24, 4).equals("avih")) {
			return (long) le(b, 32) * le(b, 48);
		}
		if (b.length > 44 && new String(b, 0, 4).equals("RIFF") && new String(b, 8, 4).equals("WAVE")) {
			for (int p = 12; p + 8 <= b.length; p += 8 + ((le(b, p + 4) + 1) & ~1)) {
				if (new String(b, p, 4).equals("data")) {
					return le(b, p + 4) * 1000000L / le(b, 28);
				}
			}
		}
		return b.length * 1000000L / 16000;
	}

	private static int le(byte[] b, int p) {
		return (b[p] & 0xff) | (b[p + 1] & 0xff) << 8 | (b[p + 2] & 0xff) << 16 | (b[p + 3] & 0xff) << 24;
	}

	private void send(String event, Object data) {
		EVENTS.execute(() -> {
			for (int i = 0; i < listeners.size(); i++) {
				((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
			}
		});
	}

	/** Counts the clock from now and sets the timer for the end of the media. */
	private void run() {
		startedAt = System.currentTimeMillis();
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			public void run() {
				end();
			}
		}, (duration - mediaTime) / 1000);
	}

	private void end() {
		synchronized (this) {
			if (state != STARTED) {
				return;
			}
			timer.cancel();
			mediaTime = duration;
			state = PREFETCHED;
		}
		send(PlayerListener.END_OF_MEDIA, new Long(duration));
	}

	public synchronized void realize() {
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void prefetch() {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	public void start() {
		synchronized (this) {
			prefetch();
			if (state != PREFETCHED) {
				return;
			}
			state = STARTED;
			run();
		}
		send(PlayerListener.STARTED, new Long(mediaTime));
	}

	public void stop() {
		synchronized (this) {
			if (state != STARTED) {
				return;
			}
			mediaTime = getMediaTime();
			timer.cancel();
			state = PREFETCHED;
		}
		send(PlayerListener.STOPPED, new Long(mediaTime));
	}

	public void deallocate() {
		stop();
		synchronized (this) {
			if (state == PREFETCHED) {
				state = REALIZED;
			}
		}
	}

	public void close() {
		synchronized (this) {
			if (state == CLOSED) {
				return;
			}
			if (timer != null) {
				timer.cancel();
			}
			state = CLOSED;
		}
		send(PlayerListener.CLOSED, null);
	}

	public synchronized long setMediaTime(long now) {
		mediaTime = Math.max(0, Math.min(duration, now));
		if (state == STARTED) {
			run();
		}
		return mediaTime;
	}

	public synchronized long getMediaTime() {
		if (state != STARTED) {
			return mediaTime;
		}
		return Math.min(duration, mediaTime + (System.currentTimeMillis() - startedAt) * 1000);
	}

	public synchronized int getState() {
		return state;
	}

	public long getDuration() {
		return duration;
	}

	public String getContentType() {
		return type;
	}

	/** Plays once. */
	public void setLoopCount(int count) {
	}

	public void addPlayerListener(PlayerListener l) {
		listeners.addElement(l);
	}

	public void removePlayerListener(PlayerListener l) {
		listeners.removeElement(l);
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public Control getControl(String name) {
		if (name.endsWith("VolumeControl") || name.endsWith("VideoControl") && type.startsWith("video/")) {
			return this;
		}
		return null;
	}

	// VolumeControl

	public int setLevel(int l) {
		l = Math.max(0, Math.min(100, l));
		if (l != level) {
			level = l;
			send(PlayerListener.VOLUME_CHANGED, this);
		}
		return level;
	}

	public int getLevel() {
		return level;
	}

	public void setMute(boolean mute) {
		muted = mute;
	}

	public boolean isMuted() {
		return muted;
	}

	// VideoControl: there is no picture to show

	public Object initDisplayMode(int mode, Object arg) {
		return null;
	}

	public void setDisplayLocation(int x, int y) {
	}

	public void setDisplaySize(int width, int height) {
	}

	public void setDisplayFullScreen(boolean fullScreenMode) {
	}

	public void setVisible(boolean visible) {
	}
}
