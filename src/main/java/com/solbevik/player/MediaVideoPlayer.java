package com.solbevik.player;

import com.solbevik.ui.UICanvas;

import javax.microedition.media.MediaException;
import javax.microedition.media.control.FramePositioningControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

/**
 * This class mainly handles the logic involved with placing the video control and fullscreen mode, as well as logic in
 * terms of seeking at a particular place in the media.
 *
 *
 */
public class MediaVideoPlayer extends MediaPlayer {

	private FramePositioningControl fposCntl = null;
	private boolean audioOnly;

	/**
	 * Default constructor
	 *
	 * @param x
	 * the coordinate of the Player on the screen
	 * @param y
	 * the coordinate of the Player on the screen
	 * @param w
	 * the width of the player on the screen
	 * @param h
	 * the height of the player on the screen
	 * @param listener
	 * the TimeBaseListener which can be used by an interested party
	 * to query the state of the media playback
	 * @see TimeBaseListener
	 */
	public MediaVideoPlayer(int x, int y, int w, int h,
			TimeBaseListener listener) {
		super(x, y, w, h, listener);
	}

	/**
	 * Set the player as an audio only player
	 */
	public void setAudioOnly() {
		// Nothing clears this flag once it is set.
		audioOnly = true;
	}

	/**
	 * Runs on the thread started by playMedia(). Controls are fetched only after realize(). The
	 * seek happens while prefetched, so playback begins at mediaTime (0 if it was never set), and
	 * start() comes last.
	 */
	protected void playMediaImpl() {
		try {
			construct();
			realize();
			prefetch();

			attemptedState = STATE_SET_MEDIA_TIME;
			player.setMediaTime(mediaTime);

			/**
			 * For audio only cases. Video Control not available, but the rest of the procedure is the same.
			 */
			if (!audioOnly) {

				attemptedState = STATE_VIDEO_CONTROL;
				vidCntl = (VideoControl) player
						.getControl("VideoControl");

				if (vidCntl != null) {
					// initDisplayMode() must come before the other VideoControl calls, which throw
					// IllegalStateException until it has run.
					vidCntl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO,
							UICanvas.getCanvas());

					vidCntl.setDisplayFullScreen(isFullScreen);
					vidCntl.setDisplayLocation(getX(), getY());
					vidCntl.setDisplaySize(getVideoWidth(), getVideoHeight());

					vidCntl.setVisible(true);
				}
			}

			/* have the volume be remembered */
			attemptedState = STATE_VOLUME_CONTROL;
			volCntl = (VolumeControl) player
					.getControl("VolumeControl");
			if (volCntl != null) {
				// Applies the shared volume so the level carries over from one player to the next.
				volCntl.setLevel(MediaPlayer.volume);
			}

			start();

			/* total duration of the media */
			if (tbListener != null) {
				// The duration may be Player.TIME_UNKNOWN.
				tbListener.updateMediaDuration(player.getDuration());
			}

		} catch (MediaException e) {
			// Every failure closes the player. Only MediaException reports include the step that
			// was reached.
			stopMedia(this);
			if (tbListener != null) {
				tbListener.onException(e, "attempted state = "
						+ getAttemptedState());
			}
		} catch (Exception e) {
			stopMedia(this);
			if (tbListener != null) {
				tbListener.onException(e, null);
			}
		}
	}

}
