/*
 * Parses the "share_infos" array of a share configuration into a map from share_name to a list of
 * per-platform ShareExtraInfo entries, then answers lookups by name and share type. Items with an
 * empty name, a missing or empty share_extra_infos array, or non-object elements are skipped. Any
 * exception while parsing is swallowed, leaving the map with whatever names were stored before it.
 * parseJson fills the map and the lookup methods only read it.
 */
package com.talsaro.fitness.base;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareDelopyInfo extends BaseJsonInfo implements Serializable {

  /**
   * Keyed by share_name; a later item with the same name replaces an earlier one, and names with
   * no usable extras are never added.
   */
  public HashMap<String, List<ShareExtraInfo>> hmShareInfoes = new HashMap<>();

  @Override public void parseJson(JSONObject json) {
    if (json != null) {
      try {
        JSONArray sharList = json.optJSONArray("share_infos");
        if (sharList != null && sharList.length() > 0) {
          for (int i = 0; i < sharList.length(); i++) {
            JSONObject shareInfoes = sharList.optJSONObject(i);
            if (shareInfoes != null) {
              String share_name = shareInfoes.optString("share_name");
              if (!TextUtils.isEmpty(share_name)) {
                JSONArray extaInfo = shareInfoes.optJSONArray("share_extra_infos");
                if (extaInfo != null && extaInfo.length() > 0) {
                  List<ShareExtraInfo> shareExtraInfoList = new ArrayList();
                  for (int j = 0; j < extaInfo.length(); j++) {
                    JSONObject shareExtraInfo = extaInfo.optJSONObject(j);
                    if (shareExtraInfo != null) {
                      ShareExtraInfo extraInfo = new ShareExtraInfo();
                      // A missing share_type or share_flag becomes -1, which matches none of the
                      // type or flag constants below, while a missing image flag becomes 0.
                      extraInfo.shareType =
                          shareExtraInfo.optInt("share_type", -1);
                      extraInfo.shareFlag =
                          shareExtraInfo.optInt("share_flag", -1);
                      extraInfo.shareImgUseServerFlag = shareExtraInfo.optInt("share_img_use_sever_flag");
                      extraInfo.shareImgUrl =
                          shareExtraInfo.optString("share_img_url", "");
                      extraInfo.shareUrl = shareExtraInfo.optString("share_url", "");
                      extraInfo.shareTitle =
                          shareExtraInfo.optString("share_title", "");
                      extraInfo.shareContent =
                          shareExtraInfo.optString("share_content", "");
                      extraInfo.shareMiniAppsPath =
                              shareExtraInfo.optString("share_mini_apps_path", "");
                      shareExtraInfoList.add(extraInfo);
                    }
                  }
                  // An array whose elements are all non-objects yields an empty list, which is not
                  // stored, so lookups return null rather than an empty list.
                  if (extaInfo != null && !shareExtraInfoList.isEmpty()) {
                    hmShareInfoes.put(share_name, shareExtraInfoList);
                  }
                }
              }
            }
          }
        }
      } catch (Throwable throwable) {
        // malformed share config is ignored
      }
    }
  }

  /**
   * Parsing is one-way, so this class produces no JSON.
   */
  @Override public JSONObject toJson() {
    return null;
  }

  /**
   * Returns the first entry under that name whose type equals shareType; for a name holding types
   * 1 and 2, shareType 2 gives the second entry and 5 gives null.
   */
  public ShareExtraInfo shareExtraInfo(String shareName, int shareType) {
    if (hmShareInfoes != null && !hmShareInfoes.isEmpty() && !TextUtils.isEmpty(shareName)) {
      List<ShareExtraInfo> shareExtraInfoList = hmShareInfoes.get(shareName);
      if (shareExtraInfoList != null && !shareExtraInfoList.isEmpty()) {
        for (ShareExtraInfo ei : shareExtraInfoList) {
          if (ei.shareType == shareType) {
            return ei;
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns null for an empty map, an empty name or an unknown name.
   */
  public List<ShareExtraInfo> shareExtraInfoList(String shareName) {
    if (hmShareInfoes != null && !hmShareInfoes.isEmpty() && !TextUtils.isEmpty(shareName)) {
      List<ShareExtraInfo> shareExtraInfoList = hmShareInfoes.get(shareName);
      return shareExtraInfoList;
    }
    return null;
  }

  /**
   * Runs the same first-match search as above, on a list the caller already fetched with
   * shareExtraInfoList.
   */
  public ShareExtraInfo shareExtraInfo(List<ShareExtraInfo> shareExtraInfoList, int shareType) {
    if (shareExtraInfoList != null && !shareExtraInfoList.isEmpty()) {
      for (ShareExtraInfo ei : shareExtraInfoList) {
        if (ei.shareType == shareType) {
          return ei;
        }
      }
    }
    return null;
  }

  /**
   * This is an inner class, so each instance belongs to a ShareDelopyInfo and is created in
   * parseJson; the type and flag constants are compile-time ints, which is why static fields are
   * allowed here.
   */
  public final class ShareExtraInfo implements Serializable {

    public static final int SHARE_TYPE_WECHAT = 1;
    public static final int SHARE_TYPE_WECHAT_TIMELINE = 2;
    public static final int SHARE_TYPE_QQ = 3;
    public static final int SHARE_TYPE_QZONE = 4;
    public static final int SHARE_TYPE_MINI_APP = 5;

    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_ALTERNATE = 1;
    public static final int FLAG_EXTRA = 2;

    public Integer shareType;
    public Integer shareFlag;
    public Integer shareImgUseServerFlag;// 分享图片是否是服务端生成
    public String shareImgUrl;
    public String shareUrl; // 分享内的url
    public String shareTitle; // 分享标题
    public String shareContent; // 分享内容
    public String shareMiniAppsPath; // 小程序路径

    @Override public String toString() {
      return "ShareExtraInfo{" +
          "share_type=" +
          shareType +
          ", share_flag=" +
          shareFlag +
          ", share_img_use_sever_flag=" +
          shareImgUseServerFlag +
          ", share_img_url='" +
          shareImgUrl +
          '\'' +
          ", share_url='" +
          shareUrl +
          '\'' +
          ", share_title='" +
          shareTitle +
          '\'' +
          ", share_content='" +
          shareContent +
          '\'' +
          ", share_mini_apps_path='" +
          shareMiniAppsPath +
          '\'' +
          '}';
    }
  }
}
