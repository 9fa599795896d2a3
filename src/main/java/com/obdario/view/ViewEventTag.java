package com.obdario.view;

/**
 * The pages that Container_Activity hosts, keyed by the "EventChildTag" extra (the constant's
 * name).
 */
public enum ViewEventTag {
	NONE,
	RegisLoginActivity,
	FindPasswodActivity,
	FindPasLoginActivity,
	View_UserPhoto,
	View_Chating,
	View_Pay_LiaoDou;

	/**
	 * The tag of that name; NONE for a null or unknown name.
	 */
	public static ViewEventTag valueOfDefault(String name) {
		if (name == null) {
			return NONE;
		}
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return NONE;
		}
	}
}
