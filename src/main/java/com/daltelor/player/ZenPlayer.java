package com.daltelor.player;

import com.solbevik.ui.SoftKeyAction;
import com.solbevik.ui.SoftKeyListener;
import com.solbevik.ui.UICanvas;

import javax.microedition.midlet.MIDlet;

/**
 * Zen MIDP Media Player for MIDP 2.0
 * <p>
 * The first step is to create an {@link com.daltelor.player.ZenPlayer} object
 * and add the class by using the {@link #ZenPlayer(MIDlet, ZenPlayerListener)}
 * constructor. You can find a list of error codes in the {@link com.daltelor.player.ZenPlayerListener} class.
 * If you want to use the ZenPlayer, you have to register at least one media clip represented
 * by a {@link com.daltelor.player.ZenMedia} instance.
 *
 */
public final class ZenPlayer extends UICanvas {
	
	private ZenPlayerListener listener;

	/**
	 * Construct a ZenPlayer and open it on midlet initialized.
	 * 
	 * @param midlet
	 * @param listener
	 * @throws InstantiationException 
	 * @throws ClassNotFoundException 
	 * @throws IllegalAccessException 
	 */
	public ZenPlayer(MIDlet midlet, ZenPlayerListener listener) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		super(midlet);
		this.listener = listener;
		
		loadWindow("com.daltelor.player.ZenPlayerPage", null, false);
		if (w != null) ((ZenPlayerPage) w).addZenPlayerListener(listener);
	}
	
	public void showNotify() {
		if(w != null) ((ZenPlayerPage) w).onShowNotify();
	}
	
	public void registerMedia(final ZenMedia media) throws IllegalStateException {
		registerMedia(new ZenMedia[] {media});
	}
	
	/**
	 * Register the media list.
	 * Use this to append more items to be played in this player.
	 * @param list
	 */
	public void registerMedia(ZenMedia[] list) {
		if (w != null) ((ZenPlayerPage) w).registerMedia(list);
		else {
			if(listener != null) listener.onZenPlayerError(ZenPlayerListener.ERR_INVALID_STATE, null, null);
		}
	}
	
	public void registerSoftKeyListener(SoftKeyListener l) {
		if (w != null) w.addSoftKeyListener(l);
		else {
			if(listener != null) listener.onZenPlayerError(ZenPlayerListener.ERR_INVALID_STATE, null, null);
		}		
	}
	
	public void registerBackSoftKeyAction(SoftKeyAction action) {
		if (w != null) ((ZenPlayerPage) w).setBackSoftKeyAction(action);
		else {
			if(listener != null) listener.onZenPlayerError(ZenPlayerListener.ERR_INVALID_STATE, null, null);
		}
	}
}
