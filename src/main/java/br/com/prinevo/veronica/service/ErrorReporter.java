/*
 * Contract for reporting an error description, with or without its cause.
 */
package br.com.prinevo.veronica.service;

public interface ErrorReporter{

    void sendError(String description, Throwable e);

    void sendError(String description);

}
