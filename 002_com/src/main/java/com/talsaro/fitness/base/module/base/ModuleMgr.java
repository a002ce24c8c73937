/*
 * Tracks the app's built-in modules by package name and keeps their version and update state in
 * per-package multi-process preferences. init must run first: it fills the map from the fixed
 * internal package list, restoring each module's stored info or, when none is stored, describing
 * the bundled version as installed. tryQueryModuleInfo then sends the current package and version
 * list to the server, on Wi-Fi only. Update entries in the reply are applied to the matching
 * modules and saved, and then each module in kWaitUpdate status is handed to its installer to
 * download.
 */
package com.talsaro.fitness.base.module.base;

import android.os.Build;
import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.common.db.preferences.IMulProcessPreferences;
import com.talsaro.fitness.base.controller.net.NetWork;

import java.util.Collection;
import java.util.HashMap;

import org.acdd.bundleInfo.BundleInfoList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleMgr {
    public static final String kPkgPush = "com.talsaro.yue.push";
    public static final String kPkgReview = "com.talsaro.yue.record_review";
    public static final String kPkgPushBaidu = "com.talsaro.push_baidu";
    public static final String kPkgPushUmeng = "com.talsaro.push_umeng";
    public static final String kPkgFitnessVideo = "com.talsaro.yue.fitness_video";

    /**
     * These are the packages init loads. Each one also needs bundle info, because
     * buildInternalModule reads its version code from BundleInfoList when nothing is stored yet.
     */
    private static final String[] sInternalPackages = new String[] {
            kPkgReview,
            kPkgPush,
            kPkgPushBaidu,
            kPkgPushUmeng,
            kPkgFitnessVideo,
    };

    /**
     * Maps package name to module and is the state shared by lookups, the server query and the
     * update pass. Building the same package again replaces the earlier entry.
     */
    private HashMap<String, IModuleBase> moduleMap = new HashMap<>();
    static private final String kTagDynamic = "dynamic";
    static private final String kKeyPackageName = "pkg_name";
    static private final String kKeyVersionCode = "version_code";
    static private final String kKeyModuleUpdateInfo = "update_info";
    static private final String kKeyModuleInfo = "info";

    /**
     * Builds the JSON form of stored module info, in the shape buildInternalModule reads back from
     * the "info" key. For example, versionCode 12 with kInternal and kInstalled gives
     * {"version_code":12,"status":1,"type":0}, and bundle_info is added only when it is non-null.
     * A JSONException is printed and the partly filled object is still returned.
     */
    static private JSONObject buildPackageInfo(int versionCode, Type t, Status status, JSONObject bundleInfo) {
        JSONObject j = new JSONObject();
        try {
            j.put(kKeyVersionCode, versionCode);
            j.put("status", status.toInt());
            j.put("type", t.toInt());

            if (bundleInfo != null) {
                j.put("bundle_info", bundleInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return j;
    }

    public ModuleMgr() {
    }

    public void init() {
        loadInternalModules();
    }

    private void loadInternalModules() {

        for (String p : sInternalPackages) {
            buildInternalModule(p);
        }
    }

    public void buildInternalModule(String pName) {
        // The preference file name turns underscores into dots, so record_review becomes
        // "modularization_com.talsaro.yue.record.review". moduleInfoSp uses the same rule, so the
        // two must change together.
        IMulProcessPreferences sp = AppInstance.mulProcessPreferences("modularization_" + pName.replace("_", "."));

        String strLastUpdateInfo = sp.getString(kKeyModuleUpdateInfo, null);
        JSONObject jLastUpdateInfo = JsonEx.jsonFromString(strLastUpdateInfo);

        String strLastVersionInfo = sp.getString(kKeyModuleInfo, null);
        // The stored string is parsed only when it exists; otherwise the bundled defaults below
        // are used.
        JSONObject jLastVersionInfo = strLastVersionInfo != null ? JsonEx.jsonFromString(sp.getString(kKeyModuleInfo, null)) : null;

        if (jLastVersionInfo == null) {
            // no stored info yet: describe the bundled version as installed
            int versionCode = BundleInfoList.getInstance().getBundleInfo(pName).versionCode;
            jLastVersionInfo = buildPackageInfo(versionCode, Type.kInternal, Status.kInstalled, null);
        }

        IModuleBase m = new IModuleBase(jLastVersionInfo, jLastUpdateInfo, pName);
        moduleMap.put(pName, m);
    }

    public IModuleBase moduleOfPackage(String pkg) {
        return moduleMap.get(pkg);
    }

    public void onEvent(EventModuleInstalled e) {
        updateModuleInfo(e.module);
    }

    public void onEvent(EventModuleUpdate e) {
        IModuleBase m = e.module;
        String t = m.packageName;
    }

    /**
     * Saves the module's current info under "info", which buildInternalModule reads back on the
     * next init, so the state outlives the process.
     */
    void updateModuleInfo(IModuleBase module) {
        IMulProcessPreferences sp = moduleInfoSp(module.packageName);
        sp.setString(kKeyModuleInfo, module.moduleInfoToJson().toString());
    }

    private IMulProcessPreferences moduleInfoSp(String pkg) {
        IMulProcessPreferences sp = AppInstance.mulProcessPreferences("modularization_" + pkg.replace("_", "."));
        return sp;
    }

    public void tryQueryModuleInfo(boolean needToast) {
        // Without Wi-Fi the call returns at once and shows no toast, even when needToast is true.
        if (NetUtil.isWifiConnected(ShadowApp.context()) == false) {
            return;
        }

        // A single puller is kept for the manager, so its inQuery flag blocks overlapping requests
        // across calls.
        if (pullModuleInfoImp == null) {
            pullModuleInfoImp = new PullModuleInfoImp();
        }

        pullModuleInfoImp.tryPull(needToast);
    }

    /**
     * Returns the map's live values view, not a copy.
     */
    public Collection<IModuleBase> allModules() {
        return moduleMap.values();
    }

    private PullModuleInfoImp pullModuleInfoImp;

    public class PullModuleInfoImp implements YDNetWorkBase.YDNetCallBack {
        private boolean inQuery;
        private boolean needNotify;
        private JSONArray jsonPlugs;

        void tryPull(boolean noti) {
            // needNotify is overwritten even while a query is running, so the latest caller
            // decides whether the pending reply shows toasts.
            needNotify = noti;
            if (inQuery) {
                return;
            }

            jsonPlugs = new JSONArray();
            JSONArray jModules = new JSONArray();
            JSONArray jHardwares = new JSONArray();

            // Only kHardwarePlug and kInternal modules are reported; kShadow modules match no case
            // and are left out of both arrays.
            for (IModuleBase m : moduleMap.values()) {
                JSONObject jM = new JSONObject();
                try {
                    jM.put(kKeyPackageName, m.packageName);
                    jM.put(kKeyVersionCode, m.version);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                switch (m.type) {
                    case kHardwarePlug:
                        jHardwares.put(jM);
                        jsonPlugs.put(m.packageName());
                        break;
                    case kInternal:
                        jModules.put(jM);
                        break;
                }
            }

            YDHttpParams param = new YDHttpParams();
            param.put("version_code", NetWork.versionCode);
            param.put("internal_modules", jModules);
            param.put("hardware_plugs", jHardwares);
            param.put("user_id", AppInstance.uid());
            param.put("client_version_code", NetWork.versionCode);
            param.put("model", Build.MODEL);
            param.put("brand", Build.BRAND);

            String url = NetConfig.apiHost() + "/module/query_android_module_info";
            // The flag is set before the post and cleared in onNetFinished, so a second tryPull
            // before the reply arrives returns without sending.
            inQuery = true;
            NetWork.netWork().asyncPostInternal(url, param, this);
        }

        @Override
        public void onNetFinished(NetResult netRes) {
            // The flag is cleared first, whatever the result, so a new query can start.
            inQuery = false;
            if (needNotify) {
                if (netRes.ok()) {
                    Toast.makeText(ShadowApp.context(), "查询完成", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShadowApp.context(), "查询失败:" + netRes.msg(), Toast.LENGTH_SHORT).show();
                }
            }

            if (netRes.ok()) {
                JSONObject j = netRes.data();

                JSONArray jModuleUpdated = j.optJSONArray("internal_modules_update");
                j.optJSONArray("hardware_plugs_update");

                // A missing array counts as zero entries; each entry is matched to a module by its
                // pkg_name.
                int count = jModuleUpdated != null ? jModuleUpdated.length() : 0;
                if (count != 0) {
                    for (int i = 0, size = count; i != size; ++i) {
                        JSONObject jUpdateInfo = jModuleUpdated.optJSONObject(i);
                        String pkg = jUpdateInfo.optString(kKeyPackageName);
                        IModuleBase module = moduleOfPackage(pkg);
                        module.updateUpdateInfo(jUpdateInfo);
                        // The entry is also saved under "update_info", so buildInternalModule
                        // restores it on the next init.
                        savePkgUpdateInfo(pkg, jUpdateInfo);
                    }
                }
            }

            // This runs after failures too, so modules already waiting for an update still get an
            // install attempt.
            updateModule(needNotify);
        }
    }

    private void savePkgUpdateInfo(String pkg, JSONObject jUpdateInfo) {
        moduleInfoSp(pkg).setString(kKeyModuleUpdateInfo, jUpdateInfo.toString());
    }

    private void updateModule(boolean needNotify) {
        boolean needUpdate = false;
        for (IModuleBase m : moduleMap.values()) {
            if (m.status == Status.kWaitUpdate) {
                needUpdate = true;
                m.updateInstallImp().tryInstallOrUpdate(needNotify);
            }
        }

        // The up-to-date toast shows only when notifying and no module was waiting.
        if (needNotify && !needUpdate) {
            Toast.makeText(ShadowApp.context(), "已经都是最新", Toast.LENGTH_SHORT).show();
        }
    }
}
