package br.com.prinevo.utils.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds LogUtil's switches. Logging is off until a context is given; then errors are logged, and
 * debug output (detailed) only when the application is debuggable.
 */
public class LogConfig {

    private static final LogConfig INSTANCE = new LogConfig();

    /**
     * Both switches stay false until setContext is called with a non-null context.
     */
    private boolean debug;
    private boolean error;

    private LogConfig() {
    }

    public static LogConfig getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        if (context == null) {
            // A null context leaves the switches as they were.
            return;
        }
        ApplicationInfo info = context.getApplicationInfo();
        debug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        error = true;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDetailed() {
        // Detailed output follows the debug switch.
        return debug;
    }

    public boolean isError() {
        return error;
    }
}
