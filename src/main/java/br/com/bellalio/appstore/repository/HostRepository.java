/*
 * Supplies two base addresses, one secure and one insecure.
 */
package br.com.bellalio.appstore.repository;

public interface HostRepository {
    String getSecureUrl();

    String getInsecureUrl();
}
