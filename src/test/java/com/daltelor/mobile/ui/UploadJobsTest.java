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

	static void pic(String name, int w) throws Exception {
		BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < w; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, (x * 7 + y * 13) * 0x010305);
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
		Thread.sleep(3000);
		dump();
	}
}
