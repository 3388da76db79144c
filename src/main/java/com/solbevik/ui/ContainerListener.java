package com.solbevik.ui;

/**
 * This class defines the listener for Container events
 * 
 * It defines methods that need to be implemented by the receiving class
 * during Container events (inited by the Container object)
 * 
 *              
 */
public interface ContainerListener {
	public void componentAdded(ContainerEvent e);
	
	public void componentRemoved(ContainerEvent e);	
}
