/*
 * Stores one UpdateData as JSON, plus a download try counter, in LocalRepository under two fixed
 * keys. Persisting new data or clearing resets the counter by deleting its key, which then reads
 * back as the repository's int default. The retry-limit check compares that counter against a
 * constant limit.
 */
package br.com.prinevo.veronica.repository.impl;

import android.text.TextUtils;

import br.com.prinevo.veronica.model.Constants;
import br.com.prinevo.veronica.model.UpdateData;
import br.com.prinevo.veronica.repository.JsonConverter;
import br.com.prinevo.veronica.repository.LocalRepository;
import br.com.prinevo.veronica.repository.UpdateDataRepository;

public class UpdateDataRepositoryImpl implements UpdateDataRepository {

    public UpdateDataRepositoryImpl(JsonConverter jsonConverter, br.com.prinevo.veronica.repository.LocalRepository localRepository){
        this.jsonConverter = jsonConverter;
        this.localRepository = localRepository;
    }

    private JsonConverter<UpdateData> jsonConverter;
    private br.com.prinevo.veronica.repository.LocalRepository localRepository;

    @Override
    public boolean persistUpdateData(UpdateData data) {
        // Incomplete data is refused without touching storage, so the previous data and counter
        // stay as they were.
        if (!data.hasBasicFieldsFilled())
            return false;

        this.localRepository.persist("br.com.prinevo.veronica.UPDATE_DATA", this.jsonConverter.toJson(data));
        this.localRepository.delete("br.com.prinevo.veronica.TRY_COUNT");
        return true;
    }

    @Override
    public UpdateData recoverUpdateData() {
        String json = this.localRepository.recoverString("br.com.prinevo.veronica.UPDATE_DATA");

        // When nothing is stored, this returns an empty UpdateData instead of null, so callers can
        // call methods on the result directly.
        if(TextUtils.isEmpty(json)){
            return new UpdateData();
        }

        return this.jsonConverter.fromJson(UpdateData.class, json);
    }

    @Override
    public void clear() {
        this.localRepository.delete("br.com.prinevo.veronica.UPDATE_DATA");
        this.localRepository.delete("br.com.prinevo.veronica.TRY_COUNT");
    }

    @Override
    public void incrementTryCount() {
        // Read then write; with SharedPreferenceRepository's default of 0, the first call after a
        // reset stores 1.
        int currentCount = recoverTryCount() + 1;
        this.localRepository.persist("br.com.prinevo.veronica.TRY_COUNT", currentCount);
    }

    @Override
    public int recoverTryCount() {
        return this.localRepository.recoverInt("br.com.prinevo.veronica.TRY_COUNT");
    }

    @Override
    public void resetCounter() {
        this.localRepository.delete("br.com.prinevo.veronica.TRY_COUNT");
    }

    @Override
    public boolean hasReachedTheDownloadRetryLimit() {
        // Strictly greater: with a limit of 3, counts 0 through 3 all pass, so four increments
        // happen before this returns true.
        return recoverTryCount() > getTryLimit();
    }

    @Override
    public int getTryLimit() {
        return Constants.MAX_DOWNLOAD_TRY;
    }
}
