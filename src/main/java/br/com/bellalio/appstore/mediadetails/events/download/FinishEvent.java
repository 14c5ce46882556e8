/*
 * Describes how a download ended. The base class carries the download id, the media, and the
 * source, content and promotion strings. Success adds a file path, and Error adds an int reason
 * that is meant to be one of the constants below. InstallEvent and NeedToCheckUnknownSourcesEvent
 * are nested here but do not extend FinishEvent, so subscribers to the base type never receive
 * them.
 */
package br.com.bellalio.appstore.mediadetails.events.download;

import br.com.bellalio.appstore.model.MediaBean;

public class FinishEvent {

    /**
     * These two codes, 1 and 0, do not collide with the error reasons below, which use -1 and 2
     * through 8.
     */
    public static final int INSTALL_FAIL_INSUFFICIENT_SPACE_EVENT = 1;
    public static final int REDIRECT_TO_SUBSCRIPTION = 0;

    public static final int GENERIC_ERROR_ON_DOWNLOAD = -1;
    public static final int FILE_ALREADY_EXISTS = 2;
    public static final int FILE_NOT_FOUND = 3;
    public static final int INSUFFICIENT_SPACE = 4;
    public static final int INSUFFICIENT_PERMISSION = 5;
    public static final int GENERIC_ERROR_ON_PLAY_WEB = 6;
    public static final int GENERIC_ERROR_ON_REGISTER_GAME = 7;
    public static final int GENERIC_ERROR_ON_PLAY_VIDEO = 8;

    public final String downloadId;
    public final MediaBean media;
    public final String source;
    public final String promotion;
    public final String content;

    /**
     * Content comes before promotion in the parameter list, unlike the field order, and both are
     * Strings, so swapped arguments still compile.
     */
    public FinishEvent(String downloadId, MediaBean media, String source, String content, String promotion) {
        this.downloadId = downloadId;
        this.media = media;
        this.source = source;
        this.promotion = promotion;
        this.content = content;
    }

    /**
     * Not a FinishEvent subtype; it pairs a URI string with the media and has no download id.
     */
    public static class InstallEvent {
        public final String uri;
        public final MediaBean media;

        public InstallEvent(String uri, MediaBean media) {
            this.uri = uri;
            this.media = media;
        }
    }

    public static class Success extends FinishEvent {
        public final String filePath;

        public Success(String downloadId, MediaBean media, String filePath, String source, String content, String promotion) {
            super(downloadId, media, source,content, promotion);
            this.filePath = filePath;
        }
    }

    public static class Error extends FinishEvent {
        public final int reason;

        /**
         * The reason is a plain int with no check that it matches one of the declared codes.
         */
        public Error(String downloadId, MediaBean media, int reason, String source, String content, String promotion) {
            super(downloadId, media, source,content, promotion);
            this.reason = reason;
        }
    }

    public static class NeedToCheckUnknownSourcesEvent {
    }


}
