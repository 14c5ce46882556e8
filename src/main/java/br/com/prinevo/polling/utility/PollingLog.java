/*
 * Implements the logging contract by forwarding each call to the Android log at the matching
 * level, after replacing any null tag or message with the text "null".
 */
package br.com.prinevo.polling.utility;

/**
 * Writes to the Android log
 */
public class PollingLog implements Log {

    public PollingLog() {
    }

    @Override
    public void debug(String tag, String message) {
        android.util.Log.d(getString(tag), getString(message));
    }

    @Override
    public void debug(String tag, String message, Exception exception) {
        android.util.Log.d(getString(tag), getString(message), exception);
    }

    @Override
    public void debug(String tag, String errorMessage, String responseMessage) {
        // The third string goes in brackets after the tag, so tag "Net" with error message
        // "timeout" logs under the tag "Net[timeout]", with the response as the message.
        android.util.Log.d(getString(tag) + String.format("[%s]", getString(errorMessage)),
                getString(responseMessage));
    }

    @Override
    public void error(String tag, String message, Throwable error) {
        android.util.Log.e(getString(tag), getString(message), error);
    }

    @Override
    public void error(String tag, String message) {
        android.util.Log.e(getString(tag), getString(message));
    }

    private String getString(String message) {
        // Keeps Android's log calls from receiving null strings.
        return (message == null ? "null" : message);
    }
}
