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
					+ (x.getOperation() == null ? null : x.getOperation().opType + " " + x.getOperation().params));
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
		Phone.fill("old_password", 0, "abd", false);
		Phone.fill("new_password", 0, "xyz", false);
		Phone.fill("new_password", 1, "xyz", false);
		Phone.select(0);
		Thread.sleep(1500);
		dump();
		Phone.key(-6);
		Phone.focus(Phone.find(0, "old_password"));
		Phone.keys(new int[] { -8, -8, -8 });
		Phone.type(Phone.multiTap("abc", false));
		Phone.focus(Phone.find(0, "new_password", 1));
		Phone.keys(new int[] { -8 });
		Phone.type(Phone.multiTap("w", false));
		Phone.select(0);
		Thread.sleep(1500);
		dump();
		Phone.key(-6);
		Phone.focus(Phone.find(0, "new_password", 1));
		Phone.keys(new int[] { -8 });
		Phone.type(Phone.multiTap("z", false));
		Phone.select(0);
		Thread.sleep(3000);
		dump();
		System.out.println(Phone.server.requests.get(Phone.server.requests.size() - 1));
		Phone.key(-6);
		Thread.sleep(1000);
		dump();
	}
}
