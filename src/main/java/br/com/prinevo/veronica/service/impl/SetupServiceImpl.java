/*
 * Checks incoming update data and, when it is new, replaces the stored data and the downloaded APK
 * with it. The checks run in order: a valid URL, newer than the installed version code, then
 * different from the stored data. The first two failures are reported and wipe stored state, while
 * an unchanged payload returns false quietly and keeps everything.
 */
package br.com.prinevo.veronica.service.impl;

import br.com.prinevo.veronica.android.Logger;
import br.com.prinevo.veronica.model.UpdateData;
import br.com.prinevo.veronica.repository.ApkRepository;
import br.com.prinevo.veronica.repository.UpdateDataRepository;
import br.com.prinevo.veronica.repository.VersionDataRepository;
import br.com.prinevo.veronica.service.ErrorReporter;
import br.com.prinevo.veronica.service.SetupService;

public class SetupServiceImpl implements SetupService {

    private UpdateDataRepository updateDataRepository;
    private VersionDataRepository versionDataRepository;
    private ApkRepository apkRepository;
    private ErrorReporter errorReporter;

    public SetupServiceImpl(UpdateDataRepository updateDataRepository, VersionDataRepository versionDataRepository, ApkRepository apkRepository, ErrorReporter errorReporter) {
        this.updateDataRepository = updateDataRepository;
        this.versionDataRepository = versionDataRepository;
        this.apkRepository = apkRepository;
        this.errorReporter = errorReporter;
    }

    @Override
    public boolean setup(UpdateData updateData) {
        Logger.d("updateData: " + updateData.toString());

        if (!updateData.isURLValid()) {
            onError("URL is invalid!");
            return false;
        }

        if (updateData.isUpToDate(this.versionDataRepository.recoverCurrentVersionCode())) {
            onError("Current version is already up-to-date.");
            return false;
        }

        if (updateData.equals(this.updateDataRepository.recoverUpdateData())) {
            Logger.d("Already save this version.");
            return false;
        }

        // Old data, counter and APK are removed before the new data is stored; if persisting then
        // fails on missing fields, the stored data and APK are both left empty.
        clear();

        return this.updateDataRepository.persistUpdateData(updateData);
    }

    private void onError(String message) {
        Logger.w(message);
        this.errorReporter.sendError(message);
        // Each reported failure also clears storage, so a rejected payload leaves no earlier
        // update behind.
        clear();
    }

    @Override
    public void clear() {
        this.updateDataRepository.clear();
        this.apkRepository.clear();
    }
}
