package br.com.bellalio.appstore.mediadetails.events.playWeb;

/**
 * Bus event: the HTML5 game may start, at the authorized URL.
 */
public class PlayWebStartEvent {

    private final String url;

    /**
     * The URL is kept as given; nothing here checks or rewrites it.
     */
    public PlayWebStartEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
