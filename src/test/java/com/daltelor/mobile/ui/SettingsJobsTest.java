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
		dump();
	}
}
