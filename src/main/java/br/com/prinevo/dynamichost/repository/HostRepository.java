/*
 * Storage contract for the current host bean: recover returns the stored bean and persist replaces
 * it.
 */
package br.com.prinevo.dynamichost.repository;

import br.com.prinevo.dynamichost.domain.HostBean;

public interface HostRepository {

    HostBean recover();

    void persist(HostBean hostBean);
}
