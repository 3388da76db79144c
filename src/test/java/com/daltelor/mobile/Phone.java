package com.daltelor.mobile;

import java.io.File;
import java.io.FileWriter;

import myzenserver.MyZenServer;

import org.microemu.app.Headless;

/**
 * The phone the tests run on: the server stand-in in-process on a free port and MyZenMIDlet started in
 * MicroEmulator's headless context (240x320 device, memory RMS, JSR-75 files rooted at fsRoot), on the system
 * class loader so the tests see the app's own singletons. Started once per JVM.
 */
public class Phone {
	public static MyZenServer server;
	public static File home = new File("target/phone");
	/** the phone's file system; each folder in it is a root (file:///c/...) */
	public static File fsRoot = new File(home, ".microemulator/filesystem");

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		server = MyZenServer.start(0, new File("stubs/server/seed.txt"));
		new File(fsRoot, "E:/Images").mkdirs();
		new File(fsRoot, "e:").mkdirs();
		System.setProperty("user.home", home.getAbsolutePath());
		File jad = new File("target/myzen-test.jad");
		FileWriter w = new FileWriter(jad);
		w.write("MIDlet-1: MyZen, , com.daltelor.mobile.MyZenMIDlet\nMIDlet-Name: MyZen\nMIDlet-Vendor: Daltelor\n"
				+ "MIDlet-Version: 1.0\nServlet-Url: http://127.0.0.1:" + server.getPort() + "/myzen?\n");
		w.close();
		Headless.main(new String[] { "--usesystemclassloader", "--device", "org/microemu/device/large/device.xml",
				"--impl", "org.microemu.cldc.file.FileSystem", "--propertiesjad", jad.getPath(),
				"com.daltelor.mobile.MyZenMIDlet" });
		waitFor(new Condition() {
			public boolean holds() {
				return MyZenMIDlet.myZenMIDlet != null && !MyZenMIDlet.myZenMIDlet.isLoadingInProgress();
			}
		}, 20000);
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits until the condition holds; false when it did not within the time. */
	public static boolean waitFor(Condition c, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
		return true;
	}
}
