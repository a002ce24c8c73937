/*
 * Lets gallery objects get an Android Context from whatever owns the gallery.
 */
package com.megvii.meggallery;

import android.content.Context;

public interface AbstractGalleryIn {
    Context getGalleryInContext();
}
