/*
 * Subclass of LoadCharactersError that adds no state and only passes the section alias to the
 * parent constructor.
 */
package br.com.bellalio.appstore.events;

public class LoadCharactersHttpError extends LoadCharactersError{

    public LoadCharactersHttpError(String sectionAlias) {
        super(sectionAlias);
    }
}
