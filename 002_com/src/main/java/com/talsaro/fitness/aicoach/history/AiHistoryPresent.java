/*
 * Loads the AI coach history page by page and hands the rows to the view. query chains two
 * AIHistoryConfig steps, query then query2, and the history request follows whichever way each
 * step finishes. getInfoList sends lastRecordId as the cursor, stores the returned cursor and
 * has_more, and parses the page with AiHistoryItemBean into the shared presentList and presentMap,
 * which grow across pages. The view receives either the whole accumulated list or onFail with a
 * code.
 */
package com.talsaro.fitness.aicoach.history;

import android.content.Context;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.aicoach.net.AICoachNetWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class AiHistoryPresent implements  IAiHistoryPresent {
    /**
     * Cursor sent with each request. It is replaced by last_record_id from each successful
     * response before parsing, so a page that fails to parse still moves it.
     */
    int lastRecordId = 0 ;
    int hasMore = 1 ;//是否有更多数据 0无 1有
    private Context context ;
    private AICoachNetWork aiCoachNetWork;
    private IAiHistroyView aiActionView;
    public AiHistoryPresent(Context context , IAiHistroyView iAiHistroyView) {
        this.aiActionView = iAiHistroyView;
        this.context = context;
        init();
    }
    /**
     * Kept for the presenter's lifetime and mutated by AiHistoryItemBean; nothing here clears
     * them.
     */
    public  List<IAiHistroyBaseBean> presentList= new ArrayList<>();
    public  LinkedHashMap<String, List<AiHistoryBean>> presentMap= new LinkedHashMap<>();
    /**
     * Both callbacks of the first config step go on to the second, so a failed config step does
     * not stop loading.
     */
    private AIHistoryConfig.onConfigFinish onConfigFinish = new AIHistoryConfig.onConfigFinish() {

        @Override
        public void onFail() {
            AIHistoryConfig.getsInstance().query2(onConfigFinish2);
        }

        @Override
        public void onSuccess() {
            AIHistoryConfig.getsInstance().query2(onConfigFinish2);
        }
    };
    private AIHistoryConfig.onConfigFinish2 onConfigFinish2 = new AIHistoryConfig.onConfigFinish2() {

        @Override
        public void onFail() {
            AiHistoryPresent.this.getInfoList();
        }

        @Override
        public void onSuccess() {
            AiHistoryPresent.this.getInfoList();
        }
    };
    private void getInfoList() {
        aiCoachNetWork.getHistoryInfo(lastRecordId  , new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult netResult) {
                // Codes passed to onFail: 302 when parsing yields no rows (including a page with
                // no records), 304 when parsing throws, and 404 when the request is not ok.
                if (netResult.ok()) {
                    try {
                        JSONObject jsonObject = netResult.data();
                        lastRecordId = jsonObject.optInt("last_record_id");
                        hasMore = jsonObject.optInt("has_more");
                        AiHistoryItemBean aiHistoryItemBean = new AiHistoryItemBean(presentList , presentMap);
                        aiHistoryItemBean.parseJson(jsonObject);
                        if(aiHistoryItemBean.iAiHistroyBaseBeanList !=null && !aiHistoryItemBean.iAiHistroyBaseBeanList.isEmpty()){
                            aiActionView.updateAllList(aiHistoryItemBean.iAiHistroyBaseBeanList);
                        }else {
                            //说明解析错误
                            aiActionView.onFail("parse error",302);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        aiActionView.onFail("parse error",304);
                    }
                }else{
                    //网络错误
                    aiActionView.onFail("net error",404);
                }
            }
        });
    }

    private void init() {
        aiCoachNetWork = new AICoachNetWork(context);
    }

    public int getLastRecordId() {
        return lastRecordId;
    }

    public void setLastRecordId(int lastRecordId) {
        this.lastRecordId = lastRecordId;
    }

    @Override
    public void query() {
        AIHistoryConfig.getsInstance().query(onConfigFinish);
    }

    @Override
    public void setOffset(int lastRecordId) {
        this.lastRecordId = lastRecordId;
    }

    public int getHas_more() {
        return hasMore;
    }

    public void setHas_more(int has_more) {
        this.hasMore = has_more;
    }
}
