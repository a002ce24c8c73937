/*
 * Interim stand-in for the friend list, until the older person screens' issue brings
 * 002_com/.../ui/person/ActivityFriendList.java into the build: then this file is deleted. It holds only the
 * extras' names that the profile screen uses (as the first commit writes them); nothing opens it.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class ActivityFriendList extends ActivitySportBase {
    public static final String SHOW_SEARCH = "show_search";
    public static final String GET_FOLLOW = "get_follow";
    public static final String GET_FOLLOWED = "get_followed";
}
