/*
 * Empty class with no fields, so an instance carries no data and only its type matters.
 */
package br.com.bellalio.appstore.events;

public class MediaUpdatedSuccessfullyEvent {
}
