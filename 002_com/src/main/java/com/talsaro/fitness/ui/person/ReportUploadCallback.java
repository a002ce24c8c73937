/*
 * Reports the progress and outcome of a database upload started from ActivityAccountSetting.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.module.main.UploadDbCallback;

class ReportUploadCallback implements UploadDbCallback {

    ReportUploadCallback(ActivityAccountSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadDbFinished(NetResult result) {
        // uploadingDb is cleared before the toast on both outcomes, so the flag no longer reads as
        // uploading whatever the result.
        activity.uploadingDb = false;
        if (result.ok()) {
            activity.showToast(activity.getString(R.string.person_report_success));
        } else {
            activity.showToast(activity.getString(R.string.person_report_fail));
        }
    }

    @Override
    public void onProgressUpdate(String progressMsg) {
        // Each progress message is shown as its own toast.
        activity.showToast(progressMsg);
    }

    final ActivityAccountSetting activity;
}
