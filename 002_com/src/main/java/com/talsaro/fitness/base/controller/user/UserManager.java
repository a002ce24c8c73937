/*
 * Keeps process-wide state for the signed-in user: the profile object, token, selected kinds and
 * two notification toggles. A lazily created singleton from getInstance holds this state, which
 * callers read and replace through plain getters and setters. addKind and removeKind match kinds
 * by equals, while hasKind and removeKindById match them by getKindId.
 */
package com.talsaro.fitness.base.controller.user;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserManager {
	private UserObject user;
	private String token;
	private List<KindObject> kinds;
	private boolean pushEnabled;
	private boolean remindEnabled;

	private static UserManager instance = null;
	private static Object lock = new Object();

	private UserManager() {
		user = new UserObject();
		kinds = new ArrayList<KindObject>();
		// Push and remind both start enabled, and the token stays null until setToken is called.
		pushEnabled = true;
		remindEnabled = true;
	}

	public static UserManager getInstance() {
		// The outer test skips locking once the instance exists. The inner test stops two threads
		// that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new UserManager();
				}
			}
		}

		return instance;
	}

	public UserObject getUser() {
		return user;
	}

	public void resetUser() {
		user = new UserObject();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	public boolean isRemindEnabled() {
		return remindEnabled;
	}

	public void setRemindEnabled(boolean remindEnabled) {
		this.remindEnabled = remindEnabled;
	}

	public List<KindObject> getKinds() {
		return kinds;
	}

	/**
	 * This replaces the list reference itself, so later addKind and removeKind calls change the
	 * list the caller passed in.
	 */
	public void setKinds(List<KindObject> kinds) {
		this.kinds = kinds;
	}

	public void addKind(KindObject kind) {
		// Duplicates by equals are skipped, so the list behaves as an ordered set.
		if (!kinds.contains(kind)) {
			kinds.add(kind);
		}
	}

	public void removeKind(KindObject kind) {
		if (kinds.contains(kind)) {
			kinds.remove(kind);
		}
	}
	
	public boolean hasKind(KindObject kind){
		Iterator<KindObject> iterator = kinds.iterator();
		boolean flag = false;
		while (iterator.hasNext()) {
			KindObject temp = iterator.next();
			// Only ids are compared, so a different KindObject with the same id counts as present.
			if (kind.getKindId() == temp.getKindId()){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	public void removeKindById(KindObject kind){
		Iterator<KindObject> iterator = kinds.iterator();
		while (iterator.hasNext()) {
			KindObject temp = iterator.next();
			if (kind.getKindId() == temp.getKindId()){
				// Breaking right after the remove means only the first match goes, and the
				// iterator is never advanced over the changed list.
				kinds.remove(temp);
				break;
			}
		}
	}

	public String getKindIntroJoined() {
		Iterator<KindObject> iterator = kinds.iterator();
		
		StringBuffer kindBuffer = new StringBuffer();
		while (iterator.hasNext()) {
			KindObject temp = iterator.next();
			kindBuffer.append(temp.getIntro());
			
			// The separator goes only between entries: intros "A", "B", "C" give "A、B、C", and an
			// empty list gives an empty string.
			if(iterator.hasNext()){
				kindBuffer.append("、");
			}
		}
		
		return kindBuffer.toString();
	}
}
