/*
 * Converts a T to JSON text and back, given T's class.
 */
package br.com.prinevo.veronica.repository;

public interface JsonConverter<T> {
    String toJson(T data);

    T fromJson(Class<T> tClass, String data);
}
