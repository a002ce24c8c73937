/*
 * Keeps a list of watermark templates in the "water_mask" SharedPreferences store, refreshes it
 * from the server, downloads each template's images into a local cache, and filters the list by
 * sport type. trySync posts the last stored timestamp; if the reply carries a newer one, it bumps
 * a shared generation counter, stores the new list and sets the need-prepare flag. tryPrepare
 * walks the stored list, queues images that are not yet cached and downloads them one at a time.
 * Only if no sync bumped the generation in the meantime does it write the list back and clear the
 * flag. The static fields sSyncImp and sPrepare make a second trySync or tryPrepare call return
 * while one is still in flight.
 */
package com.talsaro.sport.controller.watermask;

import android.content.SharedPreferences;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.file.PathMgr;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.module.review.watermask.IWaterMaskMgr;
import com.talsaro.fitness.base.module.review.watermask.PrepareListener;
import com.talsaro.sport.ui.share.watermask.WaterMask;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterMaskMgr extends IWaterMaskMgr
{
    /**
     * Bit flags that may be ORed together; showMasks tests them against each entry's support_mask
     * with a bitwise AND.
     */
    public static final int kMaskRun = 1;
    public static final int kMaskRiding = 2;
    public static final int kMaskFitnessVideo = 4;
    public static final int kMaskStep= 8;
    /**
     * Same key as kCurrentWaterMask, so waitPrepareMasks reads the same stored list as
     * currentMasks; only the default differs.
     */
    private static final String kWaterMaskWaitPrepare = "current";
    /**
     * Counts consecutive failures of the file at the head of the queue, so each file gets up to
     * three attempts: the first try plus two retries.
     */
    private static final int kMaxRetryCount = 2;

    /**
     * Built-in list returned by currentMasks while the store has no list under the current key.
     * Every entry uses support_mask 4 (fitness video) and v 1, and carries a preview image plus a
     * content array whose type 2 items name a mask_file.
     */
    private static final String kDefaultConfig = "[{\"name\":\"视频瘦成闪电\",\"support_mask\":4,\"v\":1,\"preview\":\"http://cdn.example/preview/fitness_video/preview_shouchengshandian.png\",\"content\":[{\"type\":2,\"mask_file\":\"http://cdn.example/mask/fitness_video/mask_shouchengshandian.png\",\"w\":0.19375,\"h\":0.2515625,\"move_able\":1,\"default_x\":0.01,\"default_y\":0.573},{\"type\":1,\"w\":0.20625,\"move_able\":0,\"h\":0.0375,\"default_x\":0.74375,\"default_y\":0.95}]},{\"name\":\"视频batterday\",\"support_mask\":4,\"v\":1,\"preview\":\"http://cdn.example/preview/fitness_video/preview_batter_day_batter_me.png\",\"content\":[{\"type\":2,\"mask_file\":\"http://cdn.example/mask/fitness_video/mask_batter_day_batter_me.png\",\"w\":0.2828125,\"h\":0.1453125,\"move_able\":1,\"default_x\":0.01,\"default_y\":0.753},{\"type\":1,\"w\":0.20625,\"move_able\":0,\"h\":0.0375,\"default_x\":0.74375,\"default_y\":0.95}]},{\"name\":\"视频justchange\",\"support_mask\":4,\"v\":1,\"preview\":\"http://cdn.example/preview/fitness_video/preview_just_change.png\",\"content\":[{\"type\":2,\"mask_file\":\"http://cdn.example/mask/fitness_video/mask_just_change.png\",\"w\":0.2421875,\"h\":0.2515625,\"move_able\":1,\"default_x\":0.01,\"default_y\":0.6},{\"type\":1,\"w\":0.20625,\"move_able\":0,\"h\":0.0375,\"default_x\":0.74375,\"default_y\":0.95}]},{\"name\":\"视频keepfitness\",\"support_mask\":4,\"v\":1,\"preview\":\"http://cdn.example/preview/fitness_video/preview_keep_fit.png\",\"content\":[{\"type\":2,\"mask_file\":\"http://cdn.example/mask/fitness_video/mask_keep_fit.png\",\"w\":0.240625,\"h\":0.2515625,\"move_able\":1,\"default_x\":0.01,\"default_y\":0.573},{\"type\":1,\"w\":0.20625,\"move_able\":0,\"h\":0.0375,\"default_x\":0.74375,\"default_y\":0.95}]},{\"name\":\"视频realstrong\",\"support_mask\":4,\"v\":1,\"preview\":\"http://cdn.example/preview/fitness_video/preview_real_stronge.png\",\"content\":[{\"type\":2,\"mask_file\":\"http://cdn.example/mask/fitness_video/mask_real_stronge.png\",\"w\":0.2828125,\"h\":0.2140625,\"move_able\":1,\"default_x\":0.01,\"default_y\":0.673},{\"type\":1,\"w\":0.20625,\"move_able\":0,\"h\":0.0375,\"default_x\":0.74375,\"default_y\":0.95}]},{\"name\":\"视频星盾\",\"support_mask\":4,\"v\":1,\"preview\":\"http://cdn.example/preview/fitness_video/preview_start_medal.png\",\"content\":[{\"type\":2,\"mask_file\":\"http://cdn.example/mask/fitness_video/mask_start_medal.png\",\"w\":0.0984375,\"h\":0.1265625,\"move_able\":1,\"default_x\":0.01,\"default_y\":0.75},{\"type\":1,\"w\":0.20625,\"move_able\":0,\"h\":0.0375,\"default_x\":0.74375,\"default_y\":0.95}]},{\"name\":\"我的马甲线\",\"support_mask\":4,\"v\":1,\"preview\":\"http://cdn.example/preview/fitness_video/preview_wodemajiaxian.png\",\"content\":[{\"type\":2,\"mask_file\":\"http://cdn.example/mask/fitness_video/mask_wodemajiaxian.png\",\"w\":0.2203125,\"h\":0.2515625,\"move_able\":1,\"default_x\":0.01,\"default_y\":0.573},{\"type\":1,\"w\":0.20625,\"move_able\":0,\"h\":0.0375,\"default_x\":0.74375,\"default_y\":0.95}]},{\"name\":\"appfitness\",\"support_mask\":4,\"v\":1,\"preview\":\"http://cdn.example/preview/fitness_video/preview_app_fitness.png\",\"content\":[{\"type\":2,\"mask_file\":\"http://cdn.example/mask/fitness_video/mask_app_fitness.png\",\"w\":0.28359375,\"h\":0.1453125,\"move_able\":1,\"default_x\":0.01,\"default_y\":0.75},{\"type\":1,\"w\":0.20625,\"move_able\":0,\"h\":0.0375,\"default_x\":0.74375,\"default_y\":0.95}]}]\t";
    private static final String kTestTemplate = "";

    private static final int  kSupportVersion=1;//本功能支持的组件版本
    //各个参数
    private static final String kNeedPrepare = "need_prepare";
    private static final String kLastUpdateT = "update_t";
    private static final String kKeyUpdateT = "update_ts";
    private static final String kPreferenceName = "water_mask";
    private static final String kCurrentWaterMask = "current";
    private static final String kVersion = "v";

    private static SyncTask sSyncImp; //同步工作的执行单元
    private static PrepareTask sPrepare;  //准备工作的执行单元
    private static int sMaskGeneration; //每次同步写入新列表时递增

    /**
     * Each returned WaterMask wraps one stored JSON entry, in stored order. Example: an entry with
     * support_mask 4 is kept for kMaskFitnessVideo (4 & 4 = 4) and dropped for kMaskRun (4 & 1 =
     * 0).
     */
    public static WaterMask[] showMasks(int mask_type)
    {
        JSONArray array = currentMasks();
        int N = array.length();
        LinkedList<WaterMask> lst= new LinkedList<WaterMask>();
        for (int i = 0; i != N; ++i) {
            JSONObject item = array.optJSONObject(i);
            // Entries with a component version newer than kSupportVersion are skipped; a missing v
            // reads as 0, so the entry is kept.
            if (item == null || item.optInt(kVersion,0) > kSupportVersion)
                continue;
            int mask = item.optInt("support_mask",0);
            // support_mask 0 or absent means the entry is offered for every sport type.
            if (mask == 0)
                lst.add(new WaterMask(item));
            else if ( (mask & mask_type) > 0 )
                lst.add(new WaterMask(item));
        }
        WaterMask[] ret = new WaterMask[lst.size()];
        lst.toArray(ret);
        return ret;
    }

    private static JSONArray currentMasks()  //获得当前数据
    {
        try
        {
            // Until a sync stores a list, this returns the built-in kDefaultConfig.
            String content = ShadowApp.preferences(kPreferenceName).getString(kCurrentWaterMask,kDefaultConfig);
            if (content == null)
                return null;
            return new JSONArray(content);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    private static JSONArray waitPrepareMasks()
    {
        try
        {
            // With no stored value the default is null rather than the built-in list.
            String content = ShadowApp.preferences(kPreferenceName).getString(kWaterMaskWaitPrepare,null);
            return new JSONArray(content);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both preview and mask images go through here, so the cache path depends only on the URL,
     * keyed by PathMgr.urlKey inside the watermark directory.
     */
    public static File buildFile(String path){
        File dir = PathMgr.waterMaskDir();
        return PathMgr.cacheImageFile(dir,PathMgr.urlKey(path));
    }

    @Override
    public void trySync()
    {
        // A sync is already waiting for its reply; onNetFinished clears this field.
        if (sSyncImp != null)
            return;
        sSyncImp = new SyncTask();
        sSyncImp.requestUpdate();
    }

    @Override
    public void tryPrepare(PrepareListener listener)
    {
        // A task is already running; this caller's listener is not registered and will not be
        // notified.
        if (sPrepare != null)
            return;
        sPrepare = new PrepareTask(listener);
        // After a successful sync this is the freshly stored server list.
        sPrepare.load(currentMasks());
    }

    /**
     * Works like tryPrepare but without a listener, loading the list through waitPrepareMasks.
     */
    private static void internalPrepareWait(){
        if (sPrepare != null)
            return;
        sPrepare = new PrepareTask(null);
        sPrepare.load(waitPrepareMasks());
    }

    public static void cancel(){  //取消正在执行的准备操作
        // Clearing sPrepare lets the next tryPrepare start a new task.
        if (sPrepare != null){
            sPrepare.cancel2();
            sPrepare = null;
        }
    }

    @Override
    public boolean needPrepare()
    {
        // Defaults to true, so a device that has never prepared reports that images must be
        // fetched.
        return ShadowApp.preferences(kPreferenceName).getBoolean(kNeedPrepare,true);
    }

    private static class PrepareTask implements NetFile.DownloadListener
    {
        int retryCount = 0;
        /**
         * Snapshot of the sync counter at construction. finishSuccess compares it so a list that a
         * sync replaced during the downloads is not written back over the newer one.
         */
        int generation = sMaskGeneration;
        PrepareListener listener;
        JSONArray masks;
        /**
         * Files still to fetch; the head is the one currently downloading or about to retry.
         */
        LinkedList<NetFile> pendingFiles = new LinkedList<NetFile>();
        PrepareTask(PrepareListener listener)
        {
            this.listener = listener;
        }
        void load(JSONArray masks) {
            this.masks = masks;
            int N = masks.length();
            for (int i = 0; i != N; ++i) {
                JSONObject msk = masks.optJSONObject(i);
                if (msk == null)
                    continue;
                collectEntry(msk);
            }
            // If nothing needs downloading, this reaches finishSuccess synchronously, inside the
            // tryPrepare call.
            downloadNext();
        }
        /**
         * Drops head files that no longer need downloading, for example ones fetched in the
         * meantime. It starts the first file that still needs one and returns;
         * onFileDownloadFinished resumes the chain.
         */
        void downloadNext(){
            while (!pendingFiles.isEmpty()){
                NetFile f = pendingFiles.getFirst();
                if (f.needDownload()){
                    f.registerDownloadListener(this);
                    f.download();
                    return;
                }
                pendingFiles.removeFirst();
            }
            finishSuccess();
        }
        void collectEntry(JSONObject obj){
            // The preview image is queued before the content items' mask files.
            String code = obj.optString("preview");
            NetFile f = new NetFile(code,buildFile(code));
            if (f.needDownload()) {
                pendingFiles.add(f);
            }
            JSONArray entrys = obj.optJSONArray("content");
            int N = entrys.length();
            for (int i = 0; i != N; ++i) {
                JSONObject entry = entrys.optJSONObject(i);
                collectMaskFile(entry);
            }
        }

        /**
         * Recurses through nested "sub" arrays, so mask files at any depth are queued.
         */
        void collectMaskFile(JSONObject entry){
            if (entry.has("mask_file")) {
                String code = entry.optString("mask_file");
                NetFile f = new NetFile(code, buildFile(code));
                if (f.needDownload()) {
                    pendingFiles.add(f);
                }
            }
            if (entry.has("sub")){
                JSONArray array = entry.optJSONArray("sub");
                int N = array.length();
                for (int i = 0; i != N; ++i) {
                    JSONObject sub = array.optJSONObject(i);
                    collectMaskFile(sub);
                }
            }
        }
        void finishSuccess(){
            // Writes and clears the flag only if no sync stored a newer list after this task was
            // created. commit writes synchronously before the listener runs.
            if (generation == sMaskGeneration) {
                SharedPreferences.Editor editor = ShadowApp.preferences(kPreferenceName).edit();
                editor.remove(kCurrentWaterMask);
                editor.putString(kCurrentWaterMask,masks.toString());
                editor.putBoolean(kNeedPrepare,false);
                editor.commit();
            }
            // Cleared before the listener is called, so the listener can start another tryPrepare.
            sPrepare = null;
            if (listener != null) {
                listener.onPrepareFinished(NetResult.sussRes());
            }
        }
        /**
         * On failure nothing is stored and need_prepare stays true, so a later tryPrepare starts
         * over; files already cached are skipped then.
         */
        void finish(NetResult res){
            sPrepare = null;
            if (listener != null) {
                listener.onPrepareFinished(res);
            }
        }

        void cancel2(){}
        @Override
        public void onFileDownloadFinished(NetFile file, NetResult res) {
            // Unregistered first, so a later download of the same file does not call back into
            // this task twice.
            file.unregisterDownloadListener(this);
            if (res.ok()){
                // A success resets the counter, so the retry limit applies to each file
                // separately.
                retryCount=0;
                pendingFiles.removeFirst();
                downloadNext();
            }
            else {
                // Example: the head file fails with retryCount 0, giving 1 and a retry; it fails
                // again, giving 2 and another retry. A third failure meets the limit and ends the
                // task with that error.
                if (retryCount >= kMaxRetryCount)
                    finish(res);
                else {
                    ++retryCount;
                    // The failed file is still at the head, so downloadNext retries the same file.
                    downloadNext();
                }
            }
        }
    }

    private static class SyncTask implements YDNetWorkBase.YDNetCallBack
    {
        /**
         * The timestamp sent with the request; the reply must carry a larger one before anything
         * is stored.
         */
        long lastUpdateTs;
        void requestUpdate(){
            SharedPreferences pref = ShadowApp.preferences(kPreferenceName);
            lastUpdateTs = pref.getLong(kLastUpdateT,0);
            YDHttpParams params = new YDHttpParams(kKeyUpdateT,lastUpdateTs);
            // The server is asked for changes since lastUpdateTs, and the reply's data is read for
            // update_ts and masks.
            NetWork.netWork().asyncPostInternal(NetConfig.apiHost() + "/shuiyin/get_shuiyin_mask", params, this);
        }
        @Override
        public void onNetFinished(NetResult netRes) {
            sSyncImp = null;  //同步结束，允许再次同步
            if (netRes.ok()){
                long ts = netRes.data().optLong(kKeyUpdateT,0); //get time stamp
                // An equal, older or missing (0) timestamp leaves the stored list unchanged.
                if (ts > lastUpdateTs){
                    // Invalidates any PrepareTask created before this point, so it will not
                    // overwrite the new list.
                    ++sMaskGeneration;
                    SharedPreferences.Editor editor = ShadowApp.preferences(kPreferenceName).edit();
                    editor.putLong(kLastUpdateT,ts);
                    // If the reply has no masks field, putString with null removes the key, and
                    // currentMasks falls back to kDefaultConfig.
                    editor.putString(kCurrentWaterMask,netRes.data().optString("masks",null));
                    // needPrepare now reports true until a PrepareTask finishes downloading this
                    // list's images.
                    editor.putBoolean(kNeedPrepare,true);
                    editor.commit();
                }
            }
        }
    }
}
