package br.com.prinevo.msf.api;

/**
 * This class is responsible for holding information setted on Manifest
 */
public class TouchScreen {

	/**
	 * Values match the touchscreen types accepted in the manifest.
	 */
	public static final String TOUCHSCREEN_FINGER = "finger";
	public static final String TOUCHSCREEN_NOTOUCH = "notouch";
	public static final String TOUCHSCREEN_STYLUS = "stylus";
	public static final String TOUCHSCREEN_UNDEFINED = "undefined";
}
