package br.com.bellalio.appstore.mediadetails.events.video;

/**
 * Bus event: the video may start, at the authorized URL.
 */
public class PlayVideoStartEvent {

    private final String url;

    /**
     * The URL is kept as given; nothing here checks or rewrites it.
     */
    public PlayVideoStartEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
