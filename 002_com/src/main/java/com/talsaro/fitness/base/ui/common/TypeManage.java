/*
 * Caches the app's custom typefaces in static fields so each asset is parsed once per process.
 * getInstance builds the singleton under double-checked locking on lock and, on that first call
 * only, loads the thin, Eurostile, Eurostile bold and Dinond faces; the getters then hand out
 * those shared objects. The DIN Condensed face is the exception, loaded lazily on its first
 * request.
 */
package com.talsaro.fitness.base.ui.common;

import android.content.Context;
import android.graphics.Typeface;

import com.talsaro.common.uibase.ShadowApp;

public class TypeManage {
    private static Typeface typeface_thin = null;
    private static Typeface typeface_light = null;
    private static Typeface typefaceEurostile = null;
    private static Typeface typefaceEurostileBold = null;
    private static Typeface typefaceDinondBold = null;
    private static Typeface typefaceDinCondensedBold = null;
    private static TypeManage manage = null;
    private static Object lock = new Object();

    private TypeManage() {

    }

    /**
     * The context is used only on the first call, to reach the assets; later calls ignore it and
     * return the same instance.
     */
    public static TypeManage getInstance(Context context) {
        if (manage == null) {
            synchronized (lock) {
                if (manage == null) {
                    manage = new TypeManage();
                    typeface_thin = Typeface.createFromAsset(context.getAssets(), "fonts/TradeGothicLTStd-BdCn20.otf");
                    // Light is not a separate file: it is the very same typeface object as thin.
                    typeface_light = typeface_thin;
                    typefaceEurostile = Typeface.createFromAsset(context.getAssets(), "fonts/eurostileRegular.otf");
                    // Derived from the regular face with Typeface.create rather than loaded from
                    // its own file.
                    typefaceEurostileBold = Typeface.create(typefaceEurostile, Typeface.BOLD);
                    typefaceDinondBold = Typeface.createFromAsset(context.getAssets(), "fonts/DinondBold.otf");
                }
            }
        }
        return manage;
    }

    public Typeface getThinType() {
        return typeface_thin;
    }

    public Typeface getLightType() {
        return typeface_light;
    }

    public Typeface getEurostile() {
        return typefaceEurostile;
    }

    public Typeface getEurostileBold() {
        return typefaceEurostileBold;
    }

    public Typeface getDinondBold() {
        return typefaceDinondBold;
    }

    /** DIN Condensed Bold (the coach's share numbers), loaded on first use. */
    public Typeface getDinCondensedBold() {
        // Loaded outside the lock and through ShadowApp.context(), since getInstance does not load
        // this face.
        if (typefaceDinCondensedBold == null) {
            typefaceDinCondensedBold = Typeface.createFromAsset(ShadowApp.context().getAssets(), "fonts/DINCondensedBold.ttf");
        }
        return typefaceDinCondensedBold;
    }
}
