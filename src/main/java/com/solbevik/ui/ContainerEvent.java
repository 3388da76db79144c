package com.solbevik.ui;

/**
 * This class defines the events that occur during Container events
 * (will fully implement depending on who is doing what)
 * 
 * An event instance describes the event via it's getID I was hoping that 
 * MIDP-next does something like discrete objects using the eventQueue
 * 
 *        
 */
public class ContainerEvent extends ComponentEvent {

	/** Container events are sandwiched from 200 to 201 */
	public static final int CONTAINER_FIRST = 200;
	public static final int CONTAINER_LAST = 201;
	
	/** Component has been added to container */
	public static final int COMPONENT_ADDED = CONTAINER_FIRST+0;
	
	/** Component has been removed from container */
	public static final int COMPONENT_REMOVED = CONTAINER_FIRST+1;
	
	private Component child;
	
	public ContainerEvent(Container source, int id, Component child) {
		super(source, id);
		this.child = child;
	}
	
	public Container getContainer() {
		return (Container)super.getComponent();
	}
	
	public Component getChild() {
		return child;
	}
}
