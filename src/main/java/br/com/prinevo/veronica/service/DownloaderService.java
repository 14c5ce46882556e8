/*
 * Contract for fetching the update package that an UpdateData describes, optionally bypassing the
 * retry limit.
 */
package br.com.prinevo.veronica.service;

import br.com.prinevo.veronica.model.UpdateData;

public interface DownloaderService  {
    void download(UpdateData updateData);

    void download(UpdateData updateData, boolean ignoreHasReachedTheDownloadRetryLimit);
}
