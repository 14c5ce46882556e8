/*
 * Log tag shared by the media sync messages in PrinevoBackgroundJobsUtility.
 */
package br.com.bellalio.appstore.infrastructure;

class UpdateMediaConstants {
    public static final String LOG_TAG_SYNC_MEDIA = "LOG_TAG_SYNC_MEDIA";
}
