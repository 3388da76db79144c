package com.solbevik.player;

import com.solbevik.ui.Component;
import com.solbevik.ui.ComponentEvent;

/**
 * An event which indicates that the state of the source media player has changed
 * 
 *
 */
public class MediaPlayerEvent extends ComponentEvent {

	/** See this::getID() for event IDs */
	public static final int MEDIAPLAYER_FIRST = 700;
	public static final int MEDIAPLAYER_LAST = 709;

	/* Media player specific events */
	public static final int MEDIAPLAYER_REALIZE_BEGUN = MEDIAPLAYER_FIRST;
	public static final int MEDIAPLAYER_REALIZE_END = MEDIAPLAYER_FIRST + 1;
	public static final int MEDIAPLAYER_PREFETCH_BEGUN = MEDIAPLAYER_FIRST + 2;
	public static final int MEDIAPLAYER_PREFETCH_END = MEDIAPLAYER_FIRST + 3;
	public static final int MEDIAPLAYER_PLAY_END = MEDIAPLAYER_FIRST + 4;
	public static final int MEDIAPLAYER_DEALLOCATE_BEGUN = MEDIAPLAYER_FIRST + 5;
	public static final int MEDIAPLAYER_DEALLOCATE_END = MEDIAPLAYER_FIRST + 6;
	public static final int MEDIAPLAYER_CLOSED = MEDIAPLAYER_FIRST + 7;
	public static final int MEDIAPLAYER_STOPPED = MEDIAPLAYER_FIRST + 8;
	public static final int MEDIAPLAYER_PAUSED = MEDIAPLAYER_FIRST + 9;

	/**
	 * Constructs an MediaPlayerEvent object.
	 * 
	 * @param source
	 * the Component that originated the event
	 * @param id
	 * an integer indicating the type of event. For information
	 * on allowable values, see the class description for
	 * MediaPlayerEvent
	 */
	public MediaPlayerEvent(Component source, int id) {
		super(source, id);
	}

}
