/*
 * Gives the library static d, e and w logging calls taking one message; each body is empty, so
 * calls have no effect.
 */
package br.com.prinevo.veronica.android;

import br.com.prinevo.veronica.Veronica;

public class Logger {

  private static final String TAG = Veronica.class.getName();

  public static void d(String message) {
  }

  public static void e(String message) {
  }

  public static void w(String message) {
  }
}
