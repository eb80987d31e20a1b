/*
 * Returns fixed packed color integers chosen only by the highlighted flag, one pair for
 * highlighted rows and one for plain rows.
 */
package com.norvevia.account;

public final class DisplayColors {

	public static int pickTextColor(boolean highlighted) {
		if (highlighted) {
			return -1;
		}
		return -11905429;
	}

	

	private static final String[] WEEKDAYS = { null, "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", null, null };

	

	public static int pickBackgroundColor(boolean firstLayer,
			boolean highlighted) {
		if (highlighted) {
			return -4671304;
		}
		return -1;
	}

}
