package com.daltelor.player;

/**
 * A listener for specific errors or events like a clip has finished.
 * 
 * <p>
 * You also need to implement the component listener methods even if you
 * won't use it, because ZenPlayer extends of UICanvas.
 *
 */
public interface ZenPlayerListener {
    /** Predefined error code */
    public static final int ERR_UNKNOWN = 0;
	/** Predefined error code */
	public static final int ERR_NO_MEDIA = 100;
	/** Predefined error code */
	public static final int ERR_MEDIA_EXCEPTION = 101;
	/** Predefined error code */
	public static final int ERR_IO_ERROR = 102;
	/** Predefined error code */
	public static final int ERR_INVALID_STATE = 103;
	
	/**
	 * Called if an {@link Exception} has occurred.
	 * 
	 * <p>
	 * DO NOT call the {@link ZenPlayer#unloadWindows()}
	 * method here, which would cause infinite recursion!
	 * </p>
	 * @param code the error code
	 * @param message the error message
	 * @param e the exception that has occured, it may be <code>null</code> if there was a specific error which isn't thrown by an exception
	 */
	public void onZenPlayerError(int code, String message, Exception e);
	
	/**
	 * This method is called if a media clip has finished.
	 * <p>
	 * <b><i>Be careful with this event</i></b> as it doesn't check the number of
	 * clips that are still left in the list and has the possibility to exceed the list
	 * size. Perform a necessary length check if you access the media list from within this
	 * method!
	 * <p>If no further media is registered you will have to dismiss it!
	 * If you push another page as current then you can do this
	 * only after the player has finished. To call dismiss, call
	 * {@link ZenPlayer#unloadWindows()}. This is not possible
	 * in this method however. There is a synchronization collision
	 * between the thread that started the media we're in now,
	 * and the thread we're going to run now, causing a deadlock
	 * leading to forever blocking VM.</p>
	 */
	public void onMediaPlayTerminate(long min, long max, ZenMedia media);
}
