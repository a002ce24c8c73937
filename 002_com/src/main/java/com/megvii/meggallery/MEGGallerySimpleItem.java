/*
 * Holds one selected gallery entry (full file path, MIME type and an image-or-video marker) so
 * callers can walk a selection list. Equality compares all three fields through
 * GalleryUtils.isSameObject, and hashCode mixes the same three fields. key() turns them into a
 * lookup string with GalleryMultiSelItems.keyString. The constructors are protected, and
 * updateSimpleItem lets one instance be refilled in place.
 */
package com.megvii.meggallery;

/**
 * 获取选中元素列表时, 可以遍历 MEGGallerySimpleItem 类型数据
 */

public class MEGGallerySimpleItem {

    private String  mFilePath;   //图片文件的完整路径

    private String  mMimeType;    //MIME类型
    private String  mFileType;  //标识文件是图片还是视频


    protected MEGGallerySimpleItem() {

    }

    /**
     * Overwrites all three fields at once; the three-argument constructor delegates here, so both
     * paths set the fields the same way.
     */
    protected void updateSimpleItem(String mFilePath, String mMimeType, String mFileType) {

        this.mFilePath = mFilePath;
        this.mMimeType = mMimeType;
        this.mFileType = mFileType;
    }

    protected MEGGallerySimpleItem(String mFilePath, String mMimeType, String mFileType) {

        updateSimpleItem(mFilePath, mMimeType,  mFileType);
    }

    public String getFilePath() {

        return mFilePath;
    }

    public String getMimeType() {

        return mMimeType;
    }

    public String getFileType() {

        return mFileType;
    }


    /**
     * Package-private; the key is built from the same three fields that equals compares.
     */
    String key() {

        return GalleryMultiSelItems.keyString(getFilePath(), getMimeType(), getFileType());
    }

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        if ( !(o instanceof MEGGallerySimpleItem) ) {
            return false;
        }

        MEGGallerySimpleItem objItem = (MEGGallerySimpleItem) o;
        boolean bIsEqual = false;
        // The do/while(false) block lets each mismatching field break out with bIsEqual still
        // false; it is only set true once all three checks pass.
        do {

            if (!GalleryUtils.isSameObject(objItem.mMimeType,  mMimeType)) {
                break;
            }

            if (!GalleryUtils.isSameObject(objItem.mFileType, mFileType)) {
                break;
            }

            if (!GalleryUtils.isSameObject(objItem.mFilePath, mFilePath)) {
                break;
            }

            bIsEqual = true;

        } while (false);

        return bIsEqual;
    }

    @Override
    public int hashCode() {

        // A null field counts as 0; with only the MIME type set, the result is 31 * (31 * 0 +
        // mime.hashCode()) + 0.
        int result = mFilePath != null ? mFilePath.hashCode() : 0;
        result = 31 * result + (mMimeType != null ? mMimeType.hashCode() : 0);
        result = 31 * result + (mFileType != null ? mFileType.hashCode() : 0);
        return result;
    }
}
