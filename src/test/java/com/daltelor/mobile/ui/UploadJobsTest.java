package com.daltelor.mobile.ui;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.ui.core.Component;

public class UploadJobsTest {
	static void dump() throws Exception {
		Vector v = Phone.components();
		System.out.println("== mode " + Phone.mode() + "," + Phone.get(Phone.canvas(), "currentType") + " focus " + Phone.get(Phone.canvas(), "focusedComponentIndex"));
		for (int i = 0; i < v.size(); i++) {
			Component x = (Component) v.elementAt(i);
			System.out.println(i + " " + x.getClass().getSimpleName() + " t=" + x.typeOfComponent + " title=" + x.title + " op="
					+ (x.getOperation() == null ? null : x.getOperation().opType + " " + x.getOperation().params));
		}
	}

	/** The component of the screen with that title. */
	static Component titled(String title) throws Exception {
		Vector v = Phone.components();
		for (int i = 0; i < v.size(); i++)
			if (title.equals(((Component) v.elementAt(i)).title)) return (Component) v.elementAt(i);
		return null;
	}

	static void pic(String name, int w) throws Exception {
		BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB);
		java.util.Random r = new java.util.Random(w);
		for (int y = 0; y < w; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, r.nextInt());
		ImageIO.write(img, name.endsWith("png") ? "png" : "jpg", new File(Phone.fsRoot, "E:/Images/" + name));
	}

	@Test
	public void explore() throws Exception {
		Phone.start();
		pic("beach.png", 200);
		pic("dog.jpg", 40);
		Phone.signUp("upl1", "pw");
		dump();
		Phone.select(20);
		Phone.waitForMode(2);
		dump();
		Phone.select(9);
		Phone.waitForMode(7);
		dump();
		Phone.key(-5);
		Phone.focus(titled("Upload"));
		Phone.key(-5);
		dump();
		Phone.key(-5);
		Thread.sleep(1000);
		dump();
		Thread.sleep(5000);
		dump();
		Map users = (Map) Phone.get(Phone.server, "users");
		Object u = users.get("upl1");
		System.out.println("uploads " + Phone.get(u, "uploads"));
		for (Object it : (java.util.List) Phone.get(Phone.server, "items")) if ("upl1".equals(Phone.get(it, "author"))) System.out.println("item " + Phone.get(it, "title"));
		System.out.println("carousel " + Phone.get(Phone.canvas(), "carrouselValue"));
		Phone.key(-4);
		Thread.sleep(2000);
		dump();
		Phone.key(-4);
		Thread.sleep(2000);
		dump();
		Phone.select(12);
		Phone.waitForMode(7);
		dump();
		Phone.focus(Phone.find(0, "title"));
		Phone.type(Phone.multiTap("my day", false));
		Phone.focus(Phone.find(0, "textToPost"));
		Phone.type(Phone.multiTap("sun and rain", false));
		Phone.focus(titled("Post"));
		Phone.key(-5);
		dump();
		Phone.key(-5);
		Thread.sleep(2000);
		dump();
		Phone.key(-5);
		Thread.sleep(4000);
		dump();
		for (Object it : (java.util.List) Phone.get(Phone.server, "items")) if ("upl1".equals(Phone.get(it, "author"))) System.out.println("item " + Phone.get(it, "title") + " " + Phone.get(it, "text"));
	}
}
