package com.daltelor.mobile.ui;

public class ApplicationScheme {
	public int textColor;
	public int backgroundColor; // color of the screen
	public int dropDownItemColor;
	public int textboxHighlightedColor; // the highlight color for text box
	public int headingColor;
	public int primaryContentTextColorHighlighted; // local items highlited
													// color
	public int primaryContentTextColorNormal; // local items normal color
	public int hyperlinkColorHighlighted; // hyper links highlight color
	public int hyperlinkColorNormal; // hyper link color
	public int focusedTextColor; // the focus color for all component
	public int highlightColor;
}
