package com.daltelor.player;

public class ZenMedia {

	/**
	 * The URI should be the complete file path where the media is to be found.
	 */
	public String  uri;
	
	/**
	 * If <code>true</code>, start playing as soon as all is known.
	 * Otherwise, on the surface it is paused and you have to press play.
	 */
	public boolean autoPlay = true;
	
	/**
	 * Enable video playback support.
	 * <p>
	 * If set to <code>false</code>, the video component will be disabled.
	 * This is also automatically disabled for audio-only files like .mp3 files.
	 */
	public boolean enableVideo = true;
	
	/**
	 * If <code>true</code>, do not scale video and take its original size.
	 * <p>
	 * This is recommended to avoid scaling.
	 * There is only one method for scaling and because it is a stateless implementation
	 * we also lose quality when undoing the scaling, hence it is set to disabled by default.
	 */
	public boolean bestFit = false;
	
	/**
	 * The class of the {@link Animation} that is shown as long as the media player tries to open the connection to the file URI.
	 * <p>
	 * 	The class should be derived from {@link BusyAnimation}
	 * </p>
	 */
	public Class   connectingAnimation;
	
	/**
	 * The class of the {@link Animation} that is shown for audio-only as long as the media is playing.
	 * The media is audio-only if the format is recognized as audio, or if the media format is video
	 * but <code><i>enableVideo</i></code> was set to <code>false</code> in this object.
	 */
	public Class   audioOnlyAnimation;
	
}
