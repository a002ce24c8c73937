/*
 * An ImageView for gallery cells that loads a file path through Glide only when the path has
 * changed since the last bind. setImgPath records the path and works out whether a load is
 * pending, and bindFilePath, called by the layout manager after the cell is placed, issues the
 * load and clears the flag. Repeated binds of an unchanged path therefore do no work.
 */
package com.megvii.meggallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

@SuppressLint("AppCompatCustomView")
public class GalleryImageView extends ImageView {

    private String mImgPath;
    private boolean m_bNeedBind;

    public GalleryImageView(Context context) {
        super(context);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Paints an opaque black background before the base class draws the image, so areas
            // the bitmap leaves uncovered show black; with no drawable, nothing is painted here.
            canvas.drawColor(0xff000000);
        }
        super.onDraw(canvas);
    }

    public void setImgPath(String strPath) {
        String oldPath = mImgPath;
        mImgPath = strPath;
        // The flag is recomputed from the comparison alone: a new path makes it true, and the same
        // path makes it false.
        m_bNeedBind = !GalleryUtils.isSameObject(oldPath, mImgPath);
    }

    public void bindFilePath() {
        if (m_bNeedBind == false) {
            return;
        }

        // Passes 0 as the placeholder resource id and the default failure photo as the image shown
        // when loading fails.
        glideLoadFile(mImgPath, 0, R.drawable.meggallery_default_photo_fail,
                this, getContext());
        // Cleared after the request is issued, so later layout passes that re-add this view skip
        // reloading until setImgPath supplies a different path.
        m_bNeedBind = false;
    }

    private static void glideLoadFile(String thumbPath, int placeHolderResId, int onErrorResId,
                                      ImageView iconView, Context context) {
        // RESOURCE keeps the transformed bitmap in the disk cache rather than the source file.
        Glide.with(context)
                .asBitmap()
                .load(thumbPath)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .placeholder(placeHolderResId)
                .error(onErrorResId)
                .into(iconView);
    }
}
