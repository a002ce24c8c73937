/*
 * Shows an NEBitmap and keeps a retain on whichever one it currently displays, releasing it when
 * it is replaced or cleared with null.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talsaro.common.bitmap.NEBitmap;

/** An ImageView showing an NEBitmap, holding a reference to it while it is shown. */
public class NEImageView extends AppCompatImageView {
    private NEBitmap neBitmap;

    public NEImageView(Context context) {
        super(context);
    }

    public NEImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeBitmap(NEBitmap bitmap) {
        // Setting the same bitmap again returns early, so its retain count is not raised a second
        // time.
        if (bitmap == neBitmap) {
            return;
        }
        if (bitmap != null) {
            bitmap.retain();
        }
        NEBitmap old = neBitmap;
        neBitmap = bitmap;
        setImageBitmap(bitmap == null ? null : bitmap.bitmap());
        // The old bitmap is released only after the ImageView has switched to the new image, so
        // the view never shows a bitmap it has already given up.
        if (old != null) {
            old.release();
        }
    }
}
