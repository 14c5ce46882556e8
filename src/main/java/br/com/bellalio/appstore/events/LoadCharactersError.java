/*
 * Carries one section alias string in a public final field that is set once in the constructor.
 */
package br.com.bellalio.appstore.events;

public class LoadCharactersError {

    public final String sectionAlias;

    public LoadCharactersError(String sectionAlias){
        this.sectionAlias = sectionAlias;
    }
}
