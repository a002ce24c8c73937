package com.talsaro.openutils;

import android.app.Activity;

/** A social platform's sign-in. */
public abstract class IOpenAuth {
    /** Whether a usable session is kept. */
    public abstract boolean valid();

    public abstract void tryAuth(Activity activity, IOpenAuthListener listener);

    public abstract void clearSession();
}
