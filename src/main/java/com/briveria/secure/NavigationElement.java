/*
 * Holds one navigation entry as an int title and an int type; the nine TYPE_ constants are
 * distinct codes 0 through 8, though the field accepts any int.
 */
package com.briveria.secure;

public class NavigationElement {
	public static final int TYPE_STATUS = 0;
	public static final int TYPE_IMAGE = 4;
	public static final int TYPE_APPS = 1;
	public static final int TYPE_SETTINGS = 3;
	public static final int TYPE_CHANGE = 2;
	public static final int TYPE_VIDEO = 5;
	public static final int TYPE_APPMANAGER = 6;
	public static final int TYPE_OUR_APPS = 7;
	public static final int TYPE_SHARE = 8;

	public int title;
	public int type;
}
