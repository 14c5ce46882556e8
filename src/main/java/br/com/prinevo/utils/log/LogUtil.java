/*
 * Sends messages to android.util.Log under one fixed tag, with each call gated by flags from the
 * LogConfig singleton. Every debug overload and the three-string error overload check isDebug; the
 * other two error overloads check isError. When isDetailed is set, the first three debug overloads
 * add the ignore argument and a feature marker; otherwise only the key and content appear. Null
 * strings are printed as "null".
 */
package br.com.prinevo.utils.log;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

public class LogUtil {

    /**
     * The tag resolves to "LogUtil", so every line shares this tag whatever the caller.
     */
    private static final String TAG = LogUtil.class.getSimpleName();

    public static void setContext(Context context) {
        LogConfig.getInstance().setContext(context);
    }

    public static boolean isLoggable() {
        return LogConfig.getInstance().isDebug();
    }

    /**
     * With ignore "Net", key "login" and message "ok", detailed mode logs "Net [FEATURE:] login >
     * ok", and the short form logs "login > ok".
     */
    public static void debug(String ignore, String key, String message){
        if(LogConfig.getInstance().isDebug()) {
            if (LogConfig.getInstance().isDetailed())
                Log.d(TAG, getString(ignore) + " [FEATURE:] " + getString(key) + " > "+ getString(message));
            else
                Log.d(TAG, getString(key) + " > "+ getString(message));
        }

    }
    /**
     * Each header gets its own log line, and headers must be non-null when debug is on. In the
     * short form the name and value are joined with no separator.
     */
    public static void debug(String ignore ,String key, Header[] headers){
        if(LogConfig.getInstance().isDebug()) {
            if (LogConfig.getInstance().isDetailed())
                for (int i = 0; i < headers.length; i++)
                    Log.d(TAG, getString(ignore) + " [FEATURE:] " + getString(key) + "---- REQUEST headers: [ " + headers[i].getName() + "] : " + headers[i].getValue());
            else
                for (int i = 0; i < headers.length; i++)
                    Log.d(TAG, getString(key) + " > "+ getString(headers[i].getName()) + headers[i].getValue());
        }

    }
    /**
     * Each cookie is logged through its toString on its own line, looked up again by key; a key
     * removed meanwhile logs "null".
     */
    public static void debug(String ignore, String key, ConcurrentHashMap<String, Cookie> teste){
        if(LogConfig.getInstance().isDebug()) {
            if (LogConfig.getInstance().isDetailed())
                for (String value : teste.keySet()) {
                    Log.d(TAG, getString(ignore) + " [FEATURE:] " + getString(key) + "---------- cookie: " + teste.get(value) + "\n");
                }
            else
                for (String value : teste.keySet()) {
                    Log.d(TAG, getString(key) + " > " + teste.get(value) + "\n");
                }
        }

    }

    public static void debug(String ignore ,String key){
        if(LogConfig.getInstance().isDebug()) {
                Log.d(TAG, getString(ignore) + ":" + getString(key));
        }
    }

    public static void debug(String ignore, String key, Throwable throwable) {
        if(LogConfig.getInstance().isDebug()) {
            Log.d(TAG, getString(ignore) + ":"+ getString(key) ,  throwable);
        }
    }

    /**
     * Unlike the other error overloads, this one is gated by isDebug, not isError.
     */
    public static void error(String ignore, String key, String message) {
        if(LogConfig.getInstance().isDebug()) {
            Log.e(TAG, getString(ignore) + " [FEATURE:] " + getString(key) + " > " + getString(message));
        }
    }

    public static void error(String ignore, String key) {
        if(LogConfig.getInstance().isError()) {
            Log.e(TAG, getString(ignore) + ":"+ getString(key));
        }
    }

    public static void error(String ignore, String key, Throwable throwable) {
        if(LogConfig.getInstance().isError()){
            Log.e(TAG, getString(ignore) + ":"+ getString(key) ,  throwable);
        }
    }

    /**
     * Returns non-null values unchanged and null as the literal "null".
     */
    private static String getString(String value) {
        return value != null ? value : "null";
    }

}
