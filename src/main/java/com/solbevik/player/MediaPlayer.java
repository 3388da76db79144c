/*
 * Drives an MMAPI Player through its lifecycle for a UI component and turns the steps and player
 * callbacks into MediaPlayerEvents. construct() builds the Player from the source URI, then
 * realize(), prefetch() and start() each record the step in attemptedState and post events that
 * dispatchEvent hands to registered MediaPlayerListeners. Subclasses supply playMediaImpl, which
 * playMedia runs on a new thread when no player exists yet. On each STARTED callback a Timer
 * reports the media time once a second to the TimeBaseListener; stopMedia cancels it and closes
 * and drops the player, so the next play builds a new one.
 */
package com.solbevik.player;

import com.solbevik.Settings;
import com.solbevik.io.file.JarFile;
import com.solbevik.io.file.LocalFile;
import com.solbevik.ui.Component;
import com.solbevik.ui.Event;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

/**
 * An abstract class used to handle the underlying logic of a media player
 *
 */
public abstract class MediaPlayer extends Component implements
		PlayerListener, PlayerController, Runnable {

	protected Player player = null;
	protected VideoControl vidCntl = null;
	protected VolumeControl volCntl = null;
	protected TimeBaseListener tbListener = null;
	protected Timer timer = new Timer();
	protected TimerTask task = null;
	/**
	 * Position in microseconds, as MMAPI's setMediaTime expects; it is applied on the next start
	 * or seek, not immediately.
	 */
	protected long mediaTime = 0;
	private int videoWidth;
	private int videoHeight;

	protected String uri;

	protected boolean isFullScreen = false;

	private boolean isThreading = false;

	/**
	 * Set only in construct, and only for rtsp: sources.
	 */
	private boolean streaming = false;

	/** enum states */
	protected int attemptedState;
	/**
	 * Values outside the Player state constants, so both can share attemptedState.
	 */
	protected static final int STATE_VIDEO_CONTROL = 5000;
	protected static final int STATE_VOLUME_CONTROL = 5001;
	protected static final int STATE_SET_MEDIA_TIME = 5002;

	/** @see MediaPlayerListener */
	private Vector mediaPlayerListeners = new Vector(0);

	/**
	 * In the case when we register a listener to the player
	 * before construct() is called, we add them here, and then get added to
	 * Player during construct
	 * 
	 */
	private Vector playerListeners = new Vector(0);

	/** Volume ranges between 0-100 */
	public static int volume = 50;

	/**
	 * Construct a MediaPlayer.
	 *
	 * @param x
	 *            the screen location of the player
	 * @param y
	 *            the screen location of the player
	 * @param w
	 *            the width of the player
	 * @param h
	 *            the height of the player
	 * @param listener
	 *            the timebase listener
	 */
	public MediaPlayer(int x, int y, int w, int h, TimeBaseListener listener) {
		setLocation(x, y);
		setVideoWidth(w);
		setVideoHeight(h);
		// May be null; every use other than the timer task checks for null first.
		tbListener = listener;
	}

	public void setFullScreen(boolean fullScreen) {
		isFullScreen = fullScreen;
	}

	/**
	 * Releases the timer, controls, player and listeners before the superclass's own teardown.
	 */
	public void destroy() {
		if (timer != null) {
			timer.cancel();
		}

		timer = null;
		task = null;
		tbListener = null;
		vidCntl = null;
		volCntl = null;
		if (player != null) {
			player.close();
		}
		player = null;

		mediaPlayerListeners.removeAllElements();
		mediaPlayerListeners = null;

		super.destroy();
	}

	public void addMediaPlayerListener(MediaPlayerListener l) {
		mediaPlayerListeners.addElement(l);
		// Bit 0x40 turns on media-player event dispatch in dispatchEvent;
		// removeMediaPlayerListener clears it once the list is empty.
		eventMask |= 0x40L;
	}

	public void removeMediaPlayerListener(MediaPlayerListener l) {
		mediaPlayerListeners.removeElement(l);
		if (mediaPlayerListeners.size() == 0) {
			eventMask &= ~0x40L;
		}
	}

	public MediaPlayerListener[] getMediaPlayerListeners() {
		int n = mediaPlayerListeners.size();
		// Returns null, not an empty array, when no listener is registered.
		if (n > 0) {
			MediaPlayerListener[] l = new MediaPlayerListener[n];
			for (int i = 0; i < n; i++) {
				l[i] = (MediaPlayerListener) mediaPlayerListeners.elementAt(i);
			}
			return l;
		} else {
			return null;
		}
	}

	public void dispatchEvent(Event e) {
		// Media-player events go to the listeners only while the 0x40 bit is set; otherwise, and
		// for every other event, the superclass handles it.
		if ((eventMask & 0x40L) == 0x40L && e instanceof MediaPlayerEvent) {
			processMediaPlayerEvent((MediaPlayerEvent) e);
		} else {
			super.dispatchEvent(e);
		}
	}

	protected void processMediaPlayerEvent(MediaPlayerEvent e) {
		int n = mediaPlayerListeners.size();
		for (int i = 0; i < n; i++) {
			MediaPlayerListener l = (MediaPlayerListener) mediaPlayerListeners
					.elementAt(i);
			// Each listener gets the callback for the event's ID in registration order; IDs not
			// listed here are ignored.
			switch (e.getID()) {
			case MediaPlayerEvent.MEDIAPLAYER_REALIZE_BEGUN:
				l.realizeBegun(e);
				break;
			case MediaPlayerEvent.MEDIAPLAYER_REALIZE_END:
				l.realizeEnd(e);
				break;
			case MediaPlayerEvent.MEDIAPLAYER_PREFETCH_BEGUN:
				l.prefetchBegun(e);
				break;
			case MediaPlayerEvent.MEDIAPLAYER_PREFETCH_END:
				l.prefetchEnd(e);
				break;
			case MediaPlayerEvent.MEDIAPLAYER_PLAY_END:
				l.playEnd(e);
				break;
			case MediaPlayerEvent.MEDIAPLAYER_DEALLOCATE_BEGUN:
				l.deallocateBegun(e);
				break;
			case MediaPlayerEvent.MEDIAPLAYER_DEALLOCATE_END:
				l.deallocateEnd(e);
				break;
			case MediaPlayerEvent.MEDIAPLAYER_CLOSED:
				l.closed(e);
				break;
			case MediaPlayerEvent.MEDIAPLAYER_STOPPED:
				l.stopped(e);
				break;
			case MediaPlayerEvent.MEDIAPLAYER_PAUSED:
				l.paused(e);
				break;
			}
		}
	}

	public void setSource(String uri) {
		this.uri = uri;
	}

	public long getMediaTime() {
		if (player == null)
			return 0;
		return player.getMediaTime();
	}

	public long getDuration() {
		if (player == null)
			return 0;
		return player.getDuration();
	}

	public void setMediaTime(long time) {
		// Only stores the position; a running player is not seeked until the REALIZED branch of
		// playMedia or a subclass applies it.
		this.mediaTime = time;
	}

	public void paint(Graphics g) {
	}

	public int getHeight() {
		return getVideoHeight();
	}

	public int getWidth() {
		return getVideoWidth();
	}

	public boolean isPlaying() {
		// True whenever a player object exists, including a paused or merely realized one.
		return player != null;
	}

	public boolean isStreaming() {
		return streaming;
	}

	public void hideVideo() {
		if (vidCntl != null) {
			vidCntl.setVisible(false);
		}
	}

	public void unHideVideo() {
		if (vidCntl != null) {
			vidCntl.setVisible(true);
		}
	}

	/**
	 * Increase the media's volume an amount
	 *
	 * @param c
	 *            the Component making the request
	 * @param amount
	 *            the amount increased
	 */
	public void increaseMediaVolume(Component c, int amount) {
		// Without a VolumeControl the stored volume is left unchanged.
		if (volCntl == null) {
			return;
		}

		// Clamped to 100, e.g. 95 + 10 gives 100.
		volume = Math.min(100, volume + amount);

		volCntl.setLevel(volume);
	}

	/**
	 * Decrease the media's volume an amount
	 *
	 * @param c
	 *            the Component making the request
	 * @param amount
	 *            the amount decreased
	 */
	public void decreaseMediaVolume(Component c, int amount) {
		if (volCntl == null) {
			return;
		}
		// Clamped to 0, e.g. 5 - 10 gives 0.
		volume = Math.max(0, volume - amount);
		volCntl.setLevel(volume);
	}

	public final void run() {
	}

	public void playMedia(Component c) {
		// With no player, the whole build-and-start sequence runs on a new thread so the caller is
		// not blocked by realize and prefetch.
		if (!isPlaying()) {
			Thread t = new Thread(new Runnable() {
				public void run() {
					playMediaImpl();
				}
			});
			t.start();
		} else if (player.getState() == Player.REALIZED) {
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						prefetch();
						player.setMediaTime(mediaTime);
						start();
					} catch (MediaException e) {
						if (tbListener != null) {
							tbListener.onException(e, null);
						}
					}
				}
			});
			t.start();

		} else if (player.getState() == Player.PREFETCHED) {
			try {
				player.start();
			} catch (MediaException e) {
				stopMedia(this);
				if (tbListener != null) {
					tbListener.onException(e, null);
				}
			}
		}
	}

	protected abstract void playMediaImpl();

	/**
	 * Keeps the player object, so a later playMedia resumes through the REALIZED branch instead of
	 * rebuilding it.
	 */
	public void releaseMedia(Component c) {
		try {
			if (player != null) {
				stop();
				if (timer != null) {
					timer.cancel();
				}

				// Deallocate moves a prefetched player back to REALIZED.
				if (player.getState() == Player.PREFETCHED) {
					deallocate();
				}
			}
		} catch (MediaException e) {
			stopMedia(this);
			if (tbListener != null) {
				tbListener.onException(e, null);
			}
		}
	}

	/**
	 * Stop the media.
	 *
	 * @param c
	 *            the Component making the request
	 */
	public void stopMedia(Component c) {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		task = null;

		// The controls belong to this player, so they are dropped together with it.
		if (player != null) {
			volCntl = null;
			vidCntl = null;

			// The finally block clears player even if close throws, so isPlaying reports false
			// afterwards.
			try {
				close();
			} finally {
				player = null;
			}
		}

		this.repaint();
	}

	/**
	 * Pause the media.
	 *
	 * @param c
	 *            the Component making the request
	 */
	public void pauseMedia(Component c) {
		try {
			if (player != null) {
				player.stop();
				Component.postEvent(new MediaPlayerEvent(this,
						MediaPlayerEvent.MEDIAPLAYER_PAUSED));
				// The cancelled timer is replaced by startTimerUpdater when the player reports
				// STARTED again.
				if (timer != null) {
					timer.cancel();
				}
			}
		} catch (MediaException e) {
			stopMedia(this);
			if (tbListener != null) {
				tbListener.onException(e, null);
			}
		}
	}

	public void playerUpdate(Player player, String event, Object data) {
		// STOPPED and CLOSED are only forwarded as events; END_OF_MEDIA also tears the player down
		// through stopMedia before notifying.
		if (event.equals(PlayerListener.STARTED)) {
			startTimerUpdater();
		} else if (event.equals(PlayerListener.END_OF_MEDIA)) {
			stopMedia(this);
			hideVideo();
			if (tbListener != null) {
				tbListener.mediaHasStopped();
			}
			Component.postEvent(new MediaPlayerEvent(this,
					MediaPlayerEvent.MEDIAPLAYER_PLAY_END));
		} else if (event.equals(PlayerListener.CLOSED)) {
			Component.postEvent(new MediaPlayerEvent(this,
					MediaPlayerEvent.MEDIAPLAYER_CLOSED));
		} else if (event.equals(PlayerListener.STOPPED)) {
			Component.postEvent(new MediaPlayerEvent(this,
					MediaPlayerEvent.MEDIAPLAYER_STOPPED));
		}
	}

	/**
	 * Reports the media time to the timebase listener once a second.
	 */
	private void startTimerUpdater() {
		// The task checks player on each run because stopMedia may null it between ticks.
		task = new TimerTask() {
			public void run() {
				if (player != null) {
					tbListener.updateMediaTime(player.getMediaTime());
				}
			}
		};
		/** in case gets called twice by the player manager */
		if (timer != null) {
			timer.cancel();
		}
		// A cancelled Timer cannot schedule again, so a new one is made each time; the first
		// report is immediate, then every 1000 ms.
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Synchronized with rewindMedia so two seeks cannot interleave their stop, seek and start
	 * steps.
	 */
	public synchronized boolean fastForwardMedia(Component c, long seconds) {
		if (player != null) {
			try {
				player.stop();
				if (timer != null) {
					timer.cancel();
				}
				timer = null;
				// Seconds become microseconds: at 3,000,000 with seconds = 10 the new time is
				// 13,000,000.
				mediaTime = player.getMediaTime() + (seconds * 1000000);
				player.setMediaTime(mediaTime);
				player.start();
				startTimerUpdater();
			} catch (Exception e) {
				stopMedia(this);
				if (tbListener != null) {
					tbListener.onException(e, null);
				}
				return false;
			}
		}
		// Also returns true when there is no player and nothing was done.
		return true;
	}

	public synchronized boolean rewindMedia(Component c, long seconds) {
		if (player != null) {
			try {
				player.stop();
				if (timer != null) {
					timer.cancel();
				}
				timer = null;
				// At 2,000,000 with seconds = 5 this gives -3,000,000, passed to setMediaTime as
				// is.
				mediaTime = player.getMediaTime() - (seconds * 1000000);
				player.setMediaTime(mediaTime);
				player.start();
				startTimerUpdater();
			} catch (Exception e) {
				stopMedia(this);
				if (tbListener != null) {
					tbListener.onException(e, null);
				}
				return false;
			}
		}
		return true;
	}

	protected String getAttemptedState() {
		switch (attemptedState) {
		case Player.REALIZED:
			return "REALIZE";
		case Player.PREFETCHED:
			return "PREFETCH";
		case Player.STARTED:
			return "START";
		case STATE_VIDEO_CONTROL:
			return "VIDEO_CONTROL";
		case STATE_VOLUME_CONTROL:
			return "VOLUME_CONTROL";
		case STATE_SET_MEDIA_TIME:
			return "SET_MEDIA_TIME";
		default:
			// Also returned before any step has been tried, when attemptedState is still 0.
			return "UNKNOWN";
		}
	}

	/**
	 * Creates an instance of a player from a local file or remote uri
	 *
	 * @exception MediaException
	 * @exception IOException
	 */
	public void construct() throws IllegalStateException, MediaException,
			IOException {
		// A second construct without stopMedia in between is refused.
		if (player != null) {
			throw new IllegalStateException();
		}

		// The source is chosen by URI prefix; a null uri throws NullPointerException here.
		if (uri.startsWith("rtsp:")) {
			streaming = true;
			player = Manager.createPlayer(uri);
		} else if (uri.startsWith("http:")) {
			player = Manager.createPlayer(uri);
		} else if (uri.startsWith("file:")) {
			LocalFile file = new LocalFile(uri);
			player = Manager.createPlayer(file.getAsInputStream(),
					Settings.LOCAL_VIDEO_MIME);
		} else {
			// Any other string is treated as a resource path inside the application's jar, with
			// "/" added in front.
			JarFile file = new JarFile(uri);
			player = Manager.createPlayer(file.getAsInputStream(),
					Settings.LOCAL_VIDEO_MIME);
		}

		player.addPlayerListener(this);

		/** are there listener registered before construct? add them now */
		for (int i = 0; i < playerListeners.size(); i++) {
			// Listeners queued by addPlayerListener while no player existed are attached now,
			// after this object.
			player.addPlayerListener((PlayerListener)playerListeners.elementAt(i));
		}
		// Cleared so the queue stays empty while this player is in use.
		playerListeners.removeAllElements();
	}

	public void realize() throws MediaException {
		if (player == null) {
			throw new IllegalStateException();
		}
		// Set before the call so an exception from realize reports this step; the END event is
		// posted only if realize returns.
		attemptedState = Player.REALIZED;
		Component.postEvent(new MediaPlayerEvent(this,
				MediaPlayerEvent.MEDIAPLAYER_REALIZE_BEGUN));
		player.realize();
		Component.postEvent(new MediaPlayerEvent(this,
				MediaPlayerEvent.MEDIAPLAYER_REALIZE_END));
	}

	public void prefetch() throws MediaException {
		if (player == null) {
			throw new IllegalStateException();
		}
		attemptedState = Player.PREFETCHED;
		Component.postEvent(new MediaPlayerEvent(this,
				MediaPlayerEvent.MEDIAPLAYER_PREFETCH_BEGUN));
		player.prefetch();
		Component.postEvent(new MediaPlayerEvent(this,
				MediaPlayerEvent.MEDIAPLAYER_PREFETCH_END));
	}

	public void start() throws MediaException {
		if (player == null) {
			throw new IllegalStateException();
		}
		attemptedState = Player.STARTED;
		player.start();
	}

	/**
	 * No event is posted here; a STOPPED event comes through playerUpdate.
	 */
	public void stop() throws MediaException {
		if (player == null) {
			throw new IllegalStateException();
		}
		player.stop();
	}

	public void deallocate() {
		if (player == null) {
			throw new IllegalStateException();
		}
		Component.postEvent(new MediaPlayerEvent(this,
				MediaPlayerEvent.MEDIAPLAYER_DEALLOCATE_BEGUN));
		player.deallocate();
		Component.postEvent(new MediaPlayerEvent(this,
				MediaPlayerEvent.MEDIAPLAYER_DEALLOCATE_END));
	}

	public void close() {
		if (player == null) {
			throw new IllegalStateException();
		}
		player.close();
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	public void addPlayerListener(PlayerListener listener) {
		if (player != null) {
			player.addPlayerListener(listener);
		} else {
			// Queued until the next construct, including after stopMedia has dropped the player.
			playerListeners.addElement(listener);
		}
	}

}
