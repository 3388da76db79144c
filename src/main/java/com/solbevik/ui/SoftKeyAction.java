/*
 * Abstract command; subclasses put the work to run in perform().
 */
package com.solbevik.ui;

public abstract class SoftKeyAction {
	public abstract void perform();
}
