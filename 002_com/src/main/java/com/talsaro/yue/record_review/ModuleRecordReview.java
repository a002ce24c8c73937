/*
 * Implements the record-review module contract by handing each navigation request to a static
 * launcher on a sport UI screen. The watermark manager is created on the first call and stored in
 * a static field, so every instance of the module returns the same one. Methods that pass a
 * request code take an Activity, while the rest accept any Context.
 */
package com.talsaro.yue.record_review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talsaro.fitness.base.controller.record.Record;
import com.talsaro.fitness.base.module.IModuleRecordReview;
import com.talsaro.fitness.base.module.review.share.IRecordShareDataPrepareImp;
import com.talsaro.fitness.base.module.review.watermask.IWaterMaskMgr;
import com.talsaro.sport.controller.watermask.WaterMaskMgr;
import com.talsaro.sport.ui.dynamic.ActivityDynamicPublish;
import com.talsaro.sport.ui.share.ActivityRecordShare;
import com.talsaro.sport.ui.share.watermask.ActivityWaterMaskEdit;
import com.talsaro.sport.ui.share.watermask.ActivityWaterMaskFinished;

import java.io.File;
import java.util.ArrayList;

public class ModuleRecordReview extends IModuleRecordReview {

    private static WaterMaskMgr sWaterMaskMgr;

    /**
     * The resource id is printed in lowercase hex, so resId 255 with layoutName "main" logs "main
     * load layout:ff" at error level.
     */
    public void logResId(int resId, String layoutName) {
        Log.e(kTag, String.format("%s load layout:%x", layoutName, resId));
    }

    @Override
    public IWaterMaskMgr getWaterMaskMgr() {
        // Created on the first call, then reused on every later call by any instance.
        if (sWaterMaskMgr == null) {
            sWaterMaskMgr = new WaterMaskMgr();
        }
        return sWaterMaskMgr;
    }

    @Override
    public void toActivityRecordShare(Context context, final ArrayList<String> defaultPics, IRecordShareDataPrepareImp imp) {
        // The default picture list and the data-prepare object are passed straight through to the
        // share screen.
        ActivityRecordShare.start(context, defaultPics, imp);
    }

    @Override
    public void toActivityImageWaterAndFilterEdit(Activity activity, Record record, File imageFile, int requestCode) {
        // The request code goes to the edit screen's launcher together with the calling activity.
        ActivityWaterMaskEdit.start(activity, record, imageFile, requestCode);
    }

    @Override
    public void toActivityImageShare(Activity activity, Record record, File imageFile, boolean isFilterMode) {
        ActivityWaterMaskFinished.start(activity, record, imageFile, isFilterMode);
    }

    @Override
    public void toActivityDynamicPublish(Context context) {
        // The target class is passed explicitly to the generic open call.
        ActivityDynamicPublish.open(context, ActivityDynamicPublish.class);
    }

    @Override
    public void toActivityDynamicPublishForResult(Activity activity, int requestCode) {
        // Unlike toActivityDynamicPublish, this needs an Activity and a request code rather than
        // any Context.
        ActivityDynamicPublish.launchForResult(activity, requestCode);
    }

    /**
     * The log tag used by logResId.
     */
    private final static String kTag = "dynamic";
}
