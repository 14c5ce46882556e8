/*
 * Checked exception carrying a fixed message that a bean was null.
 */
package br.com.bellalio.appstore.exception;

public class NullBeanException extends Exception {

	public NullBeanException() {
		super("Bean is null !");
	}

}
