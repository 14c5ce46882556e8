/*
 * Service contract for reading, storing and refreshing the current host pair and for telling
 * whether its expiry has passed.
 */
package br.com.prinevo.dynamichost.service;

import br.com.prinevo.dynamichost.domain.HostBean;

import java.util.Map;

public interface HostService {


    HostBean recoverHost();

    void persistHost(HostBean hostBean);

    boolean isHostExpired();

    void updateHost();

    void updateHost(Map<String, String> headers);
}
