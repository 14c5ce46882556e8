/*
 * Implements LocalRepository key-value storage by passing every read, write and delete to
 * PreferencesUtils with an application context. Reads of missing keys give fixed defaults: false,
 * an empty string or zero.
 */
package br.com.prinevo.veronica.repository.impl;

import android.content.Context;

import br.com.prinevo.veronica.repository.LocalRepository;
import br.com.prinevo.medescope.repository.PreferencesUtils;

public class SharedPreferenceRepository implements LocalRepository {

    private Context mContext;

    private static final boolean DEFAULT_BOOLEAN_VALUE = false;
    private static final String DEFAULT_STRING_VALUE = "";
    /**
     * Returned by recoverInt for an absent key, so a caller cannot tell a stored zero from no
     * value at all.
     */
    private static final int DEFAULT_INT_VALUE = 0;

    public SharedPreferenceRepository(Context context) {
        // Keeps the application context rather than the one passed in, so holding this repository
        // does not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    @Override
    public int recoverInt(String key) {
        return PreferencesUtils.getIntPreference(mContext, key, DEFAULT_INT_VALUE);
    }

    @Override
    public void persist(String key, int value) {
        PreferencesUtils.savePreference(mContext, key, value);
    }

    @Override
    public String recoverString(String key) {
        return PreferencesUtils.getStringPreference(mContext, key, DEFAULT_STRING_VALUE);
    }

    @Override
    public void persist(String key, String value) {
        PreferencesUtils.savePreference(mContext, key, value);
    }

    @Override
    public void persist(String key, boolean value) {
        PreferencesUtils.savePreference(mContext, key, value);
    }

    @Override
    public boolean recoverBoolean(String key) {
        return PreferencesUtils.getBooleanPreference(mContext, key, DEFAULT_BOOLEAN_VALUE);
    }

    @Override
    public void delete(String key) {
        PreferencesUtils.removePreference(mContext, key);
    }
}
