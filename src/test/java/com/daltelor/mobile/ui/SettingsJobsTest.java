package com.daltelor.mobile.ui;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.ui.core.Component;

public class SettingsJobsTest {
	static void dump() throws Exception {
		Vector v = Phone.components();
		System.out.println("mode " + Phone.mode() + " type " + Phone.get(Phone.canvas(), "currentType") + " header " + Phone.get(Phone.canvas(), "headerOfScreen")
				+ " alert " + Phone.get(Phone.canvas(), "alertString"));
		for (int i = 0; i < v.size(); i++) {
			Component x = (Component) v.elementAt(i);
			System.out.println(i + " " + x.getClass().getSimpleName() + " t=" + x.typeOfComponent + " title=" + x.title + " op="
					+ (x.getOperation() == null ? null : x.getOperation().opType + " " + x.getOperation().params)
					+ (x instanceof com.daltelor.mobile.ui.core.CustomTextField ? " text=" + ((com.daltelor.mobile.ui.core.CustomTextField) x).getText() : ""));
		}
	}

	@Test
	public void scratch() throws Exception {
		Phone.signUp("setty", "abc");
		dump();
		Phone.keys(new int[] { -1, -1, -1 });
		for (int i = 0; i < 6; i++) { Phone.key(-4); Thread.sleep(700); }
		Phone.waitForMode(11);
		Phone.focus(Phone.find(0, null) == null ? (Component) Phone.components().elementAt(0) : null);
		Phone.keys(new int[] { -5, -5 });
		Phone.waitForMode(16);
		dump();
		Phone.select(40);
		Thread.sleep(1500);
		dump();
		changePass("abd", "xyz", "xyz");
		dump();
		Phone.key(-6);
		Thread.sleep(1000);
		changePass("abc", "xyz", "xyw");
		dump();
		Phone.key(-6);
		Thread.sleep(1000);
		changePass("abc", "xyz", "xyz");
		Thread.sleep(3000);
		dump();
		System.out.println(Phone.server.requests.get(Phone.server.requests.size() - 1));
		Phone.key(-6);
		Thread.sleep(1000);
		dump();
		Phone.focus((Component) Phone.components().elementAt(2));
		Phone.key(-5);
		Thread.sleep(1500);
		dump();
		Phone.fill("cache_setting", 0, "50", true);
		Phone.select(42);
		Thread.sleep(1500);
		dump();
		Phone.key(-6);
		Thread.sleep(1000);
		dump();
		Phone.fill("cache_setting", 0, "300", true);
		Phone.select(42);
		Thread.sleep(1500);
		dump();
		System.out.println("cache " + com.daltelor.mobile.dbcontroller.CacheDBManager.getInstance().getApplicationCurrentCacheSize());
		Phone.key(-7);
		Phone.waitForMode(11);
		dump();
		Phone.focus((Component) Phone.components().elementAt(2));
		Phone.keys(new int[] { -5, -2, -5 });
		Phone.waitForMode(13);
		dump();
		Object img = ((Object[]) Phone.get(Phone.canvas(), "imageArray"))[0];
		Phone.key(-6);
		Thread.sleep(5000);
		dump();
		System.out.println(Phone.server.requests.get(Phone.server.requests.size() - 1));
		System.out.println("img changed " + (img != ((Object[]) Phone.get(Phone.canvas(), "imageArray"))[0]) + " theme " + Phone.get(Phone.canvas(), "currentTheme")
		 + " bg " + Integer.toHexString(((ApplicationScheme) Phone.get(Phone.canvas(), "applicationScheme")).backgroundColor));
	}

	static void changePass(String old, String n1, String n2) throws Exception {
		Phone.fill("old_password", 0, old, false);
		Phone.fill("new_password", 0, n1, false);
		Phone.fill("new_password", 1, n2, false);
		Phone.select(0);
		Thread.sleep(1500);
	}
}
