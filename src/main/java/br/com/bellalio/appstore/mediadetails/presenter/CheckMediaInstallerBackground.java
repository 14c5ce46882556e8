/*
 * Polls the repository off the main thread to learn whether a media item got installed. It reports
 * the outcome on an Otto bus as InstallSucceed or InstallFailed.
 */
package br.com.bellalio.appstore.mediadetails.presenter;

import android.os.AsyncTask;

import br.com.bellalio.appstore.mediadetails.events.InstallFailed;
import br.com.bellalio.appstore.mediadetails.events.download.InstallSucceed;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.repository.MediaRepository;
import br.com.bellalio.appstore.util.BusProvider;

import com.squareup.otto.Bus;

public class CheckMediaInstallerBackground extends AsyncTask<Void, Void, Boolean> {

    /**
     * Pause between checks, in milliseconds.
     */
    private static final long TIME_INTERVAL = 2000;
    private static final int RETRY_COUNT = 3;
    private MediaBean media;
    private Bus bus;
    private MediaRepository mediaRepository;
    /**
     * Written on the background thread and never reset, so one positive check is enough to make it
     * true.
     */
    private boolean result = false;

    public CheckMediaInstallerBackground(MediaBean media, MediaRepository mediaRepository) {
        this.mediaRepository = mediaRepository;
        this.media = media;
        this.bus = BusProvider.getInstance();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The loop does not stop on success. It always makes three checks with a 2000 ms sleep
        // after each, so a run takes about 6 seconds.
        for(int tryIndex = 0; tryIndex < RETRY_COUNT; tryIndex++) {
            if (mediaRepository.isMediaInstalled(media)) {
                result = true;
            }

            waitFor(TIME_INTERVAL);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean wasInstalled) {
        // onPostExecute runs on the UI thread, so subscribers receive the event there.
        if(wasInstalled) {
            bus.post(new InstallSucceed());
        } else {
            bus.post(new InstallFailed());
        }
    }

    private void waitFor(long timeInterval) {
        try {
            Thread.sleep(timeInterval);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean getResult() {
        return result;
    }

    /**
     * Replaces the default bus. Call it before execute so onPostExecute posts to the injected bus.
     */
    public CheckMediaInstallerBackground inject(Bus bus) {
        this.bus = bus;
        return this;
    }
}
