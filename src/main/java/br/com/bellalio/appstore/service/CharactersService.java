/*
 * Single-method contract: getCharacters takes a text and returns nothing.
 */
package br.com.bellalio.appstore.service;

public interface CharactersService {

    void getCharacters(String text);
}
