package br.com.prinevo.msf.api;

/**
 * This class is responsible for holding information setted on Manifest
 */
public class Navigation {

	/**
	 * Values match the navigation types accepted in the manifest.
	 */
	public static final String NAVIGATION_NONAV = "nonav";
	public static final String NAVIGATION_DPAD = "dpad";
	public static final String NAVIGATION_TRACKBALL = "trackball";
	public static final String NAVIGATION_WHEEL = "wheel";
	public static final String NAVIGATION_UNDEFINED = "undefined";
}
