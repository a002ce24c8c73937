/*
 * Reads one image's details from the MediaStore by its ID and fills the inherited FileItem fields.
 * LoadFileAdapter sets mMediaId and then calls loadInfo. The order time comes from the date taken,
 * or else from the modification time. When the store reports neither width nor height, the size is
 * read from the file itself through getImageSize, which decodes only the header bounds into a
 * shared BitmapFactory.Options.
 */
package com.megvii.meggallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.provider.MediaStore.Images.ImageColumns;

/**
 * Local Images
 *
 */
class LocalImage extends FileItem
{



    /**************************************************************************/
    /**                                                                      **/
    /** 变量声明                                                              **/
    /**                                                                      **/
    /**************************************************************************/

    static final String[] PROJECTION_IMAGES_MEDIA_STORE = {
        ImageColumns._ID, ImageColumns.DATA,
        ImageColumns.DATE_MODIFIED, ImageColumns.MIME_TYPE,
        ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME,ImageColumns.LATITUDE,
        ImageColumns.LONGITUDE, ImageColumns.DATE_TAKEN,ImageColumns.TITLE,ImageColumns.SIZE,
        ImageColumns.ORIENTATION

    };

    /**
     * Column positions used with both projections in loadInfo; the first twelve are the same in
     * each, and the two size indexes exist only in the projection for API 16 and later.
     */
    static final int INDEX_ID = 0;

    static final int INDEX_DATA = INDEX_ID + 1;

    static final int INDEX_DATE_MODIFIED = INDEX_DATA + 1;

    static final int INDEX_MINE_TYPE = INDEX_DATE_MODIFIED + 1;

    static final int INDEX_BUCKET_ID = INDEX_MINE_TYPE + 1;

    static final int INDEX_BUCKET_DISPLAY_NAME = INDEX_BUCKET_ID + 1;

    static final int INDEX_LATITUDE = INDEX_BUCKET_DISPLAY_NAME + 1;

    static final int INDEX_LONGITUDE = INDEX_LATITUDE + 1;

    static final int INDEX_DATETAKEN = INDEX_LONGITUDE + 1;

    static final int INDEX_TITLE = INDEX_DATETAKEN + 1;

    static final int INDEX_SIZE = INDEX_TITLE + 1;

    static final int INDEX_ORIENTATION = INDEX_SIZE + 1;

    static final int INDEX_WIDTH = INDEX_ORIENTATION + 1;

    static final int INDEX_HEIGHT = INDEX_WIDTH + 1;

    /**
     * Shared by every getImageSize call; only inJustDecodeBounds is set on it, so it never carries
     * pixel data.
     */
    private static BitmapFactory.Options mOps = new BitmapFactory.Options();

    LocalImage(AbstractGalleryIn galleryIn)
    {
        // Each instance takes a fresh number from FileItem.nextVersionNumber.
        super(galleryIn, FileItem.nextVersionNumber());
    }

    @Override
    boolean loadInfo()
    {
        AbstractGalleryIn galleryIn = galleryOwner();
        // Without a positive media ID and a live owner no query is made and false is returned.
        if (mMediaId > 0 && galleryIn != null)
        {
            ContentResolver cr = galleryIn.getGalleryInContext()
                    .getContentResolver();
            Cursor cursor = null;
            try
            {
                String[] projection = null;
                final int os = Build.VERSION.SDK_INT;
                String where = ImageColumns._ID + "=?";
                String[] args = new String[]{String.valueOf(this.mMediaId)};
                // WIDTH and HEIGHT are requested only on API level 16 and above, appended at
                // positions 12 and 13.
                if(os >= 16){
                    projection = new String[]{ImageColumns._ID,ImageColumns.DATA,
                            ImageColumns.DATE_MODIFIED, ImageColumns.MIME_TYPE,
                            ImageColumns.BUCKET_ID,ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.LATITUDE,
                            ImageColumns.LONGITUDE, ImageColumns.DATE_TAKEN,ImageColumns.TITLE,ImageColumns.SIZE,
                            ImageColumns.ORIENTATION,ImageColumns.WIDTH,ImageColumns.HEIGHT};
                    cursor = cr.query(LoadFileAdapter.IMG_EXT_URI, projection, where, args, null);
                }else{
                    cursor = cr.query(LoadFileAdapter.IMG_EXT_URI, PROJECTION_IMAGES_MEDIA_STORE, where, args,null);
                }

                if (cursor != null && cursor.moveToFirst())
                {
                    mMediaId = cursor.getLong(INDEX_ID);
                    mLocalPath = cursor.getString(INDEX_DATA);
                    mModifiedTime = cursor.getLong(INDEX_DATE_MODIFIED);
                    mMimeType = cursor.getString(INDEX_MINE_TYPE);
                    mOrientation = cursor.getInt(INDEX_ORIENTATION);
                    mLat = cursor.getDouble(INDEX_LATITUDE);
                    mLng = cursor.getDouble(INDEX_LONGITUDE);
                    mTakenTime = cursor.getLong(INDEX_DATETAKEN);
                    mName = cursor.getString(INDEX_TITLE);
                    mFileSize = cursor.getLong(INDEX_SIZE);

                    // DATE_TAKEN is already in milliseconds while DATE_MODIFIED is in seconds,
                    // hence the factor: a modified time of 1,000,000 seconds becomes 1,000,000,000
                    // ms. If both are zero, mOrderTime keeps its earlier value.
                    if (mTakenTime > 0)
                    {
                        mOrderTime = mTakenTime;
                    } else if (mModifiedTime > 0)
                    {
                        mOrderTime = mModifiedTime * 1000;
                    }
                    mFileType = "photo";
                    mType = 1;
                    mIdentity = "local/"
                            + mMediaId;


                    if(os >= 16){
                        mWidth = cursor.getInt(INDEX_WIDTH);
                        mHeight = cursor.getInt(INDEX_HEIGHT);
                    }
                    // Falls back to reading the file only when neither dimension is positive,
                    // which on older API levels depends on the values the fields already hold.
                    if (mWidth <= 0 && mHeight <= 0)
                    {
                        Point size = getImageSize(mLocalPath);
                        if (size != null)
                        {
                            mWidth = size.x;
                            mHeight = size.y;
                        }
                    }

                    return true;
                }
            } finally
            {
                // The cursor is always closed, but exceptions from the query are not caught here
                // and reach the caller; LoadFileAdapter's page loop catches them and drops the
                // rest of that page.
                GalleryUtils.closeSilently(cursor);
            }
        }
        return false;
    }

    public static Point getImageSize(String path)
    {
        Point point = null;
        if (path != null)
        {
            mOps.inJustDecodeBounds = true;
            // With inJustDecodeBounds, decodeFile returns no bitmap and only fills outWidth and
            // outHeight; if the file cannot be decoded both are set to -1, so a non-null Point can
            // hold -1.
            BitmapFactory.decodeFile(path, mOps);
            point = new Point();
            point.x = mOps.outWidth;
            point.y = mOps.outHeight;
        }
        return point;
    }

}
