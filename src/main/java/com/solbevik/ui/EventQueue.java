/*
 * Runs one background thread, started by the constructor, that takes posted events off a shared
 * vector in arrival order and hands each to the Component that is its source. postEvent and
 * dispatchEvent lock the queue object and wake each other with notify, and stop clears the running
 * flag so the loop ends.
 */
package com.solbevik.ui;

import java.util.Vector;

/**
 * This class is responsible for managing messages passed between the user
 * regarding user input and the various components.
 */

public class EventQueue implements Runnable {
	private static final int POLL = 10;
	private Vector queue = new Vector(POLL);
	private boolean running = false;
	public static int counter_in = 0;
	public static int counter_out = 0;

	protected EventQueue() {
		new Thread(this).start();
	}

	public void run() {
		if (running) {
			return;
		}
		running = true;
		while (running) {
			try {
				dispatchEvent();
				// Between dispatches the thread sleeps POLL ms, and any exception from a dispatch
				// is swallowed so the loop keeps going.
				Thread.sleep(POLL);
			} catch (Exception e) {
			}
		}
	}

	public synchronized void stop() {
		running = false;
		notify();
	}

	private synchronized void dispatchEvent() {
		while (running && queue.isEmpty())
			try {
				wait();
			} catch (Exception e) {
			}
		Event evt = (Event) queue.elementAt(0);
		queue.removeElementAt(0);
		notify();
		((Component) evt.getSource()).dispatchEvent(evt);
	}

	public synchronized void postEvent(Event e) {
		queue.addElement(e);
		notify();
	}
}
