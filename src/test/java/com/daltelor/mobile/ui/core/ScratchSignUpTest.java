package com.daltelor.mobile.ui.core;
import static org.junit.Assert.*;
import org.junit.Test;
import com.daltelor.mobile.Phone;
import com.daltelor.mobile.ui.MyZenCanvas;
import java.lang.reflect.*;
import java.util.*;
public class ScratchSignUpTest {
	static Object get(Object o, String f) throws Exception { Field x = o.getClass().getDeclaredField(f); x.setAccessible(true); return x.get(o); }
	static void key(MyZenCanvas c, int k) throws Exception { Method m = MyZenCanvas.class.getDeclaredMethod("keyPressed", int.class); m.setAccessible(true); m.invoke(c, k);
		Method r = MyZenCanvas.class.getDeclaredMethod("keyReleased", int.class); r.setAccessible(true); r.invoke(c, k); Thread.sleep(30);}
	static int mode(MyZenCanvas c) throws Exception { return ((Byte) get(c, "currentMode")).intValue(); }
	static void focus(final MyZenCanvas c, Component target) throws Exception {
		for (int i = 0; i < 20 && ((Vector) get(c, "componentVector")).indexOf(target) != ((Integer) get(c, "focusedComponentIndex")).intValue(); i++) key(c, -2);
		assertTrue(target.isFocusComponent());
	}
	static void type(MyZenCanvas c, String keys) throws Exception { for (int i = 0; i < keys.length(); i++) { char k = keys.charAt(i); key(c, k == '>' ? -4 : k); } }
	static void dump(MyZenCanvas c) throws Exception { Vector v = (Vector) get(c, "componentVector");
		for (int i = 0; i < v.size(); i++) { Component x = (Component) v.elementAt(i); System.out.println(i + " " + x.getClass().getSimpleName() + " t=" + x.typeOfComponent + " title=" + x.title + " op=" + (x.getOperation() == null ? null : x.getOperation().opType + " " + x.getOperation().params)); } }
	static Component focused(MyZenCanvas c) throws Exception { for (int i = 0; i < 100 && (((Vector) get(c, "componentVector")).size() <= ((Integer) get(c, "focusedComponentIndex")).intValue() || mode(c) == 9); i++) Thread.sleep(100); Vector v = (Vector) get(c, "componentVector"); return (Component) v.elementAt(((Integer) get(c, "focusedComponentIndex")).intValue()); }
	static void fireOp(MyZenCanvas c, int op) throws Exception {
		for (int i = 0; i < 30; i++) { Component f = focused(c); if (f.getOperation() != null && f.getOperation().opType == op) break; key(c, -2); }
		System.out.println("firing " + focused(c).title + " " + focused(c).getOperation().params);
		key(c, -5); Thread.sleep(3000); System.out.println("mode " + mode(c)); dump(c); }
	@Test public void signUp() throws Exception {
		Phone.start();
		final MyZenCanvas c = MyZenCanvas.getInstance();
		assertTrue(Phone.waitFor(new Phone.Condition() { public boolean holds() throws Exception { return mode(c) == 14; } }, 20000));
		Thread.sleep(500);
		Vector v = (Vector) get(c, "componentVector");
		Component up = null;
		for (int i = 0; i < v.size(); i++) { Component x = (Component) v.elementAt(i); if (x.getOperation() != null && x.getOperation().opType == 31) up = x; }
		focus(c, up); key(c, -5);
		assertTrue(Phone.waitFor(new Phone.Condition() { public boolean holds() throws Exception { return mode(c) == 0; } }, 10000));
		Thread.sleep(500);
		v = (Vector) get(c, "componentVector");
		List<CustomTextField> fields = new ArrayList<CustomTextField>(); Component save = null;
		for (int i = 0; i < v.size(); i++) { Object x = v.elementAt(i); if (x instanceof CustomTextField) fields.add((CustomTextField) x); else if (((Component) x).getOperation() != null && ((Component) x).getOperation().opType == 0) save = (Component) x; }
		System.out.println("fields " + fields.size());
		String[] keys = { "7777>33>66>66>444>33", "222>2>22", "222>2>22", "555" }; // user "sonnie"? 
		for (int i = 0; i < fields.size(); i++) { focus(c, fields.get(i)); type(c, keys[i]); Thread.sleep(1100); System.out.println(fields.get(i).title + "=" + fields.get(i).getText()); }
		focus(c, save); key(c, -5);
		Thread.sleep(5000);
		Map users = (Map) get(Phone.server, "users");
		System.out.println("users " + users.keySet() + " mode " + mode(c));
		dump(c);
		Thread.sleep(3000); dump(c);
		v = (Vector) get(c, "componentVector");
		key(c, -5); Thread.sleep(3000); System.out.println("mode " + mode(c)); dump(c);
		fireOp(c, 17); fireOp(c, 1);
		v = (Vector) get(c, "componentVector"); Component box = null;
		for (int i = 0; i < v.size(); i++) if (v.elementAt(i) instanceof CustomTextBox) box = (Component) v.elementAt(i);
		focus(c, box); type(c, "44>444" + "0" + "8" + "44" + "33" + "777" + "33"); Thread.sleep(1100);
		System.out.println("box=" + ((CustomTextBox) box).getText());
		fireOp(c, 4); Thread.sleep(4000);
		for (Object it : (List) get(Phone.server, "items")) if (((Long) get(it, "id")).longValue() == 1008) for (Object cm : (List) get(it, "comments")) System.out.println("comment " + get(cm, "author") + ": " + get(cm, "text"));
		for (int i = 0; i < 0; i++) { Component l = (Component) v.elementAt(((Integer) get(c, "focusedComponentIndex")).intValue()); System.out.println("focused " + l.title + " op " + (l.getOperation() == null ? null : l.getOperation().opType + " " + l.getOperation().params)); key(c, -2); }
	}
}
