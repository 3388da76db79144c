/*
 * Checked exception carrying two texts: a detail message passed to Exception, and a separate
 * message kept for display.
 */
package com.daltelor.mobile.exception;

public class MyzenException extends Exception {
	private String exMessageToDisplay;
	
	public MyzenException(){
		
	}

	public MyzenException(String exMessage, String messageToDisplay) {
		super (exMessage);
		this.exMessageToDisplay = messageToDisplay;
	}
	
	/**
	 * Returns null when the no-argument constructor was used.
	 */
	public String getMessageToDisplay(){
		return exMessageToDisplay;
	}

}
