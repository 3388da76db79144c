package com.solbevik.ui;

/**
 * This class defines the events that occur during component events
 * (will fully implement depending on who is doin what)
 * 
 * An event instance describes the event via it's getID I was hoping that 
 * MIDP-next does something like discrete objects using the eventQueue
 * 
 *         
 */
public class ComponentEvent extends Event {
	
	/** Component events are sandwiched from 100 to 103 */
	public static final int COMPONENT_FIRST = 100;
	public static final int COMPONENT_LAST = 103;
	
	/** When a component has become hidden */
	public static final int COMPONENT_HIDDEN = COMPONENT_FIRST;
	
	/** When a component has been shown */
	public static final int COMPONENT_SHOWN = COMPONENT_FIRST+1;
	
	/** When a component has been moved */
	public static final int COMPONENT_MOVED = COMPONENT_FIRST+2;
	
	/** When a component has been resized */
	public static final int COMPONENT_RESIZED = COMPONENT_FIRST+3;
	
	public ComponentEvent(Component source, int id) {
		super(source, id);		
	}
	
	/** Gets the source of the event */
	public Component getComponent() {
		return (Component)super.getSource();
	}
}
