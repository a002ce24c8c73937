/*
 * Plain mutable holder grouping FileItem entries under a date string and timestamp.
 */
package com.megvii.meggallery;

import java.util.ArrayList;

// 年-月-日 item
class DateItem {
    public String mDate;
    public int mType;
    public int mUpdateType;
    public ArrayList<FileItem> mList;
    public long mTime;
}
