/*
 * Key-value storage for booleans, strings and ints; each persist overload has a matching recover
 * method, and delete removes a key.
 */
package br.com.prinevo.veronica.repository;

public interface LocalRepository {
    void persist(final String key, final boolean value);

    void persist(final String key, final String value);

    void persist(final String key, final int value);

    boolean recoverBoolean(final String key);

    String recoverString(final String key);

    int recoverInt(final String key);

    void delete(final String key);
}
