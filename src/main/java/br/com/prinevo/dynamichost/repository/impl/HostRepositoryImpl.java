/*
 * Stores the host bean in shared preferences through PreferencesUtils, keyed by string resources,
 * and falls back to built-in default addresses from resources when the stored data is incomplete.
 * The DynamicHost singleton supplies the context for every read and write. timeToLive is neither
 * saved nor restored; only the two addresses and the absolute expiry are kept.
 */
package br.com.prinevo.dynamichost.repository.impl;

import br.com.prinevo.dynamichost.DynamicHost;
import br.com.prinevo.dynamichost.R;
import br.com.prinevo.dynamichost.domain.HostBean;
import br.com.prinevo.dynamichost.repository.HostRepository;
import br.com.prinevo.medescope.repository.PreferencesUtils;

public class HostRepositoryImpl implements HostRepository {
    @Override
    public HostBean recover() {
        HostBean hostBean = recoverFromPreference();
        // When nothing has been saved yet, the keys read back as empty strings and 0, so isValid
        // fails and the defaults are returned.
        return hostBean.isValid() ? hostBean : recoverDefault();
    }

    protected HostBean recoverFromPreference() {
        HostBean hostBean =  new HostBean();
        hostBean.setSecure(PreferencesUtils.getStringPreference(DynamicHost.getInstance().getContext(), R.string.pref_key_dynamic_host_secure, ""));
        hostBean.setInsecure(PreferencesUtils.getStringPreference(DynamicHost.getInstance().getContext(), R.string.pref_key_dynamic_host_insecure, ""));
        hostBean.setExpireDateInMillis(PreferencesUtils.getLongPreference(DynamicHost.getInstance().getContext(), R.string.pref_key_dynamic_host_expire_date, 0L));
        return hostBean;
    }

    protected HostBean recoverDefault() {
        HostBean defaultHostBean =  new HostBean();
        defaultHostBean.setSecure(DynamicHost.getInstance().getContext().getString(R.string.dynamic_host_secure_default));
        defaultHostBean.setInsecure(DynamicHost.getInstance().getContext().getString(R.string.dynamic_host_insecure_default));
        // An expiry of 0 makes the service's isHostExpired report true for the defaults, because
        // any current time is greater than 0.
        defaultHostBean.setExpireDateInMillis(0);
        return defaultHostBean;
    }

    @Override
    public void persist(HostBean hostBean) {
        PreferencesUtils.savePreference(DynamicHost.getInstance().getContext(), R.string.pref_key_dynamic_host_insecure, hostBean.getInsecure());
        PreferencesUtils.savePreference(DynamicHost.getInstance().getContext(), R.string.pref_key_dynamic_host_secure, hostBean.getSecure());
        PreferencesUtils.savePreference(DynamicHost.getInstance().getContext(), R.string.pref_key_dynamic_host_expire_date, hostBean.getExpireDateInMillis());
    }
}
