package com.daltelor.mobile.ui;

import static org.junit.Assert.*;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.ui.core.Component;
import java.util.Vector;
import org.junit.Test;

public class HomeJobsTest {
	static void dump() throws Exception {
		Vector v = Phone.components();
		System.out.println("mode " + Phone.mode() + "," + Phone.get(Phone.canvas(), "currentType") + " alert=" + Phone.get(Phone.canvas(), "alertString")
				+ " lsk=" + Phone.get(Phone.canvas(), "leftSoftKey") + " rsk=" + Phone.get(Phone.canvas(), "rightSoftKey"));
		for (int i = 0; i < v.size(); i++) {
			Component c = (Component) v.elementAt(i);
			System.out.println(" " + i + " " + c.getClass().getSimpleName() + " " + c.title + " op=" + (c.getOperation() == null ? null : c.getOperation().opType + " " + c.getOperation().params));
		}
		System.out.println(" requests " + Phone.server.requests);
	}

	@Test
	public void signUp() throws Exception {
		Phone.start();
		Phone.waitForMode(14);
		Phone.select(31);
		Phone.waitForMode(0);
		Phone.select(0);
		Thread.sleep(1000);
		dump();
		Phone.key(-6);
		Thread.sleep(1000);
		dump();
		Phone.fill("username", 0, "alice", false);
		Phone.fill("password", 0, "pw", false);
		Phone.fill("password", 1, "px", false);
		Phone.fill("phone_number", 0, "5550001", true);
		Phone.select(0);
		Thread.sleep(1000);
		dump();
		Phone.key(-6);
		Thread.sleep(1000);
		dump();
		Phone.fill("username", 0, "alice", false);
		Phone.fill("password", 0, "pw", false);
		Phone.fill("password", 1, "pw", false);
		Phone.fill("phone_number", 0, "5550001", true);
		Phone.select(0);
		Thread.sleep(3000);
		dump();
		Phone.key(-6);
		Thread.sleep(1000);
		dump();
		Phone.fill("username", 0, "zed", false);
		Phone.fill("password", 0, "pw", false);
		Phone.fill("password", 1, "pw", false);
		Phone.fill("phone_number", 0, "5550001", true);
		Phone.select(0);
		Phone.waitForMode(1);
		Thread.sleep(4000);
		dump();
		for (int i = 0; i < 9; i++) {
			Phone.key(-4);
			Thread.sleep(1500);
			dump();
		}
		Thread.sleep(10000);
		dump();
	}
}
