/*
 * Holds two string constants that name the kinds of download being measured.
 */
package br.com.prinevo.appsclub.analytics.downloadMetrics;

public class TypeDownloadMetrics {

    public static final String APP_NOTIFICATION = "APP_NOTIFICATION";

    public static final String USER_GENERATED = "USER_GENERATED";
}
