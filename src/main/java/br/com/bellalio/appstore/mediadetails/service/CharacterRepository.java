/*
 * Declares an empty class with no fields or methods.
 */
package br.com.bellalio.appstore.mediadetails.service;

public class CharacterRepository {
}
