/*
 * Contract for schedulers: schedule recurring work for an action, or cancel it.
 */
package br.com.bellalio.appstore.infrastructure;

public interface Scheduler {
    void schedule(String action);
    void cancel();
}
