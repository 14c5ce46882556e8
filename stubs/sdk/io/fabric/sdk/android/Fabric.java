/* Stand-in for Fabric (starts crash reporting and analytics kits; the service is not available here): keeps the kits it is given in this process and sends nothing anywhere. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /**
     * The first call wins; later calls return the instance made by the first one.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(new ArrayList<Kit>(Arrays.asList(kits)));
            Log.d(TAG, "initialized with " + kits.length + " kit(s)");
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    /**
     * The kit of the given class passed to with(), or null when there is none.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        // Null before with() here; the library throws IllegalStateException instead.
        if (singleton == null) {
            return null;
        }
        for (Kit kit : singleton.kits) {
            if (kitClass.isInstance(kit)) {
                return kitClass.cast(kit);
            }
        }
        return null;
    }
}
