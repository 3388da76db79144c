package com.daltelor.mobile.ui.core;

/**
 * Contains the definition for set able component group. The group is basically used for radio button
 * when any one of the able component in the group is set, rest of all disabled
 *This class is intentionally left with no paint but contains the logic for
 * group. The actual painting is the something like check box and radio button 
 * is handled through the setable component
 *
 */
public class SetAbleComponentGroup {

	private SetAbleComponent selectedSetAbleComponent = null;

	/**
	 * Sets the selected able component to the component passed, rest of the component 
	 * is disabled
	 * @param s
	 */
	public void setSelectedSetAbleComponent(SetAbleComponent s) {

		if(s == null || s.group == this) {
			SetAbleComponent oldChoice = selectedSetAbleComponent;
			
			selectedSetAbleComponent = s;
			if(oldChoice != null && oldChoice != s && oldChoice.group == this) {
				oldChoice.isSet = false;
			}
			if(s!=null && oldChoice != s && s.isSet!=true) {
				s.isSet = true;
			}
		}
	}

	/**
	 * Returns the set able component that is selected in the group
	 * @return
	 */
	public SetAbleComponent getSelectedSetAbleComponent() {
		return selectedSetAbleComponent;
	}
}
