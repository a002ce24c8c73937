/*
 * Base for lists filled through query and queryMore. Each call reports to an
 * OnQueryFinishedListener with a success flag, a flag for more data and an error string.
 */
package com.talsaro.common.data;

import com.talsaro.common.base.CancelAble;

public abstract class QueryList<T> extends BaseList<T> implements CancelAble {
	public static abstract interface OnQueryFinishedListener {
		public abstract void onQueryFinished(QueryList list, boolean bSucceed,
				boolean bMore, String err);
	}
	
	/* 如果子类可以对请求结果进行筛选，就可以返回数据是否改变*/
	public boolean hasModify(){
		return false;
	}

	public abstract boolean hasMore();

	public abstract void query(OnQueryFinishedListener listener);

	public abstract void queryMore(OnQueryFinishedListener listener);
}
