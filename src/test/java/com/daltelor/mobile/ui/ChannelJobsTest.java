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
		select(7);
		Thread.sleep(1500);
		dump("empty key");
		key(-6);
		fill("key", 0, "e", false);
		focus((Component) components().elementAt(3));
		key(-5);
		select(7);
		waitForMode(12);
		Thread.sleep(2000);
		dump("results");
		select(35);
		waitForMode(18);
		dump("bookmark");
		fill("bookmark_title", 0, "eee", false);
		dump("bookmark filled");
		select(36);
		Thread.sleep(3000);
		dump("after save");
		System.out.println("server dests " + ((java.util.List) get(((java.util.Map) get(server, "users")).get("sam83"), "dests")).size());
		key(-7);
		waitForMode(5);
		dump("back");
		key(-3);
		waitForMode(4);
		dump("dests");
		select(8);
		waitForMode(19);
		Thread.sleep(2000);
		dump("view dest");
		select(7);
		waitForMode(12);
		Thread.sleep(2000);
		dump("refreshed");
		key(-7);
		waitForMode(19);
		dump("back to dest");
		key(-7);
		waitForMode(4);
		dump("back to dests");
		focus(find(8, null));
		key(-7);
		waitForMode(13);
		dump("confirm");
		key(-6);
		Thread.sleep(3000);
		dump("removed");
		System.out.println("server dests " + ((java.util.List) get(((java.util.Map) get(server, "users")).get("sam83"), "dests")).size());
	}
}
