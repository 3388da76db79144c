package com.solbevik.ui;

/**
 * This class defines the listener for component events
 * 
 * It defines methods that need to be implemented by the receiving class
 * during component events (inited by the Component object)
 *        
 */
public interface ComponentListener {
	/**
	 * Component was hidden
	 * @param e
	 */
	public void componentHidden(ComponentEvent e);
	
	public void componentShown(ComponentEvent e);
	
	public void componentMoved(ComponentEvent e);
	
	public void componentResized(ComponentEvent e);	
}
