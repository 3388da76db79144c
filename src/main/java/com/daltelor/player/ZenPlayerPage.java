package com.daltelor.player;

import com.solbevik.player.MediaPlayerEvent;
import com.solbevik.player.MediaPlayerListener;
import com.solbevik.player.MediaVideoPlayer;
import com.solbevik.player.TimeBaseListener;
import com.solbevik.ui.Bounds;
import com.solbevik.ui.Component;
import com.solbevik.ui.ExtendedKeyEvent;
import com.solbevik.ui.ExtendedKeyListener;
import com.solbevik.ui.JarImage;
import com.solbevik.ui.MenuItem;
import com.solbevik.ui.Page;
import com.solbevik.ui.Pane;
import com.solbevik.ui.SoftKeyAction;
import com.solbevik.ui.SoftKeyBar;
import com.solbevik.ui.SoftKeyEvent;
import com.solbevik.ui.SoftKeyLabel;
import com.solbevik.ui.SoftKeyListener;
import com.solbevik.ui.TextSystem;
import com.solbevik.ui.UICanvas;
import com.solbevik.ui.Window;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.media.MediaException;
import javax.microedition.media.TimeBase;

public final class ZenPlayerPage extends Page implements TimeBaseListener, AnimationListener, MediaPlayerListener {

	ZenPlayerListener zenPlayerListener = null;
	
	// Component for holding the video
	MediaVideoPlayer player;
	
	// the Media to work for, from an external list
	ZenMedia[] media = null;
	
	// current media index in the list
	int currentMedia = 0;
	
	VolumePane vpane; // volume indicator
	static final int VOL_MIN = 0;
	static final int VOL_MAX = ResourceCommon.IMG_VOL.length;
	/**
	 * Static, so the level is shared by every page and kept when a new page is built. With 5
	 * images the start is 5>>1 = 2 bars lit.
	 */
	static int vol = VOL_MAX >> 1;

	JarImage[] volind = new JarImage[VOL_MAX]; // 0 based
	
	ButtonPane bpane;		// panel to hold buttons	
	MenuItem play,pause,stop,prev,next; // buttons
	Pane pbar; // progress bar dimension manager
	
	private int maxPbarWidth;
	
	private long lastMediatime = 0;
	
	private long mediaProgress = 0; // current media progress
	private long mediaDuration = 0;
	
	Bounds flushLimiterReference = null;

	SoftKeyLabel backSoftKey = null;

	private boolean notified;
	private Animation animation;

	public ZenPlayerPage() throws IOException {
		// set up background component
		// this component has been read from JAR
		JarImage cntlBkgnd = new JarImage(ResourceCommon.IMG_CONTROL_BACKGROUND);
		cntlBkgnd.setLocation(Resource240x320.POS_CONTROL_BACKGROUND_X,Resource240x320.POS_CONTROL_BACKGROUND_Y);
		this.add(cntlBkgnd);
		// The area from the top of the control background to the bottom of the page. It is
		// assigned to flushLimiter only in prefetchEnd, for video media.
		flushLimiterReference = new Bounds(0,cntlBkgnd.getY(),w,h-cntlBkgnd.getY());
		
		player = new MediaVideoPlayer(Resource240x320.POS_VIDEO_X,Resource240x320.POS_VIDEO_Y,Resource240x320.VIDEO_WIDTH,Resource240x320.VIDEO_HEIGHT,this);
		player.addMediaPlayerListener(this);

		TextSystem loading = new TextSystem(ResourceCommon.TEXT_LOADING,ResourceCommon.TEXT_LOADING_FONT);
		loading.setColor(0xffffff);
		loading.setLocation(0, 116);
		loading.setAnchor(HCENTER_ANCHOR|VCENTER_ANCHOR);
		loading.setAlignment(HCENTER_ALIGNMENT);
		this.add(loading);

		// set up softkey bar at the bottom
		SoftKeyBar softKeyBar = new SoftKeyBar(Resource240x320.SOFTKEY_BAR_H);
		softKeyBar.add(new JarImage(ResourceCommon.SOFTKEY_BAR_IMAGE));

		backSoftKey = new SoftKeyLabel(ResourceCommon.SOFTKEY_BACK_SIDE,null);
		TextSystem backText = new TextSystem(ResourceCommon.SOFTKEY_BACK_LABEL,ResourceCommon.SOFTKEY_FONT);
		backText.setOffsetY(4);
		backText.setColor(ResourceCommon.SOFTKEY_TEXT_COLOR);
		backText.setWrap(false);
		backSoftKey.add(backText);
		this.addSoftKeyListener(backSoftKey);
		softKeyBar.add(backSoftKey);
		
		// add soft key bar to the page
		this.add(softKeyBar);

		// set up progress bar
		// bar only contain rectangle present as fill color
		// we used progress pane to contain and manage it's progress
		JarImage pbarImg = new JarImage(ResourceCommon.IMG_PROGRESS_BAR);
		maxPbarWidth = pbarImg.getWidth();
		// The pane starts at width 0 and the image height. Its width is the progress shown, scaled
		// against maxPbarWidth.
		pbar = new Pane(0,pbarImg.getHeight());
		pbar.add(pbarImg);
		pbar.setLocation(cntlBkgnd.getX()+Resource240x320.POS_PROGRESS_BAR_X,cntlBkgnd.getY()+Resource240x320.POS_PROGRESS_BAR_Y);
		this.add(pbar);

		// add buttons to the page
		bpane = new ButtonPane(Resource240x320.POS_BUTTON_PANE_W,Resource240x320.POS_BUTTON_PANE_H);
		bpane.setLocation(cntlBkgnd.getX()+Resource240x320.POS_BUTTON_PANE_X,cntlBkgnd.getY()+Resource240x320.POS_BUTTON_PANE_Y);
		this.add(bpane);
		this.addExtendedKeyListener(bpane);
		this.addSoftKeyListener(bpane);

		// play button
		play = new MenuItem(new JarImage(ResourceCommon.IMG_PLAY),null,true);
		play.setAnchor(HCENTER_ANCHOR|VCENTER_ANCHOR);
		play.setLocation(Resource240x320.POS_PLAY_X,Resource240x320.POS_PLAY_Y);
		bpane.add(play);

		// set focus on this button
		bpane.setComponentInFocus(0);

		// pause button
		pause = new MenuItem(new JarImage(ResourceCommon.IMG_PAUSE),null,false);
		pause.setAnchor(HCENTER_ANCHOR|VCENTER_ANCHOR);
		pause.setLocation(Resource240x320.POS_PAUSE_X,Resource240x320.POS_PAUSE_Y);
		bpane.add(pause);

		// stop button
		stop = new MenuItem(new JarImage(ResourceCommon.IMG_STOP),null,false);
		stop.setAnchor(HCENTER_ANCHOR|VCENTER_ANCHOR);
		stop.setLocation(Resource240x320.POS_STOP_X,Resource240x320.POS_STOP_Y);
		bpane.add(stop);

		// set correct tab order for buttons
		play.setPrevious(stop);
		// The buttons form a ring, play to pause to stop and back to play, so left and right
		// always wrap.
		play.setNext(pause);
		pause.setPrevious(play);
		pause.setNext(stop);
		stop.setPrevious(pause);
		stop.setNext(play);

		// set up volume indicator
		// volume indicator is local Pane component which holds <VOL_MAX> number
		// of volume images
		// 1. using key up - each press to key up will unhide one volume image
		// 2. using key down - each press to key down will hide one volume image
		vpane = new VolumePane(Resource240x320.POS_VOL_PANE_W,Resource240x320.POS_VOL_PANE_H);
		vpane.setLocation(cntlBkgnd.getX()+Resource240x320.POS_VOL_PANE_X,cntlBkgnd.getY()+Resource240x320.POS_VOL_PANE_Y);
		
		for(int i=0;i<VOL_MAX;i++) {
			volind[i] = new JarImage(ResourceCommon.IMG_VOL[i]);
			volind[i].setAnchor(HCENTER_ANCHOR|BOTTOM_ANCHOR);
			volind[i].setLocation(Resource240x320.POS_VOL_X[i],Resource240x320.POS_VOL_Y[i]);
			// Images 0 to vol-1 are lit, so the bar count always matches vol.
			if(i+1<=vol) {
				volind[i].setVisible(true);
			}
			else {
				volind[i].setVisible(false);
			}
			vpane.add(volind[i]);
		}
		
		this.add(vpane);
		// allow volume pane to fire extended key event
		this.addExtendedKeyListener(vpane);
	}
	
	public void addZenPlayerListener(ZenPlayerListener listener) {
		zenPlayerListener = listener;
	}

	public void initialize(Vector data) {

		this.setBackgroundColor(ResourceCommon.COLOR_BACKGROUND);	
	}

	protected void setBackSoftKeyAction(SoftKeyAction action) {
		if(backSoftKey != null) {
			backSoftKey.setAction(action);
		}
	}
	
	protected void registerMedia(ZenMedia[] media) throws IllegalArgumentException {
		// robust, let the user set a null value
		this.media = media;
		
		if(media != null) {
			// A non-null array must hold an entry at currentMedia, which starts at 0. An empty
			// array throws here.
			player.setSource(media[currentMedia].uri);
			if(!media[currentMedia].enableVideo) {
				// set audio only, even if there is video frame in this media
				player.setAudioOnly();
			}
		}
	}
	
	/**
	 * This method is responsible to start the player, only if the media autoplay it's value
	 * as true
	 */
	public void onShowNotify() {
		// Auto play runs only on the first show. Later shows do not restart playback.
		if(!notified) {
			notified = true;
			// do auto play
			doAutoPlay();
		}
	}

	/**
	 * Do auto play the player
	 */
	private void doAutoPlay() {
		if(media != null && media[currentMedia].autoPlay) {
			loadWaitAnimation();
			// set up video resizing stuff
			// has local impact on the player
			setUpVideoSize();

			// reset progress bar
			resetProgressBar();

			// start media play
			player.playMedia(this);

			// The window background is set to -1 while playing. Pause and stop put
			// COLOR_BACKGROUND back.
			if(parent != null) {
				((Window)parent).setBackgroundColor(-1);
			}
		}
	}
	
	private void loadWaitAnimation() {
		// The previous animation is halted and removed first, so only one is shown at a time.
		unloadAnimation();
		if(media[currentMedia].connectingAnimation != null) {
			try {
				// The class needs an accessible no-arg constructor and must be both an Animation
				// and a Component, or the casts below throw.
				animation = (Animation)media[currentMedia].connectingAnimation.newInstance();
				animation.addAnimationListener(this);
				Component c = (Component)animation;
				c.setLocation(0,116);
				c.setAnchor(HCENTER_ANCHOR|VCENTER_ANCHOR);
				c.setAlignment(HCENTER_ALIGNMENT);
				this.add(c);
				animation.start();
				repaint();
			}
			catch(InstantiationException  e) {
				// Reflection failures are rethrown unchecked, since this method declares no
				// checked exceptions.
				throw new RuntimeException();
			}
			catch(IllegalAccessException e) {
				throw new RuntimeException();
			}
		}
	}
	
	private void setUpVideoSize() {
		
		// resize the video view port only for best fit
		if(media[currentMedia].bestFit) {
			float w,h,aspect;
		
		w = player.getVideoWidth();
		h = player.getVideoHeight();
		
		// Float division. A 176x144 video gives 0.818, which at a screen width of 240 makes the
		// height 196.
		aspect = h/w;
		
		// make position at 0,0
		player.setLocation(0,0);
		
		// calculate with full width and compute with aspect height
		player.setVideoWidth(UICanvas.SCREENW);
		player.setVideoHeight((int)(UICanvas.SCREENW*aspect));
			
		}
	}
	
	/**
	 * Sets the progress bar to the current running duration of media playback
	 * @param curtime - current running duration of the media playback
	 */
	public void updateMediaTime(final long curtime) {
		// Times of zero or less and repeats of the last time are dropped, so there is no needless
		// resize or repaint.
		if(curtime <= 0) return;
		if(curtime == lastMediatime) return;
		
		lastMediatime = curtime;
		
		// The duration is fetched once, while it is still 0, and kept after that. A value of 0 or
		// less leaves the bar alone.
		if(mediaDuration == 0) {
			mediaDuration = player.getDuration();
		}
		
		// progress is the media time reported
		mediaProgress = curtime;

		if(mediaDuration > 0 && mediaProgress > 0) {
			// The float cast keeps the ratio from being cut to 0 by integer division. For example,
			// with a 200 px bar, 30 of 120 gives a width of 50.
			float barwidth = maxPbarWidth * ((float)mediaProgress/mediaDuration);
			
			pbar.setWidth((int)barwidth);
			// force repaint
			repaint();
		}
	}

	public void onException(Exception e,String msg) {

		int code = ZenPlayerListener.ERR_UNKNOWN;

		// Anything that is not an I/O or media exception is reported as ERR_UNKNOWN.
		if(e instanceof IOException) {
			code = ZenPlayerListener.ERR_IO_ERROR;
		}
		else if(e instanceof MediaException) {
			code = ZenPlayerListener.ERR_MEDIA_EXCEPTION;
		}

		if(zenPlayerListener != null) {
			zenPlayerListener.onZenPlayerError(code,msg,e);
		}
	}

	public void updateTimeBase(TimeBase tb) {

	}

	public void updateMediaDuration(long duration) {
	}

	/**
	 * The final update goes through updateMediaTime, so it is skipped if the duration is unknown
	 * or already shown.
	 */
	public void mediaHasStopped() {
		if(parent != null) {
			((Window)parent).setBackgroundColor(ResourceCommon.COLOR_BACKGROUND);
		}
		// manually set the last and highest media time
		updateMediaTime(mediaDuration);
	}

	private void resetProgressBar() {
		mediaProgress = 0;
		pbar.setWidth(0);
		repaint();
	}

	/**
	 * Repaint the window for a new frame is activated
	 */
	public void newFrameActivated(Animation animation) {
		repaint();
	}

	/**
	 * The connecting animation ends here. Audio-only media then gets its own animation, and video
	 * media sets flushLimiter to the area below the control background.
	 */
	public void prefetchEnd(MediaPlayerEvent e) {
		// stop doing animation
		unloadAnimation();
		
		if(!media[currentMedia].enableVideo) {
			loadAudioAnimation();
		}
		else {
			flushLimiter = flushLimiterReference;
		}
	}
	
	// not used call backs
	public void realizeBegun(MediaPlayerEvent e) {}
	public void realizeEnd(MediaPlayerEvent e) {}
	public void prefetchBegun(MediaPlayerEvent e) {}
	public void playEnd(MediaPlayerEvent e) {}
	public void deallocateBegun(MediaPlayerEvent e) {}
	public void deallocateEnd(MediaPlayerEvent e) {}
	public void closed(MediaPlayerEvent e) {}
	public void stopped(MediaPlayerEvent e) {}
	public void paused(MediaPlayerEvent e) {}
	
	
	private void loadAudioAnimation() {
		if(media[currentMedia].audioOnlyAnimation != null) {
			try {
				animation = (Animation)media[currentMedia].audioOnlyAnimation.newInstance();
				animation.addAnimationListener(this);
				Component c = (Component)animation;
				c.setLocation(0,116);
				c.setAnchor(HCENTER_ANCHOR|VCENTER_ANCHOR);
				c.setAlignment(HCENTER_ALIGNMENT);
				this.add(c);
				animation.start();
				repaint();
			}
			catch(InstantiationException  e) {
				throw new RuntimeException();
			}
			catch(IllegalAccessException e) {
				throw new RuntimeException();
			}
		}
	}
	
	private void unloadAnimation() {
		if(animation != null) {
			animation.halt();
			Component c = (Component)animation;
			remove(c);
			repaint();
		}
	}

	private class ButtonPane extends Pane implements ExtendedKeyListener,SoftKeyListener {

		private boolean isPaused = false; // if player is paused

		public ButtonPane(int w, int h) {
			super(w, h);
		}

		public void keyPressedUp(ExtendedKeyEvent e) { }
		public void keyPressedDown(ExtendedKeyEvent e) { }
		public void keyPressedLeft(ExtendedKeyEvent e) {
			this.transferFocusBackward();
		}
		public void keyPressedRight(ExtendedKeyEvent e) {
			this.transferFocus();
		}
		public void keyPressedEnter(ExtendedKeyEvent e) {
			Component focused = getComponentInFocus();

			if(focused == null) return;

			if(media == null) {
				if(zenPlayerListener != null) {
					zenPlayerListener.onZenPlayerError(ZenPlayerListener.ERR_NO_MEDIA,null,null);
				}
				return;
			}

			// Play only acts when paused, at time 0 or at the end (time equals duration). Pressing
			// it while playing mid-track does nothing.
			if(focused == play && (isPaused||player.getMediaTime() == 0||
					player.getMediaTime() == player.getDuration())) {
				
				// start animation
				loadWaitAnimation();

				// set up video resizing stuff
				// has local impact on the player
				setUpVideoSize();

				// reset progress bar
				// bypass if the player is in paused state
				// to prevent the progress bar from resetting
				if(!isPaused) {
					resetProgressBar();
				}

				// reset isPaused flag
				isPaused = false;
				
				// show the video which was hidden when playback is paused
				player.unHideVideo();
				
				// start media play
				player.playMedia(this);
				((Window)parent).setBackgroundColor(-1);
			}
			else if(focused == pause) {
				// Marks the pause so the next play is allowed mid-track and keeps the progress
				// bar.
				isPaused = true;
				player.pauseMedia(this);
				((Window)parent).setBackgroundColor(ResourceCommon.COLOR_BACKGROUND);
			}
			else if(focused == stop) {
				player.stopMedia(this);
				
				// set stopped
				mediaHasStopped();
				
				if(zenPlayerListener != null) {
					// mediaHasStopped has just moved mediaProgress to the duration when that is
					// known, so the listener gets that as progress along with the player's own
					// media time.
					zenPlayerListener.onMediaPlayTerminate(mediaProgress, player.getMediaTime(),media[currentMedia]);
				}
			}
			else if(focused == prev) {
				if(player == null) return;
				
				// Streams are not rewound or skipped.
				if(player.isStreaming()) return;
				
				if(player.rewindMedia(this,3)) {
					mediaProgress-=3000000;
					// The local progress moves by 3000000 to match the step of 3 given to the
					// player, and never goes below 0.
					mediaProgress = Math.max(0,mediaProgress);
				}
			}
			else if(focused == next) {
				if(player == null) return;
				
				if(player.isStreaming()) return;
				
				if(player.fastForwardMedia(this,3)) {
					mediaProgress+=3000000;
				}
			}
		}
		public void keyPressedBack(ExtendedKeyEvent e) {
			haltPlayer();
		}
		public void keyPressedRightSoft(SoftKeyEvent e) {
		}
		public void keyPressedLeftSoft(SoftKeyEvent e) {
			haltPlayer();
		}
	}

	private void haltPlayer() {
		if(player != null) {
			// stop the media
			player.stopMedia(this);

			// destroy the player
			player.destroy();

			if(zenPlayerListener != null) {
				// media may be null here, so the listener is given null instead of an entry.
				zenPlayerListener.onMediaPlayTerminate(mediaProgress, player.getMediaTime(),media == null ? null : media[currentMedia]);
			}
			
			// Cleared so a later back press does nothing.
			player = null;
		}
	}
	
	/**
	 * Pane to hold the visual representation of the volume of this player
	 * user can increase or decrease the volume of the player using UP or DOWN
	 * key respectively
	 * Volume value can not be less than 0 and not larger than <VOL_MAX>
	 */
	private class VolumePane extends Pane implements ExtendedKeyListener {
		public VolumePane(int w,int h) {
			super(w,h);
		}
		public void keyPressedUp(ExtendedKeyEvent e) {
			int oldvol = vol;
			
			vol = Math.min(VOL_MAX,vol+1);
			
			// vol was already raised and capped, so index vol-1 is the top lit bar; at VOL_MAX the
			// top bar is set visible again with no change.
			volind[vol-1].setVisible(true);
			
			// increase media volume
			if(oldvol != vol) {
				// Each bar is a gain step of 16, so going from 2 to 3 bars raises the volume by
				// 16. No call is made when vol was already capped.
				player.increaseMediaVolume(this,(vol-oldvol)*16);
			}
			
			repaint();
		}
		public void keyPressedDown(ExtendedKeyEvent e) {
			int oldvol = vol;
			
			if(vol>VOL_MIN) {
				// Hide before lowering vol: index vol-1 is the top lit bar. At VOL_MIN nothing is
				// lit, so the check keeps the index from going to -1.
				volind[vol-1].setVisible(false);
			}
			
			vol = Math.max(VOL_MIN,vol-1);
			
			// decrease media volume
			if(oldvol != vol) {
				// (vol-oldvol) is negative here, so calculate gain for positive value
				player.decreaseMediaVolume(this,(oldvol-vol)*16);
			}
			
			repaint();
		}
		public void keyPressedLeft(ExtendedKeyEvent e) {
		}
		public void keyPressedRight(ExtendedKeyEvent e) {
		}
		public void keyPressedEnter(ExtendedKeyEvent e) {
		}
		public void keyPressedBack(ExtendedKeyEvent e) {
		}
	}
}
