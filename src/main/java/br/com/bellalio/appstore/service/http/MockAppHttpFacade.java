/*
 * Declares an empty public class with no fields or methods.
 */
package br.com.bellalio.appstore.service.http;

public class MockAppHttpFacade {}
