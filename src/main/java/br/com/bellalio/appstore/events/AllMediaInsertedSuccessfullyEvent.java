/*
 * Empty class with no fields or methods, so an instance carries no data and only its type tells a
 * receiver anything.
 */
package br.com.bellalio.appstore.events;

public class AllMediaInsertedSuccessfullyEvent {
}
