/*
 * Callbacks for a download's lifecycle: start, progress, finish and pause.
 */
package br.com.prinevo.veronica.repository;

public interface DownloadStatus {

    void onStart();
    void onProgress(int progress);
    void onFinished();
    void onPaused();

}
