/*
 * Wraps another repository with an in-memory copy. The first recover loads from the wrapped
 * repository and later calls return the cached bean, while persist updates both the copy and the
 * wrapped store.
 */
package br.com.prinevo.dynamichost.repository.impl;

import br.com.prinevo.dynamichost.domain.HostBean;
import br.com.prinevo.dynamichost.repository.HostRepository;

public class HostRepositoryCacheImpl implements HostRepository {

    protected HostRepository mRepository;
    protected HostBean mHostBean;

    public HostRepositoryCacheImpl(HostRepository repository) {
        this.mRepository = repository;
    }

    @Override
    public HostBean recover() {
        if (mHostBean != null) {
            return mHostBean;
        }

        // If the wrapped repository returns null, nothing is cached and the next call asks it
        // again.
        return mHostBean = mRepository.recover();
    }

    @Override
    public void persist(HostBean hostBean) {
        mHostBean = hostBean;
        mRepository.persist(hostBean);
    }
}
