/*
 * Downloads an update APK, using a file already on disk when it passes the check, a persistent
 * retry counter and MD5 checks. An existing file with a valid checksum ends the call, and an
 * invalid one is deleted first. Each real attempt raises the counter before downloading, so failed
 * or corrupt downloads count against the limit, and once the limit is passed the call only reports
 * an error. A successful download is copied to its final file and its checksum is checked again.
 */
package br.com.prinevo.veronica.service.impl;

import br.com.prinevo.veronica.android.Logger;
import br.com.prinevo.veronica.model.UpdateData;
import br.com.prinevo.veronica.repository.ApkRepository;
import br.com.prinevo.veronica.repository.UpdateDataRepository;
import br.com.prinevo.veronica.service.DownloaderService;
import br.com.prinevo.veronica.service.ErrorReporter;

public class DownloaderServiceImpl implements DownloaderService {

    private ApkRepository apkRepository;
    private UpdateDataRepository updateDataRepository;
    private ErrorReporter errorReporter;

    public DownloaderServiceImpl(ApkRepository apkRepository,
                                 UpdateDataRepository updateDataRepository,
                                 ErrorReporter errorReporter) {
        this.apkRepository = apkRepository;
        this.updateDataRepository = updateDataRepository;
        this.errorReporter = errorReporter;
    }

    @Override
    public void download(UpdateData updateData) {
        download(updateData, false);
    }

    @Override
    public void download(UpdateData updateData, boolean ignoreRetryLimit) {
        Logger.d("Download with: " + updateData.toString()+", reset count:"+ignoreRetryLimit);
        if (this.apkRepository.fileExist(updateData)) {
            Logger.d("File Exist");
            if (this.apkRepository.isDownloadFileMD5Valid(updateData)) {
                Logger.d("MD5 checked");
                return;
            } else {
                Logger.d("Delete APK");
                this.apkRepository.deleteApk(updateData);
            }
        }

        // Resetting before the limit check lets an explicit request go ahead even after earlier
        // attempts used up the limit.
        if(ignoreRetryLimit) {
            Logger.d("Reset Count");
            this.updateDataRepository.resetCounter();
        }
        if (this.updateDataRepository.hasReachedTheDownloadRetryLimit()) {
            Logger.d("Has reached Limit");
            this.errorReporter.sendError("Download has reached limit of trials:"+updateDataRepository.getTryLimit());
            return;
        }

        // Raised before downloading, so an attempt that fails or stops partway still counts.
        this.updateDataRepository.incrementTryCount();

        Logger.d("Start Download");
        boolean successful = this.apkRepository.downloadApk(updateData);
        if (!successful) {
            Logger.d("Error on Download >>> deleting file");
            this.errorReporter.sendError("Error on Download");
            // A failed download removes files through the repository's clear, and the counter
            // still holds this attempt.
            this.apkRepository.clear();
        }else {
            Logger.d("Copying to final destination");
            this.apkRepository.copyToFinalFile(updateData);
            // If the copy left no final file, no error is reported and nothing is cleared.
            if (this.apkRepository.fileExist(updateData)) {
                if (!this.apkRepository.isDownloadFileMD5Valid(updateData)) {
                    Logger.d("File Corrupted after downloaded >>> deleting file");
                    this.errorReporter.sendError("File Corrupted after downloaded");
                    this.apkRepository.clear();
                }
            }
        }
    }
}
