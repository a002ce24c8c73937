/*
 * Declares the record-review module's pages for image watermark and filter editing, image sharing,
 * dynamic publishing (plain or for a result) and record sharing. It also hands out the watermark
 * manager, and its constants are shared extra keys and reward type codes.
 */
package com.talsaro.fitness.base.module;

import android.app.Activity;
import android.content.Context;

import com.talsaro.fitness.base.controller.record.Record;
import com.talsaro.fitness.base.module.review.share.IRecordShareDataPrepareImp;
import com.talsaro.fitness.base.module.review.watermask.IWaterMaskMgr;

import java.io.File;
import java.util.ArrayList;

public abstract class IModuleRecordReview {
    /**
     * requestCode is handed back in the calling activity's result callback so it can match the
     * edit's outcome.
     */
    public abstract void toActivityImageWaterAndFilterEdit(Activity activity, Record record, File imageFile, int requestCode);
    public abstract void toActivityImageShare(Activity activity, Record record, File imageFile, boolean isFilterMode);
    public abstract void toActivityDynamicPublish(Context context);
    public abstract void toActivityDynamicPublishForResult(Activity activity, int requestCode);
    public abstract void toActivityRecordShare(Context context, ArrayList<String> playTsList,
                                               IRecordShareDataPrepareImp prepareImp);
    public abstract IWaterMaskMgr getWaterMaskMgr();

    public static final String kReward = "kReward";
    public static final String kRecordTs = "kRecordTs";
    public static final String kRecordStep = "kRecordStep";
    /**
     * Reward type codes run consecutively from 14000: share, then week, then medal.
     */
    public static final int kTypeShareReward = 14000;
    public static final int kTypeWeekReward = 14001;
    public static final int kTypeMedalReward = 14002;
}
