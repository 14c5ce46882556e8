/*
 * Checked exception whose only constructor sets a fixed message about a null frontend list.
 */
package br.com.bellalio.appstore.exception;

public class InvalidFrontendListException extends Exception {

	public InvalidFrontendListException() {
		super("Frontend List is null!");
	}
}
