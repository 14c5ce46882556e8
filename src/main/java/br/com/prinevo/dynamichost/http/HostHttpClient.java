/*
 * Abstracts the two network operations the service needs: probing a host's health and fetching a
 * new host bean with given headers.
 */
package br.com.prinevo.dynamichost.http;

import br.com.prinevo.dynamichost.domain.HostBean;

import java.util.Map;

public interface HostHttpClient {
    public boolean checkHealth(String url);
    public HostBean updateHost(Map<String,String> headers);
}
