/*
 * Handles the middle step of a user search on ActivityShowSearchedUser: the search reply is turned
 * into a comma-separated id list, and the activity is asked to load follow status for those ids.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.person.domain.SearchResult;

class SearchedUserIdsCallback implements YDNetWorkBase.YDNetCallBack {

    SearchedUserIdsCallback(ActivityShowSearchedUser activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if(netResult.ok()) {
            SearchResult results = new SearchResult(netResult.data());
            if(null != results) {
                StringBuffer query_sb = new StringBuffer();

                // Exact matches are appended before fuzzy ones, each followed by a comma; either
                // list may be null and is then skipped.
                if(null != results.getExactUserIds()) {
                    for(Integer exact : results.getExactUserIds()) {
                        query_sb.append(exact).append(",");
                    }
                }
                if(null != results.getFuzzyUserIds()) {
                    for(Integer fuzzy : results.getFuzzyUserIds()) {
                        query_sb.append(fuzzy).append(",");
                    }
                }

                String uids_to_query = "";
                // The trailing comma is dropped, e.g. exact [12] and fuzzy [34, 56] give
                // "12,34,56"; with no ids at all the string stays empty and is still passed to
                // loadFollowStatus.
                if(query_sb.length() > 0) {
                    uids_to_query = query_sb.substring(0, query_sb.length() - 1);
                }

                activity.loadFollowStatus(uids_to_query);
            }
        }else {
            YDLog.d("ActivityShowSearchedUsersearch_user:", netResult.msg());
        }
    }

    final ActivityShowSearchedUser activity;
}
