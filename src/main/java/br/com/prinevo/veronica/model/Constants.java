/*
 * Shared keys and numbers: preference keys for the never-ask-again flag, the try count and the
 * stored update data; intent extra keys for update data JSON and a count reset flag; two request
 * codes used to match activity results; and a cap on download tries.
 */
package br.com.prinevo.veronica.model;

public class Constants {
    public static final String PREF_CHECKED_NEVER_ASK_AGAIN = "br.com.prinevo.veronica.CHECKED_NEVER_ASK_AGAIN";
    public static final String PREF_TRY_COUNT = "br.com.prinevo.veronica.TRY_COUNT";
    public static final String PREF_UPDATE_DATA = "br.com.prinevo.veronica.UPDATE_DATA";

    public static final String EXTRA_UPDATE_DATA_JSON = "br.com.prinevo.veronica.EXTRA_UPDATE_DATA_JSON";
    public static final String EXTRA_RESET_COUNT_BOOLEAN = "br.com.prinevo.veronica.EXTRA_RESET_COUNT_BOOLEAN";

    public static final int REQUEST_CODE_PERMISSION_CONFIGURATION = 9999;
    public static final int REQUEST_CODE_INSTALL = 42;

    public static final int MAX_DOWNLOAD_TRY = 10;
}
