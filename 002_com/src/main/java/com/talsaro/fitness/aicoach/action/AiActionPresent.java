/*
 * Presenter for the AI coach action list: query first asks AIHistoryConfig to refresh its history,
 * then fetches the list from the server. Results reach the IAiActionView as either updateBean or
 * onFail. A successful response is also written to the local API cache, so it can be replayed when
 * a later request returns one of two specific error codes.
 */
package com.talsaro.fitness.aicoach.action;

import com.dravitro.module.base.YdBaseApplication;
import com.dravitro.module.base.db.bean.CacheAPI;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.aicoach.history.AIHistoryConfig;
import com.talsaro.gson.GsonUtils;
import com.talsaro.fitness.base.controller.AppInstance;

import org.json.JSONObject;

public class AiActionPresent implements IAiActionPresent {

  /**
   * Serves as both the request path and the cache key.
   */
  private static final String url_Action_list = "/yd_ai_coach/action_list";

  private IAiActionView aiActionView;

  public AiActionPresent(IAiActionView aiActionView) {
    this.aiActionView = aiActionView;
  }

  private void getInfoList() {
    YDHttpParams param = new YDHttpParams();
    param.put("user_id", AppInstance.uid());
    param.put("ai_sport_source", 0);
    // The source flag is sent as 0, and overwritten with 1 for accounts that have an out-school
    // login.
    if (AppInstance.account().hasOutSchoolLogin()) {
      param.put("ai_sport_source", 1);
    }
    YDNetWorkBase.netWork().asyncPostInternalByPath(url_Action_list, param, new YDNetWorkBase.YDNetCallBack() {
      @Override
      public void onNetFinished(NetResult result) {
        if (result.code() == -102 || result.code() == -52) {
          try {
            CacheAPI cacheAPI = YdBaseApplication.cacheApiDB.getCacheApiDao().getCacheAPI(url_Action_list);
            if(cacheAPI == null){
              // With no cached copy, the view gets neither data nor an error.
              return;
            }
            AiActionBean bean = GsonUtils.fromJson(cacheAPI.getCacheJson(), AiActionBean.class);
            aiActionView.updateBean(bean);
          } catch (Exception e) {
            e.printStackTrace();
            aiActionView.onFail(304, "cache parse error");
          }
        } else if (result.ok()) {
          JSONObject data;
          try {
            data = result.data().getJSONObject("data");
            AiActionBean bean = new AiActionBean();
            bean.parseJson(data);
            aiActionView.updateBean(bean);
            // The cache stores the parsed bean re-serialised with Gson, and the error-code branch
            // above reads it back into the same class.
            YdBaseApplication.cacheApiDB.getCacheApiDao().insertCacheAPI(new CacheAPI(url_Action_list, GsonUtils.toJson(bean), 0L, System.currentTimeMillis()));
          } catch (Exception e) {
            e.printStackTrace();
            aiActionView.onFail(304, "parse error");
          }
        } else {
          aiActionView.onFail(result.code(), "net error");
        }
      }
    });
  }

  @Override
  public void query() {
    AIHistoryConfig.getsInstance().query(null);
    getInfoList();
  }
}
