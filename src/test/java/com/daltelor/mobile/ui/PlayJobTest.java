package com.daltelor.mobile.ui;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import com.daltelor.mobile.MyZenMIDlet;
import com.daltelor.mobile.Phone;
import com.daltelor.mobile.ui.core.Component;

public class PlayJobTest {
	@Test
	public void scratch() throws Exception {
		Phone.signUp("player1", "abc");
		Phone.keys(new int[] { -1, -1, -1 });
		for (int i = 0; i < 2; i++) { Phone.key(-4); Thread.sleep(700); }
		Phone.waitForMode(2);
		SettingsJobsTest.dump();
		Phone.keys(new int[] { -1, -1, -2, -2, -5 });
		Phone.waitForMode(12);
		Thread.sleep(2000);
		SettingsJobsTest.dump();
		Phone.select(1);
		Thread.sleep(3000);
		Object cur = Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent();
		System.out.println("current " + cur);
		Object page = Phone.get(cur, "w");
		System.out.println("page " + page);
		for (int i = 0; i < 8; i++) { st(page); Thread.sleep(500); }
		zkey(cur, -4); zkey(cur, -5); st(page); Thread.sleep(1500); st(page);
		zkey(cur, -3); zkey(cur, -5); st(page); Thread.sleep(1500); st(page);
		zkey(cur, -1); zkey(cur, -1); st(page); zkey(cur, -2); st(page);
		zkey(cur, -4); zkey(cur, -4); zkey(cur, -5); Thread.sleep(500); st(page);
		zkey(cur, -6); Thread.sleep(2000); st(page);
		System.out.println("current " + Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent());
		SettingsJobsTest.dump();
	}

	static void zkey(Object zen, int code) throws Exception {
		java.lang.reflect.Method m = com.solbevik.ui.UICanvas.class.getDeclaredMethod("keyPressed", new Class[] { int.class });
		m.setAccessible(true);
		m.invoke(zen, new Object[] { new Integer(code) });
		Thread.sleep(200);
	}

	static void st(Object page) throws Exception {
		Object mp = Phone.get(page, "player");
		Object p = mp == null ? null : Phone.get(mp, "player");
		System.out.println("player " + (p == null ? null : ((javax.microedition.media.Player) p).getState() + " t=" + ((javax.microedition.media.Player) p).getMediaTime() + " d=" + ((javax.microedition.media.Player) p).getDuration())
				+ " pbar " + ((com.solbevik.ui.Component) Phone.get(page, "pbar")).getWidth() + " vol " + Phone.get(page, "vol") + " mvol " + com.solbevik.player.MediaPlayer.volume);
	}
}
