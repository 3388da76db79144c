package com.solbevik.ui;

/**
 * This class is the base of the events posted on the EventQueue:
 * a source component and the id that says what happened.
 */
public class Event {
	
	/** The object the event happened on */
	protected Object source;
	
	/** What happened, see the *_FIRST..*_LAST ranges of the subclasses */
	protected int id;
	
	public Event(Object source, int id) {
		this.source = source;
		this.id = id;
	}
	
	/** Gets the source of the event */
	public Object getSource() {
		return source;
	}
	
	/** Gets the id of the event */
	public int getID() {
		return id;
	}
}
