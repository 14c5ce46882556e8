/*
 * Unchecked exception with no message, so callers need not declare it.
 */
package br.com.bellalio.appstore.exception;

public class EmptyApkException extends RuntimeException {

  public EmptyApkException() {
    super();
  }
}
