/*
 * Reads the installed version code, and reads and writes the last known version code and name.
 */
package br.com.prinevo.veronica.repository;

public interface VersionDataRepository {
    int recoverCurrentVersionCode();

    int recoverLastKnownVersionCode();

    String recoverLastKnownVersionName();

    boolean persistLastKnownVersionCode(final int last);

    boolean persistLastKnownVersionName(final String value);
}
