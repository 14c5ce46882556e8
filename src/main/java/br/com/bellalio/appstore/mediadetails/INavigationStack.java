/*
 * Declares a serializable last-in-first-out stack of navigation entries, with emptiness and
 * single-entry checks.
 */
package br.com.bellalio.appstore.mediadetails;

import java.io.Serializable;

public interface INavigationStack<T> extends Serializable {

    void add(T item);

    T peek();

    T pop();

    boolean isEmpty();

    boolean isNotEmpty();

    boolean thereIsAChoosenOne();


}
