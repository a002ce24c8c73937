package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric (not served): with() keeps the kits it is given; nothing is sent anywhere.
 */
public class Fabric {
    private static Fabric sSingleton;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (sSingleton == null) {
            List<Kit> list = new ArrayList<>();
            Collections.addAll(list, kits);
            sSingleton = new Fabric(list);
        }
        return sSingleton;
    }

    public static boolean isInitialized() {
        return sSingleton != null;
    }
}
