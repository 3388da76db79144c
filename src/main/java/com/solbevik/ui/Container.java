package com.solbevik.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Container is an abstract class that extends component
 * 
 * It contains functionality for a structure to contain other Components
 * 
 *         
 */
public abstract class Container extends Component {
	
	/** A list of components that the container has */
	private Vector components = new Vector(1);
	
	/** A component that is currently focused */
	private Component componentInFocus = null;

	/** Variables that describe the width */
	protected int w = -1;
	
	/** Variables that describe the height*/
	protected int h = -1;
	
	/** container listeners */
	private Vector containerListeners = new Vector(0);
	
	/** Constructor will allow 'absolute' location and size defined by parent */
	public Container() {
		
	}
	
	/** Constructor will set the component to the specified size */
	public Container(int w, int h) {
		this.w = w;
		this.h = h;		
	}
	
	public void destroy() {
		int n = components.size();
		for(int i=0;i<n;i++) {
			((Component)components.elementAt(i)).destroy();
		}
		components.removeAllElements();
		components = null;
		containerListeners.removeAllElements();
		containerListeners = null;
		super.destroy();
	}
	
	/**
	 * Adds a component to the Container and signals the event
	 * @param c
	 */
	public void add(Component c) {
		// Adding the same component twice stores it twice, so it is painted twice.
		c.parent = this;
		components.addElement(c);
		postEvent(new ContainerEvent(this, ContainerEvent.COMPONENT_ADDED, c));
	}
	
	/**
	 * Removes a component from the Container and signals the event
	 * @param c
	 */
	public void remove(Component c) {
		// The removed component keeps its parent reference.
		components.removeElement(c);		
		postEvent(new ContainerEvent(this, ContainerEvent.COMPONENT_REMOVED, c));
	}
	
	/**
	 * Removes all components without signalling an event
	 */
	public void removeAll() {
		// Unlike remove, this posts no COMPONENT_REMOVED events, so container listeners are not
		// told.
		components.removeAllElements();
	}
	
	/**
	 * Grabs all components from the container
	 * @return
	 */
	public Component[] getComponents() {
		int n = components.size();
		if(n>0) {
			Component[] c = new Component[n];
			for(int i=0;i<n;i++) {
				c[i] = (Component)components.elementAt(i);
			}
			return c;
		} else {
			return null;
		}
	}	
	
	/** Gets a component At index */
	public Component getComponentAt(int index) {
		return (Component)components.elementAt(index);
	}
	
	/** Sets a component that has focus */
	public void setComponentInFocus(int which) {
		// This only records the component. It neither sets isFocusOwner nor posts focus events.
		componentInFocus = (Component)components.elementAt(which);
	}
	
	/** Gets a component that has focus */
	public Component getComponentInFocus() {
		return componentInFocus;
	}
	
	/**
	 * Moves focus to the next component in the focus chain
	 */
	public void transferFocus() {
		if(componentInFocus==null)
			return;
		if(componentInFocus.next!=null) {
			// Flags are switched and events posted before the callbacks run. During
			// OnLostFocusOwner and OnGainedFocusOwner, getComponentInFocus still returns the old
			// component.
			componentInFocus.isFocusOwner = false;
			componentInFocus.next.isFocusOwner = true;			
			postEvent(new FocusEvent(componentInFocus, FocusEvent.FOCUS_LOST));
			postEvent(new FocusEvent(componentInFocus.next, FocusEvent.FOCUS_GAINED));
			componentInFocus.OnLostFocusOwner();
			componentInFocus.next.OnGainedFocusOwner();
			componentInFocus=componentInFocus.next;
		}
	}
	
	public void transferFocusBackward() {
		if(componentInFocus==null)
			return;
		if(componentInFocus.previous!=null) {
			componentInFocus.isFocusOwner = false;
			componentInFocus.previous.isFocusOwner = true;			
	        postEvent(new FocusEvent(componentInFocus, FocusEvent.FOCUS_LOST));
			postEvent(new FocusEvent(componentInFocus.previous, FocusEvent.FOCUS_GAINED));
	        componentInFocus.OnLostFocusOwner();
			componentInFocus.previous.OnGainedFocusOwner();
			componentInFocus=componentInFocus.previous;
		}
	}
	
	/** 
	 * Draws all the components that reside in the container, if the
	 * container itself is visible
	 * 
	 */
	public void paint(Graphics g) {
		if(isVisible) {
			// The relative position is used, not the screen position, because each nested
			// container adds its own translation to the Graphics origin.
			int conx = getX();
			int cony = getY();
			g.translate(conx, cony);
			int n = components.size();
			for(int i=0;i<n;i++) {
				((Component)components.elementAt(i)).paint(g);
			}
			// The origin is restored so later siblings are drawn relative to the same parent.
			g.translate(-conx, -cony);
		}
	}
	
	/**
	 * paints a component from this container at the index
	 * @param which index of the component; negative values count from the end
	 * @param g
	 */
	public void paintComponent(int which, Graphics g) {
		if(which<0) {
			int n = components.size();
			// A negative index counts from the end: -1 is the last component.
			which = n+which;
		}
		((Component)components.elementAt(which)).paint(g);
	}
	
	/** Overrides the width to Container objects that dont have specified size */
	public void setDimensions(int w, int h) {
		this.w = w;
		this.h = h;
	}
	
	/** Gets the width of either the specified width or the component width */
	public int getWidth() {
		if(w<=0) {
			int n = components.size();
			int minx = 0;
			int maxx = 0;
			for(int i=0;i<n;i++) {
				Component c = (Component)components.elementAt(i);
				// The bounding box always includes the origin and uses the raw x, ignoring anchor
				// and alignment. For example, children at x = -5 (width 10) and x = 20 (width 15)
				// give 35 - (-5) = 40. With no children the width is 0.
				minx = Math.min(c.x, minx);
				maxx = Math.max(c.x+c.getWidth(), maxx);
			}
			return maxx - minx;
		} else {
			return w;
		}
	}
	
	/** Gets the height of either the specified height or the component height */
	public int getHeight() {
		// The same bounding-box rule is applied to y and the height.
		if(h<=0) {
			int n = components.size();
			int miny = 0;
			int maxy = 0;
			for(int i=0;i<n;i++) {
				Component c = (Component)components.elementAt(i);
				miny = Math.min(c.y, miny);
				maxy = Math.max(c.y+c.getHeight(), maxy);
			}
			return maxy - miny;
		} else {
			return h;
		}
	}

	/** adds a Container listener to the container */
	public void addContainerListener(ContainerListener l) {
		containerListeners.addElement(l);
		// bit 2: container events
		eventMask |= 2L;
	}
	
	/** removes a Container Listener from the container */
	public void removeContainerListener(ContainerListener l) {
		containerListeners.removeElement(l);
		if(containerListeners.size()==0) {
			eventMask &= ~2L;
		}
	}
	
	/** Gets all the Container Listeners from the container */
	public ContainerListener[] getContainerListeners() {
		int n = containerListeners.size();
		if(n>0) {
			ContainerListener[] l = new ContainerListener[n];
			for(int i=0;i<n;i++) {
				l[i] = (ContainerListener)containerListeners.elementAt(i);
			}
			return l;
		} else {
			return null;
		}
	}
	
	/** This will dispatch events accordingly */
	public void dispatchEvent(Event e) {
		if((eventMask&2L)==2L 
				&& e instanceof ContainerEvent) {
			processContainerEvent((ContainerEvent)e);
		} else {
			// Anything that is not a container event, or arrives while nobody listens for
			// container events, goes to the component and focus handling.
			super.dispatchEvent(e);
		}
	}
	
	/** Redistributes to listeners an event we are listening to */
	protected void processContainerEvent(ContainerEvent e) {
		int n = containerListeners.size();
		for(int i=0;i<n;i++) {
			ContainerListener l = (ContainerListener)containerListeners.elementAt(i);
			int id = e.getID();
			switch(id) {
				case(ContainerEvent.COMPONENT_ADDED): {
					l.componentAdded(e);
				} break;
				case(ContainerEvent.COMPONENT_REMOVED): {
					l.componentRemoved(e);
				} break;
			}
		}
	}
}
