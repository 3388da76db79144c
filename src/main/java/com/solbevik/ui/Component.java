package com.solbevik.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Component is an abstract class which inherits all components
 * (Containers and Widgets)
 * 
 * It basically is a class for encapsulating properties such as
 * x,y coordinates, height and width (TODO), lists of listeners for events,
 * as well as dispatching those events, and providing some convenience
 * methods.
 * 
 * You should not use this class directly
 * 
 */
public abstract class Component {
	
	/** An event queue for the entire system to use */
    private static EventQueue evtQueue = new EventQueue();
    
    /**
	 * An internal object which has bit flags for types of events that the
	 * component listens
	 */
	protected long eventMask = 0;
	
	/* Fields for setting alignment */
	
	/** This is the left alignment constant */
	public static final int LEFT_ALIGNMENT = 1;
	
	/** This is the right alignment constant */
	public static final int RIGHT_ALIGNMENT = 2;
	
	/** This is the horizontal center alignment constant */
	public static final int HCENTER_ALIGNMENT = 4;
	
	/** This is the top alignment constant */
	public static final int TOP_ALIGNMENT = 8;
	
	/** This is the bottom alignment constant */
	public static final int BOTTOM_ALIGNMENT = 16;
	
	/** This is the vertical center alignment constant */
	public static final int VCENTER_ALIGNMENT = 32;
	
	/** This dictates whether x is an negative offset or an absolute location */
	public static final int X_OFFSET_ALIGNMENT = 64;
	
	/** This dictates whether y is an negative offset or an absolute location */
	public static final int Y_OFFSET_ALIGNMENT = 128;
	
	/** 
	 * This aligns the component on the screen.  You set one of these by doing
	 * something like:
	 * 
	 * alignenment = LEFT_ALIGNMENT | TOP_ALIGNMENT
	 * 
	 * Default value is 0, which does not mean it's aligned by the left top
	 * per se, but that the x and y coordinates are absolute
	 * 
	 */
	protected int alignment = 0x0000;
	
	// anchor
	
	/** 
	 * This is the anchor for the component that is aligned.  The 
	 * values are the same to the ones for alignment, but separate
	 * since you dont want to see code like:
	 * 
	 * LEFT_ALIGNMENT | TOP_ALIGNMENT
	 * 
	 * Since this is kinda confusing.
	 */
	public static final int LEFT_ANCHOR = 0x0001;
	
	/** This is the right anchor constant */
	public static final int RIGHT_ANCHOR = 0x0002;
	
	/** This is the horizontal center anchor constant */
	public static final int HCENTER_ANCHOR = 0x0004;
	
	/** This is the top anchor constant */
	public static final int TOP_ANCHOR = 0x0008;
	
	/** This is the bottom anchor constant */
	public static final int BOTTOM_ANCHOR = 0x0010;
	
	/** This is the vertical center anchor constant */
	public static final int VCENTER_ANCHOR = 0x0020;
	
	/** 
	 * Protected variable that contains either top, bottom, hcenter, vcenter
	 * when the alignment is not absolute
	 * 
	 * Basically these flags work like:
	 * 
	 * 		ANCHOR						ALIGNMENT					RESULT 
	 * 		TOP_ANCHOR|LEFT_ANCHOR		LEFT_ALIGNMENT|TOP_AL.		LEFT TOP
	 * 		RIGHT_ANCHOR				TOP_ALIGNMENT				LEFT TOP
	 * 		TOP_ANCHOR|RIGHT_ANCHOR		LEFT_ALIGNMENT				NO MANS LAND
	 * 		TOP_ANCHOR|LEFT_ANCHOR		LEFT_|TOP_|X_O_|Y_OFF_		RIGHT OFFSET BOTTOM
	 * 		TOP_ANCHOR|RIGHT_ANCHOR		LEFT_ALIGNMENT|TOP_AL.		LEFT TOP
	 * 			THE ALIGNMENT IGNORES THE X and Y (MAGIC)
	 * 		TOP_ANCHOR|RIGHT_ANCHOR		LEFT_ALIGNMENT|TOP_AL.		RIGHT_OFFSET BOTTOM_OFFSET
	 * 			ALIGNMENT IS OFFSET (MOST CORRECT)
	 * 
	 * As you can see the implementation is very confusing, shame!
	 */
	protected int anchor = TOP_ANCHOR|LEFT_ANCHOR;
	
	// END alignment
	
	/**
	 * The location of the object, relative if there's a parent container,
	 * absolute if there isn't
	 */
	protected int x = 0, y = 0;
	
	/** Offset for component location */
	protected int offsetX = 0;
	
	/** Offset for component location */
	protected int offsetY = 0;

	/** Dictates if component should be painted at all */
	protected boolean isVisible = true;
	
	/** Dictates if component is focused */
	protected boolean isFocusOwner = false;
	
	/** Dictates if component will allow focus */
	protected boolean isFocusable = false;
	
	/** This is a reference to the parent container of this component*/
	protected Component parent = null;
	
	/** 
	 *  This is a linked list of components that will allow the container that
	 *  holds this component to allow focusable components to get focus 
	 */
	protected Component previous = null, next = null;
	
	/** A list of component listeners */
	private Vector componentListeners = new Vector(0);
	
	/** A list of focus listeners */
	private Vector focusListeners = new Vector(0);

	public Component() {
	}
	
	/**
	 * Constructor will set the component to the location
	 * @param x
	 * @param y
	 */
	public Component(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/** This is used to clean-up the component when it goes out of scope. */
	public void destroy() {
		parent = null;
		previous=null;
		next=null;
		// After this call the listener vectors are null, so adding or removing a listener throws
		// NullPointerException.
		componentListeners.removeAllElements();
		componentListeners = null;
		focusListeners.removeAllElements();
		focusListeners = null;
	}
	
	/**
	 * Gets the x location of component relative to parent container
	 * @return
	 */
	public int getX() {
		// With RIGHT_ANCHOR, x is the right edge and the width is subtracted. With HCENTER_ANCHOR,
		// x is the centre: a width of 40 moves it left by 20.
		int ax = x;
		if((anchor&RIGHT_ANCHOR)==RIGHT_ANCHOR) {
			ax-=getWidth();
		} else {
			if((anchor&HCENTER_ANCHOR)==HCENTER_ANCHOR) {
				ax-=getWidth()>>1;
			}
		}
		// Alignment applies only inside a parent and when a flag is set. LEFT is checked before
		// RIGHT and RIGHT before HCENTER, so only the first one set takes effect.
		if(parent!=null && alignment>0) {
			int pw = parent.getWidth();
			if((alignment&LEFT_ALIGNMENT)==LEFT_ALIGNMENT) {
				// LEFT_ALIGNMENT drops x, so only the anchor adjustment is left, unless
				// X_OFFSET_ALIGNMENT adds x back below.
				ax-=x;	//erase offset
			} else
			if((alignment&RIGHT_ALIGNMENT)==RIGHT_ALIGNMENT) {
				// For example, with x = 10, a width of 30, RIGHT_ANCHOR and RIGHT_ALIGNMENT in a
				// parent 100 wide, the result is 10 - 30 + 100 = 80.
				ax+=pw;
			} else
			if((alignment&HCENTER_ALIGNMENT)==HCENTER_ALIGNMENT) {
				ax+=pw>>1;
			}
			if((alignment&X_OFFSET_ALIGNMENT)==X_OFFSET_ALIGNMENT) {
				ax+=x;
			}
		}
		return ax + offsetX;
	}
	
	/** final because we don't want it to be overriden */
	public final int getXOnScreen() {
		// The parent's screen position is added up the chain, so the cost grows with the nesting
		// depth.
		int ax = getX();
		int px = 0;
		if(parent!=null) {
			px = parent.getXOnScreen();
		}
		return ax + px;
	}
	
	/**
	 * Gets the y location of component relative to parent container
	 * @return
	 */
	public int getY() {
		int ay = y;
		// These are the vertical rules from getX. BOTTOM_ANCHOR subtracts the full height and
		// VCENTER_ANCHOR subtracts half of it.
		if((anchor&BOTTOM_ANCHOR)==BOTTOM_ANCHOR) {
			ay-=getHeight();
		} else {
			if((anchor&VCENTER_ANCHOR)==VCENTER_ANCHOR) {
				ay-=getHeight()>>1;
			}
		}
		if(parent!=null && alignment>0) {
			int ph = parent.getHeight();
			// TOP is checked before BOTTOM and BOTTOM before VCENTER. TOP_ALIGNMENT drops y unless
			// Y_OFFSET_ALIGNMENT adds it back.
			if((alignment&TOP_ALIGNMENT)==TOP_ALIGNMENT) {
				ay-=y;	//erase offset
			} else 
			if((alignment&BOTTOM_ALIGNMENT)==BOTTOM_ALIGNMENT) {
				ay+=ph;
			} else 
			if((alignment&VCENTER_ALIGNMENT)==VCENTER_ALIGNMENT) {
				ay+=ph>>1;
			}
			if((alignment&Y_OFFSET_ALIGNMENT)==Y_OFFSET_ALIGNMENT) {
				ay+=y;
			}
		}
		return ay + offsetY;
	}
	
	public final int getYOnScreen() {
		int ay = getY();
		int py = 0;
		if(parent!=null) {
			py = parent.getYOnScreen();
		}
		return ay + py;
	}
	
	/**
	 * Returns the parent Container of this component
	 * @return Container that this component resides in
	 */
	public Component getParent() {
		return parent;
	}
	
	/** Sets the next component that this component directs to. */
	public void setNext(Component next) {
		this.next = next;
	}
	
	/** Gets the component that this controller directs to. */
	public Component getNext() {
		return next;
	}
	
	/**
	 * Sets the component that this component is previous to. (tab order)
	 * Basically directs focus linked list
	 */
	public void setPrevious(Component previous) {
		this.previous = previous;
	}
	
	/**
	 * Gets the component that this controller is directing to. (tab order)
	 * Basically gets the focus linked list
	 */
	public Component getPrevious() {
		return previous;
	}
	
	/** Tells if this component is focused */
	public boolean isFocusOwner() {
		return isFocusOwner;
	}
	
	/** Tells if this component is capable of getting focus */
	public boolean isFocusable() {
		return isFocusable;	
	}
	
	/** This tells the component if it is capable of getting focus. */
	public void setFocusable(boolean focusable) {
		this.isFocusable = focusable;
	}
	
	public void setFocusOwner(boolean b) {
		isFocusOwner = b;
	}
	
	/** Set alignment of component */
	public void setAlignment(int align) {
		this.alignment = align;
		postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_MOVED));
	}			
	
	/** Get alignment of component */
	public int getAlignment() {
		return alignment;
	}
	
	public void setAnchor(int anchor) {
		this.anchor = anchor;
		postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_MOVED));
	}
	
	public int getAnchor() {
		return anchor;
	}
	
	/** This method will allow the component to be drawn to a Graphics context */
	public abstract void paint(Graphics g);
	
	/**
	 * Repaints the entire container this control is in
	 *
	 */
	public void repaint() {
		// A component without a parent does nothing on repaint.
		if(parent!=null) {
			parent.repaint();
		}
	}
	
	/**
	 * Repaints the entire container this control is in[optional flush]
	 *
	 */
	public void repaint(boolean flush) {
		if(parent!=null) {
			parent.repaint(flush);
		}
	}
	
	public void repaint(int x, int y, int w, int h) {
		if(parent!=null) {
			parent.repaint(x, y, w, h);
		}
	}

	/**
	 * This method returns the Width of the component (completely virtual)
	 * @return
	 */
	public abstract int getWidth();
	
	/**
	 * Returns the Height of the component (completely virtual)
	 * @return
	 */
	public abstract int getHeight();
	
	/** 
	 * Allows you to post an event into system.
	 * @param e Use ComponentEvent for Components events
	 */
	public static final void postEvent(Event e) {
		// One static queue is shared by every component, whatever its tree.
		evtQueue.postEvent(e);
	}
	
	/** Allows you to set the visible property of this object */
	public void setVisible(boolean visible) {
		this.isVisible = visible;
		if(visible) {
			postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_SHOWN));
		} else {
			postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_HIDDEN));
		}
	}
	
	/** Gets the visiblilty state of this object */
	public boolean isVisible() {
		return isVisible;
	}
	
	/** This sets the location of the component */
	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
		postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_MOVED));
	}
	
	public void moveLocation(int dx, int dy) {
		x+=dx;
		y+=dy;
		postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_MOVED));
	}
	
	/** This adds a component listener to your list of components */
	public void addComponentListener(ComponentListener l) {
		// The same listener can be added twice and is then called twice. removeElement removes
		// only one copy.
		componentListeners.addElement(l);
		// bit 1: component events
		eventMask |= 1L;		
	}
	
	/** 
	 * This removes a component listener from your list of component listeners
	 * if nobody is listening for your component events then it disables this
	 * flag
	 */
	public void removeComponentListener(ComponentListener l) {
		componentListeners.removeElement(l);
		if(componentListeners.size()==0) {
			eventMask &= ~1L;
		}
	}
	
	/** Gets a component listeners from your container */
	public ComponentListener[] getComponentListeners() {
		int n = componentListeners.size();
		if(n>0) {
			ComponentListener[] l = new ComponentListener[n];
			for(int i=0;i<n;i++) {
				l[i] = (ComponentListener)componentListeners.elementAt(i);
			}
			return l;
		} else {
			// This returns null instead of an empty array when there are no listeners, so callers
			// must check for null.
			return null;
		}
	}
	
	/** This adds a focus listener to your list of focus listeners */
	public void addFocusListener(FocusListener l) {
		focusListeners.addElement(l);
		// bit 4: focus events
		eventMask |= 4L;		
	}
	
	/** 
	 * This removes a focus listener from your list of focus listeners
	 * if nobody is listening for your focus events then it disables this
	 * flag
	 */
	public void removeFocusListener(FocusListener l) {
		focusListeners.removeElement(l);
		if(focusListeners.size()==0) {
			eventMask &= ~4L;
		}
	}
	
	/** Gets the focus listeners from your component */
	public FocusListener[] getFocusListeners() {
		int n = focusListeners.size();
		if(n>0) {
			FocusListener[] l = new FocusListener[n];
			for(int i=0;i<n;i++) {
				l[i] = (FocusListener)focusListeners.elementAt(i);
			}
			return l;
		} else {
			return null;
		}
	}
	
	/** This will dispatch events accordingly */
	public void dispatchEvent(Event e) {
		// An event is delivered only if the matching mask bit is set. Events of other types are
		// ignored here.
		if((eventMask&1L)==1L 
				&& e instanceof ComponentEvent) {
			// an event we are listening for
			processComponentEvent((ComponentEvent)e);
		} else
		if((eventMask&4L)==4L
				&& e instanceof FocusEvent) {
			// an event we are listening for
			processFocusEvent((FocusEvent)e);
		} 
	}
	
	/** Redistributes to listeners an event we are listening to */
	protected void processComponentEvent(ComponentEvent e) {
		// The copy keeps the loop stable when a listener removes itself, because removeElement
		// shifts the Vector's indices.
		ComponentListener[] ls = getComponentListeners(); // a listener may remove itself
		int n = ls==null ? 0 : ls.length;
		for(int i=0;i<n;i++) {
			ComponentListener l = ls[i];
			int id = e.getID();
			switch(id) {
				case(ComponentEvent.COMPONENT_MOVED): {
					l.componentMoved(e);
				} break;
				case(ComponentEvent.COMPONENT_HIDDEN): {
					l.componentHidden(e);
				} break;
				case(ComponentEvent.COMPONENT_SHOWN): {
					l.componentShown(e);
				} break;
				case(ComponentEvent.COMPONENT_RESIZED): {
					l.componentResized(e);
				} break;
			}
		}
	}
	
	/** Redistributes to listeners an event we are listening to */
	protected void processFocusEvent(FocusEvent e) {
		FocusListener[] ls = getFocusListeners(); // a listener may remove itself
		int n = ls==null ? 0 : ls.length;
		for(int i=0;i<n;i++) {
			FocusListener l = ls[i];
			int id = e.getID();
			switch(id) {
				case(FocusEvent.FOCUS_GAINED): {
					l.focusGained(e);
				} break;
				case(FocusEvent.FOCUS_LOST): {
					l.focusLost(e);
				} break;
			}
		}
	}
	
	/** Moves focus to the next component; does nothing for a plain component */
	public void transferFocus() {
		
	}
	
	public void transferFocusBackward() {
		
	}

	protected void OnGainedFocusOwner() {
		
	}

	protected void OnLostFocusOwner() {
		
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}
	
	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}
}
