/*
 * Holds a single public string constant named for wizard tests.
 */
package br.com.bellalio.appstore.util;

public class FeatureLog {

    public static final String OTTO_WIZARD_TESTS = "OTTO_WIZARD_TESTS";

}
