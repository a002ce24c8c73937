/*
 * Shows the result of a course deletion started from MyCourseView. On success it shows a toast,
 * and it also posts a course-view sync event when the owner's list is empty. On failure it shows a
 * network-error toast.
 */
package com.talsaro.fitness.ui.main.tabview;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.record.sync.EventMainViewSync;

import de.greenrobot.event.EventBus;

/**
 * Description:删除回调
 */
class DeleteCourseCallback implements YDNetWorkBase.YDNetCallBack {

	final MyCourseView owner;

	DeleteCourseCallback(MyCourseView oww) {
		owner = oww;
	}

	@Override
	public void onNetFinished(NetResult netResult) {
		if (netResult.ok()) {
			// This reads the owner's list as it stands when the answer arrives.
			if (0 == owner.myCourse.data().size()) {
				EventBus.getDefault().post(new EventMainViewSync(EventMainViewSync.Action.eSyncCourseView));
			}
			Toast.makeText(owner.getContext(), "删除成功！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.getContext(), "删除失败！请检查网络是否已连接！", Toast.LENGTH_SHORT).show();
		}
	}
}
