/*
 * Base for observable lists: a subclass owns the backing list through data() and calls one of the
 * notify methods after each change. Listeners that implement AccurateUpdateListener get per-index
 * insert, remove and update calls. Plain listeners get a whole-list refresh for those changes
 * instead.
 */
package com.talsaro.common.data;

import java.util.HashSet;
import java.util.List;

public abstract class BaseList<T> {

	public static interface OnListUpdateListener {

		void onListUpdate(BaseList list);

		void onAppendAtEnd(BaseList list, int start);
	}

	public static interface AccurateUpdateListener extends
			OnListUpdateListener {

		void onItemInsert(BaseList list, int index);

		void onItemRemoved(BaseList list, int index);

		void onItemUpdate(BaseList list, int index);
	}

	/**
	 * A set, so registering the same listener twice has no extra effect and call order is
	 * unspecified. Listeners must not register or unregister from inside a callback while the set
	 * is being iterated.
	 */
	private final HashSet<OnListUpdateListener> onListUpdateListeners = new HashSet<OnListUpdateListener>();

	public abstract List<T> data();

	protected final void notifyListUpdate() {
		for (OnListUpdateListener l : onListUpdateListeners) {
			l.onListUpdate(this);
		}
	}

	/**
	 * Every listener receives onAppendAtEnd, plain ones included, with no fallback.
	 */
	protected final void notifyAppend(int start) {
		for (OnListUpdateListener l : onListUpdateListeners) {
			l.onAppendAtEnd(this, start);
		}
	}

	protected final void notifyInsert(int index) {
		for (OnListUpdateListener l : onListUpdateListeners) {
			if (l instanceof AccurateUpdateListener) {
				((AccurateUpdateListener) l).onItemInsert(this, index);
			} else {
				l.onListUpdate(this);
			}
		}
	}

	protected final void notifyRemoved(int index) {
		for (OnListUpdateListener l : onListUpdateListeners) {
			if (l instanceof AccurateUpdateListener) {
				((AccurateUpdateListener) l).onItemRemoved(this, index);
			} else {
				l.onListUpdate(this);
			}
		}
	}

	protected final void notifyItemUpdate(int index) {
		for (OnListUpdateListener l : onListUpdateListeners) {
			if (l instanceof AccurateUpdateListener) {
				((AccurateUpdateListener) l).onItemUpdate(this, index);
			} else {
				l.onListUpdate(this);
			}
		}
	}

	protected void removeAndNotify(T t) {
		// Uses the first element equal to t, so listeners get the position it held before removal.
		// t must be in the list.
		int idx = data().indexOf(t);
		data().remove(idx);
		notifyRemoved(idx);
	}

	public void registerOnListUpdateListener(OnListUpdateListener listener) {
		onListUpdateListeners.add(listener);
	}

	public void unregisterOnListUpdateListener(OnListUpdateListener listener) {
		onListUpdateListeners.remove(listener);
	}
}
