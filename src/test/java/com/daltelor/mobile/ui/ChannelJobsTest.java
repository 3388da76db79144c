package com.daltelor.mobile.ui;

import static org.junit.Assert.*;
import static com.daltelor.mobile.Phone.*;

import java.util.Vector;

import org.junit.Test;

import com.daltelor.mobile.ui.core.Component;
import com.daltelor.mobile.ui.core.DropDown;

public class ChannelJobsTest {
	static void dump(String what) throws Exception {
		Vector v = components();
		System.out.println("== " + what + " mode " + mode() + " type " + get(canvas(), "currentType") + " focus " + get(canvas(), "focusedComponentIndex")
				+ " alert " + get(canvas(), "alertString") + " header " + get(canvas(), "headerOfScreen"));
		for (int i = 0; i < v.size(); i++) {
			Component c = (Component) v.elementAt(i);
			System.out.println(i + " " + c.getClass().getSimpleName() + " title=" + c.title + " op="
					+ (c.getOperation() == null ? null : c.getOperation().opType + " " + c.getOperation().params)
					+ (c instanceof DropDown ? " items=" + java.util.Arrays.toString((Object[]) get(c, "label")) : ""));
		}
	}

	static DropDown dropDown() throws Exception {
		Vector v = components();
		for (int i = 0; i < v.size(); i++)
			if (v.elementAt(i) instanceof DropDown) return (DropDown) v.elementAt(i);
		return null;
	}

	@Test
	public void explore() throws Exception {
		signUp("sam83", "pw");
		dump("spotlight");
		key(-3);
		waitForMode(5);
		dump("search");
		DropDown d = dropDown();
		focus(d);
		key(-5);
		key(-5);
		Thread.sleep(2000);
		dump("search form");
	}
}
