/*
 * Converts a ConfigurationInfo into the input requirements the uses-configuration element can
 * express: two boolean input features and three strings for keyboard, navigation and touch screen.
 * Each platform int goes through its own switch, and any value without a case maps to that kind's
 * UNDEFINED constant. toString reports all five values.
 */
package br.com.prinevo.msf.api;

import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;

/**
 * The device's input configuration, in the terms of the manifest's uses-configuration element
 * (values from KeyboardType, Navigation and TouchScreen).
 */
public class UsesConfiguration {

	private boolean reqFiveWayNav;
	private boolean reqHardKeyboard;
	private String reqKeyboardType;
	private String reqNavigation;
	private String reqTouchScreen;

	public UsesConfiguration(ConfigurationInfo info) {
		// reqInputFeatures is a bit mask, so each flag is true when its own bit is set, whatever
		// the other bit holds.
		reqFiveWayNav = (info.reqInputFeatures & ConfigurationInfo.INPUT_FEATURE_FIVE_WAY_NAV) != 0;
		reqHardKeyboard = (info.reqInputFeatures & ConfigurationInfo.INPUT_FEATURE_HARD_KEYBOARD) != 0;
		reqKeyboardType = keyboardType(info.reqKeyboardType);
		reqNavigation = navigation(info.reqNavigation);
		reqTouchScreen = touchScreen(info.reqTouchScreen);
	}

	private static String keyboardType(int value) {
		switch (value) {
			case Configuration.KEYBOARD_NOKEYS:
				return KeyboardType.KEYBOARD_NOKEYS;
			case Configuration.KEYBOARD_QWERTY:
				return KeyboardType.KEYBOARD_QWERTY;
			case Configuration.KEYBOARD_12KEY:
				return KeyboardType.KEYBOARD_12KEY;
			default:
				// Covers KEYBOARD_UNDEFINED and any value with no case here.
				return KeyboardType.KEYBOARD_UNDEFINED;
		}
	}

	private static String navigation(int value) {
		switch (value) {
			case Configuration.NAVIGATION_NONAV:
				return Navigation.NAVIGATION_NONAV;
			case Configuration.NAVIGATION_DPAD:
				return Navigation.NAVIGATION_DPAD;
			case Configuration.NAVIGATION_TRACKBALL:
				return Navigation.NAVIGATION_TRACKBALL;
			case Configuration.NAVIGATION_WHEEL:
				return Navigation.NAVIGATION_WHEEL;
			default:
				return Navigation.NAVIGATION_UNDEFINED;
		}
	}

	/**
	 * TOUCHSCREEN_STYLUS is deprecated in the platform, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	private static String touchScreen(int value) {
		switch (value) {
			case Configuration.TOUCHSCREEN_FINGER:
				return TouchScreen.TOUCHSCREEN_FINGER;
			case Configuration.TOUCHSCREEN_NOTOUCH:
				return TouchScreen.TOUCHSCREEN_NOTOUCH;
			case Configuration.TOUCHSCREEN_STYLUS:
				return TouchScreen.TOUCHSCREEN_STYLUS;
			default:
				return TouchScreen.TOUCHSCREEN_UNDEFINED;
		}
	}

	/**
	 * The fields have no getters, so this string is the only way their values leave the object.
	 */
	@Override
	public String toString() {
		return "UsesConfiguration [reqFiveWayNav=" + reqFiveWayNav
				+ ", reqHardKeyboard=" + reqHardKeyboard
				+ ", reqKeyboardType=" + reqKeyboardType
				+ ", reqNavigation=" + reqNavigation
				+ ", reqTouchScreen=" + reqTouchScreen + "]";
	}
}
