/*
 * Returns the secure and insecure base URLs kept by the DynamicHost library, getting a DynamicHost
 * from the stored context on each call.
 */
package br.com.bellalio.appstore.repository.impl;

import android.content.Context;

import br.com.prinevo.dynamichost.DynamicHost;
import br.com.bellalio.appstore.repository.HostRepository;

public class HostRepositoryImpl implements HostRepository {

    private Context mContext;

    public HostRepositoryImpl(Context mContext) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not held by the repository.
        this.mContext = mContext.getApplicationContext();
    }

    @Override
    public String getSecureUrl() {
        DynamicHost dynamicHost = DynamicHost.with(mContext);
        return dynamicHost.getSecureUrl();
    }

    @Override
    public String getInsecureUrl() {
        DynamicHost dynamicHost = DynamicHost.with(mContext);
        return dynamicHost.getInsecureUrl();
    }
}
