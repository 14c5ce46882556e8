package br.com.prinevo.msf.api;

/**
 * This class is responsible for holding information setted on Manifest
 */
public class KeyboardType {
	
	/**
	 * Values match the keyboard types accepted in the manifest.
	 */
	public static final String KEYBOARD_NOKEYS = "nokeys";
	public static final String KEYBOARD_QWERTY = "qwerty";
	public static final String KEYBOARD_12KEY = "twelvekey";
	public static final String KEYBOARD_UNDEFINED = "undefined";
}
