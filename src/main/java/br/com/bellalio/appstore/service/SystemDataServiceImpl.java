/*
 * Runs SystemInfo.execute on a background AsyncTask and posts the resulting SystemData as a
 * LoadSystemDataEvent on the bus.
 */
package br.com.bellalio.appstore.service;

import android.os.AsyncTask;

import br.com.prinevo.msf.api.SystemData;
import br.com.prinevo.msf.api.SystemInfo;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.events.LoadSystemDataEvent;
import br.com.bellalio.appstore.util.BusProvider;

public class SystemDataServiceImpl {

    protected String TAG = SystemDataServiceImpl.class.getSimpleName();

    /**
     * Loads the system data in the background and posts it as a {@link LoadSystemDataEvent}.
     *
     * @param systemInfo
     */
    public void loadSystemData(SystemInfo systemInfo) {
        // An AsyncTask instance runs only once, so each call creates a new task.
        new GetSystemDataForMultipleApkFilterTask(systemInfo).execute();
    }

    private class GetSystemDataForMultipleApkFilterTask extends AsyncTask<Void, Void, SystemData> {

        private SystemData mSystemData;
        private SystemInfo mSystemInfo;

        public GetSystemDataForMultipleApkFilterTask(SystemInfo systemInfo) {
            mSystemInfo = systemInfo;
        }

        @Override
        protected SystemData doInBackground(Void... params) {
            // The execute call runs on the AsyncTask worker thread, off the main thread.
            mSystemData = mSystemInfo.execute();
            LogUtil.debug(TAG, "Sistema Info: " + mSystemData);

            return mSystemData;
        }

        @Override
        protected void onPostExecute(SystemData systemData) {
            super.onPostExecute(systemData);
            // onPostExecute runs on the main thread, so subscribers receive the event there, with
            // whatever execute returned, null included.
            BusProvider.getInstance().post(new LoadSystemDataEvent(systemData));
        }
    }
}
