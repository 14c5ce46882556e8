/*
 * Declares current version code and name as private strings without accessors.
 */
package br.com.prinevo.veronica.model;

public class VersionData {
    private String currentVersionCode;
    private String currentVersionName;

}
