/*
 * Holds two counts, media not installed and media not updated, which are set once in the
 * constructor and read back through getters. There are no setters.
 */
package br.com.bellalio.appstore.events;

public class CountPendingMediaEvent {

    private int numberOfMediasNotInstalled;
    private int numberOfMediasNotUpdated;

    /**
     * Neither count is checked, so zero or negative values are stored unchanged.
     */
    public CountPendingMediaEvent(int numberOfMediasNotInstalled, int numberOfMediasNotUpdated) {

        this.numberOfMediasNotInstalled = numberOfMediasNotInstalled;
        this.numberOfMediasNotUpdated = numberOfMediasNotUpdated;
    }

    public int getNumberOfMediasNotInstalled() {
        return numberOfMediasNotInstalled;
    }

    public int getNumberOfMediasNotUpdated() {
        return numberOfMediasNotUpdated;
    }
}
