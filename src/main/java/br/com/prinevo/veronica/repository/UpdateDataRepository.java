/*
 * Stores the current UpdateData together with a download try counter and a try limit, and can
 * reset or clear that state.
 */
package br.com.prinevo.veronica.repository;

import br.com.prinevo.veronica.model.UpdateData;

public interface UpdateDataRepository {
    UpdateData recoverUpdateData();

    int recoverTryCount();

    boolean hasReachedTheDownloadRetryLimit();

    boolean persistUpdateData(UpdateData updateData);

    void incrementTryCount();

    void resetCounter();

    void clear();

    int getTryLimit();
}
