/*
 * Contract for handing an action string off to be processed.
 */
package br.com.bellalio.im.alive.sender;

public interface ImAliveSender {
  void dispatch(String action);
}
