/*
 * Menu entry built from two child images: an active one for when the item owns focus and an
 * inactive one for when it does not. The constructor adds both and hides whichever does not match
 * the starting focus flag. The two focus callbacks then flip both images' visibility and repaint,
 * so the shown image follows focus changes.
 */
package com.solbevik.ui;

public class MenuItem extends Container
{
	private JarImage imgActive=null;
	private JarImage imgInactive=null;

	public MenuItem(JarImage imgActive,JarImage imgInactive,boolean focus)
	{
		super();
		isFocusable=true;
		isFocusOwner=focus;
		// Either image may be null; it is then neither added nor touched by the focus callbacks,
		// so the item may show nothing in that state.
		if(imgActive!=null)
		{
			if(!focus) imgActive.setVisible(false);
			add(imgActive);
			this.imgActive=imgActive;
		}
		if(imgInactive!=null)
		{
			if(focus) imgInactive.setVisible(false);
			add(imgInactive);
			this.imgInactive=imgInactive;
		}
	}

	//**************************************************************************
	public void OnGainedFocusOwner()
	//**************************************************************************
	// Define methods that define what will happen when the focus is gained
	//**************************************************************************
	{
		if(imgActive!=null) imgActive.setVisible(true);
		if(imgInactive!=null) imgInactive.setVisible(false);
		repaint();
	}

	//**************************************************************************
	public void OnLostFocusOwner()
	//**************************************************************************
	// Define methods that define what will happen when the focus is lost
	//**************************************************************************
	{
		if(imgActive!=null) imgActive.setVisible(false);
		if(imgInactive!=null) imgInactive.setVisible(true);
		repaint();
	}
}
