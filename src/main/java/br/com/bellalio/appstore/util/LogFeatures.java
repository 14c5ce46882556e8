/*
 * Holds one string constant whose value equals its own name.
 */
package br.com.bellalio.appstore.util;

public class LogFeatures {

    public static final String FEATURE_POLLING_PRELOAD_IMAGE = "FEATURE_POLLING_PRELOAD_IMAGE";
}
