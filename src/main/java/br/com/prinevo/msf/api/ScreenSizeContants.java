/*
 * Holds the four screen size names as upper-case string constants.
 */
package br.com.prinevo.msf.api;

/**
 * Screen size constants.
 */
public class ScreenSizeContants {

	public static final String SCREEN_SIZE_SMALL = "SMALL";
	public static final String SCREEN_SIZE_NORMAL = "NORMAL";
	public static final String SCREEN_SIZE_LARGE = "LARGE";
	public static final String SCREEN_SIZE_XLARGE = "XLARGE";

}
