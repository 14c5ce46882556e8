/*
 * Logging contract with debug and error levels, each taking a tag and a message plus an optional
 * exception or second message.
 */
package br.com.prinevo.polling.utility;

public interface Log {

    void debug(String tag, String message);

    void debug(String tag, String message, Exception e);

    void debug(String tag, String errorMessage, String responseMessage);

    void error(String tag, String message, Throwable error);

    void error(String tag, String message);

}
