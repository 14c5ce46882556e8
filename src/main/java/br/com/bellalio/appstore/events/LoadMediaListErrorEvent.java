/*
 * Empty interface that declares no methods, so implementing it only tags a class with this type.
 */
package br.com.bellalio.appstore.events;

public interface LoadMediaListErrorEvent {
}
