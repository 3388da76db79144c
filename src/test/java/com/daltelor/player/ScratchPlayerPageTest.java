package com.daltelor.player;
import static org.junit.Assert.*;
import org.junit.Test;
import com.daltelor.mobile.Phone;
import com.daltelor.mobile.MyZenMIDlet;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.ui.MyZenCanvas;
import com.solbevik.ui.UICanvas;
import javax.microedition.lcdui.*;
import java.lang.reflect.*;
import java.util.*;
import java.awt.image.BufferedImage;
public class ScratchPlayerPageTest {
	static Object get(Object o, Class c, String f) throws Exception { Field x = c.getDeclaredField(f); x.setAccessible(true); return x.get(o); }
	static void key(Canvas c, int k) throws Exception { Method m = UICanvas.class.getDeclaredMethod("keyPressed", int.class); m.setAccessible(true); m.invoke(c, k); Thread.sleep(150); }
	static void shot(Canvas c, String name) throws Exception {
		Image img = (Image) get(c, javax.microedition.lcdui.game.GameCanvas.class, "offscreenBuffer");
		int[] rgb = new int[240*320]; img.getRGB(rgb,0,240,0,0,240,320);
		BufferedImage bi = new BufferedImage(240,320,BufferedImage.TYPE_INT_RGB); bi.setRGB(0,0,240,320,rgb,0,240);
		javax.imageio.ImageIO.write(bi,"png",new java.io.File("/tmp/scratch/" + name + ".png"));
	}
	static javax.microedition.media.Player player() throws Exception {
		Object page = UICanvas.getCurrentWindow();
		Object mp = get(page, ZenPlayerPage.class, "player");
		return mp == null ? null : (javax.microedition.media.Player) get(mp, com.solbevik.player.MediaPlayer.class, "player");
	}
	static void open(String file, int type) throws Exception {
		final MyZenCanvas c = MyZenCanvas.getInstance();
		Hashtable h = new Hashtable();
		h.put("url", "http://127.0.0.1:" + Phone.server.getPort() + "/media/" + file);
		h.put("type_of_community", new Byte((byte) type));
		Method d = MyZenCanvas.class.getDeclaredMethod("doOperation", Operation.class, com.daltelor.mobile.ui.core.Component.class);
		d.setAccessible(true);
		Vector v = (Vector) get(c, MyZenCanvas.class, "componentVector");
		d.invoke(c, new Operation((byte) 1, true, h), v.elementAt(0));
		assertTrue(Phone.waitFor(new Phone.Condition() { public boolean holds() { return Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent() instanceof ZenPlayer; } }, 5000));
	}
	@Test public void page() throws Exception {
		Phone.start();
		final MyZenCanvas c = MyZenCanvas.getInstance();
		Thread.sleep(2000);
		System.out.println("mode " + get(c, MyZenCanvas.class, "currentMode"));
		open("4002.wav", 3);
		final Canvas z = (Canvas) Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent();
		Thread.sleep(600);
		System.out.println("audio state " + (player() == null ? "null" : player().getState() + " t " + player().getMediaTime() + " d " + player().getDuration()));
		shot(z, "audio");
		Thread.sleep(1500);
		System.out.println("audio after " + player());
		shot(z, "audio_end");
		key(z, -6);
		assertTrue(Phone.waitFor(new Phone.Condition() { public boolean holds() { return Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent() == c; } }, 5000));
		System.out.println("back: focused " + get(c, MyZenCanvas.class, "isInFocused") + " shutdown " + get(c, MyZenCanvas.class, "shutdown"));
		Thread.sleep(1000);
		open("2001.avi", 2);
		final Canvas z2 = (Canvas) Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent();
		Thread.sleep(700);
		System.out.println("video state " + player().getState() + " t " + player().getMediaTime() + " d " + player().getDuration());
		key(z2, -4); key(z2, -5); // pause
		long t = player().getMediaTime();
		System.out.println("paused state " + player().getState() + " t " + t);
		shot(z2, "video_paused");
		Thread.sleep(500);
		assertEquals(t, player().getMediaTime());
		key(z2, -1); key(z2, -1); // volume up
		System.out.println("volume " + com.solbevik.player.MediaPlayer.volume + " level " + ((javax.microedition.media.control.VolumeControl) player().getControl("VolumeControl")).getLevel());
		key(z2, -3); key(z2, -5); // play
		Thread.sleep(700);
		System.out.println("resumed state " + player().getState() + " t " + player().getMediaTime());
		shot(z2, "video_resumed");
		key(z2, -2);
		System.out.println("volume " + com.solbevik.player.MediaPlayer.volume);
		key(z2, -6);
		assertTrue(Phone.waitFor(new Phone.Condition() { public boolean holds() { return Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent() == c; } }, 5000));
		Thread.sleep(1500);
		System.out.println("back: focused " + get(c, MyZenCanvas.class, "isInFocused") + " shutdown " + get(c, MyZenCanvas.class, "shutdown") + " mode " + get(c, MyZenCanvas.class, "currentMode"));
	}
}
