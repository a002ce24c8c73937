/*
 * Describes one plugin module and drives the ACDD plugin framework to install, update and start
 * its bundle. The type, status, version, size and md5 come from a stored JSON record, and an
 * optional server update record can move an installed module to waiting-for-update.
 * updateInstallImp hands a downloader only to modules waiting to install or update.
 * onModuleFileDownloaded then commits the file: it installs or updates the bundle, posts an
 * EventBus event and saves the record through the module manager. setups starts the bundle once
 * per instance before the module's classes are used.
 */
package com.talsaro.fitness.base.module.base;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.file.PathMgr;
import com.talsaro.fitness.base.controller.net.Report;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import com.talsaro.common.utils.YDAssert;

import org.acdd.bundleInfo.BundleInfoList;
import org.acdd.framework.ACDD;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public class IModuleBase {

    protected Type type;
	protected Status status;
	/**
	 * This is the current installed version; the update record's version stays only in updateInfo
	 * until a download is committed.
	 */
	protected int version;
	protected long size;
	protected String md5;

	protected ModuleUpdateInstallImp moduleUpdateInstallImp;

	/**
	 * This is the persisted record, and onModuleFileDownloaded writes the new status and version
	 * back into it.
	 */
	protected JSONObject jsonModuleInfo;
	protected JSONObject updateInfo;
    private BundleInfoList.BundleInfo bundleInfo;

	protected String packageName;
	/**
	 * Set only by setups after a successful start, so repeated setups calls do nothing.
	 */
	protected boolean installed = false;

	JSONObject moduleInfoToJson(){
		return jsonModuleInfo;
	}

	protected IModuleBase(){

	}

	protected IModuleBase(JSONObject moduleInfo, JSONObject updateInfo, String packageName){
		this.jsonModuleInfo = moduleInfo;

		// Missing keys read as 0, so whatever Status.ofInt and Type.ofInt map 0 to becomes the
		// default.
		this.status = Status.ofInt(moduleInfo.optInt(kStatus));
		this.type = Type.ofInt(moduleInfo.optInt(kType));
		this.version = moduleInfo.optInt(kVersionCode);
		this.size = moduleInfo.optLong(kSize);
		this.md5 = moduleInfo.optString(kMd5);

        JSONObject bundleJson = moduleInfo.optJSONObject(kBundleInfo);
        if(bundleJson != null)
		    bundleInfo = parseBundleInfo(bundleJson);

        // An internal module is never left uninstalled: kUnInstall becomes kInstalled. Any other
        // module registers its bundle info with the framework unless it is still uninstalled.
        if(type == Type.kInternal){
            if(status == Status.kUnInstall) status = Status.kInstalled;
        }else {
            if(status != Status.kUnInstall) {
                BundleInfoList.getInstance().addBundleInfo(bundleInfo);
            }
        }

        // This needs version already read from the record above. For example, installed version 3
        // with update version 4 becomes kWaitUpdate, while an uninstalled module keeps kUnInstall.
        if (updateInfo != null) {
			long newCode = updateInfo.optInt(kVersionCode);
			if (newCode > versionCode() && status == Status.kInstalled) {
				status = Status.kWaitUpdate;
			}
		}

		this.packageName = packageName;
		this.updateInfo = updateInfo;
	}

	public Type type(){
		return type;
	}

	/**
	 * Commits a finished download. Version moves to the update record's value and status to
	 * installed, then the bundle is installed (if it was uninstalled) or updated from plugFile. On
	 * a BundleException, status and version are restored and nothing is saved.
	 */
	void onModuleFileDownloaded() {
		int oldVersion = version;
		if (updateInfo != null) {
			version = updateInfo.optInt(kVersionCode);
		}

		Status oldStatus = status;
		status = Status.kInstalled;
		try {
			// This is read after version changed, so it gives the same path newVersionFile gave
			// for the download.
			File plugFile = plugFile();
			try {
				if (oldStatus == Status.kUnInstall) {
                    BundleInfoList.getInstance().addBundleInfo(bundleInfo);
					ACDD.getInstance().installBundle(packageName, plugFile);
					EventBus.getDefault().post(new EventModuleInstalled(this));
				} else {
					if (!installed) {
						ACDD.getInstance().getBundle(packageName);
					}
					ACDD.getInstance().updateBundle(packageName, plugFile);
					EventBus.getDefault().post(new EventModuleUpdate(this));

					Report.reportMsg("module", "update:" + packageName + ":" + versionCode());
				}
			} catch (BundleException e) {
				e.printStackTrace();
				status = oldStatus;
				version = oldVersion;
				return;
			}
			// If a put throws, the JSON record is left partly written, but saveModuleInfo still
			// runs with the fields already changed.
			jsonModuleInfo.put(kStatus, status.toInt());
			jsonModuleInfo.put(kVersionCode, version);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		saveModuleInfo();
	}

	protected void saveModuleInfo() {
		AppInstance.moduleMgr().updateModuleInfo(this);
	}

	/**
	 * The same rule as the constructor applies: only an installed module moves to kWaitUpdate, and
	 * a record that is not newer just replaces updateInfo.
	 */
	public void updateUpdateInfo(JSONObject updateInfo) {
		this.updateInfo = updateInfo;
		if(updateInfo.optInt(kVersionCode) > versionCode() && status == Status.kInstalled){
			status = Status.kWaitUpdate;
		}
	}

	public int newVersionCode() {
		// Falls back to the current version when there is no update record.
		return updateInfo != null ? updateInfo.optInt(kVersionCode) : version;
	}

	public void setups(){
		if (installed){
			return;
		}

		// An uninstalled module has no bundle to start, so this branch only asserts and leaves
		// installed false.
		if (status == Status.kUnInstall){
			YDAssert.assertTrue(false);
		}else{
			try {
				// A hardware plug is installed from its cached plugFile and then started.
				if (type == Type.kHardwarePlug) {
					Bundle bundle = ACDD.getInstance().installBundle(packageName, plugFile());
					bundle.start();
				} else {
					BundleInfoList.BundleInfo localBaseInfo = BundleInfoList.getInstance().getBundleInfo(packageName);

					if (ShadowApp.isMainProcess() && localBaseInfo.versionCode > versionCode()) { // bundle info holds a newer version than the recorded one
						// That bundle is updated from the copy packaged in the APK and started,
						// and the record takes its version, size and md5; recorded 2 with bundle
						// info 3 saves version 3.
						ACDD.getInstance().getBundleOnDemand(packageName);
						ACDD.getInstance().updateBundleInApk(packageName).start();
						version = localBaseInfo.versionCode;
						size = localBaseInfo.size;
						md5 = localBaseInfo.md5;
						saveModuleInfo();
						EventBus.getDefault().post(new EventModuleUpdate(this));
					} else {
						Bundle bundle = ACDD.getInstance().getBundleOnDemand(packageName);
						// A missing bundle becomes an exception, so it follows the same reporting
						// path and installed stays false.
						if (bundle == null) {
							throw new Exception("bundle not found pkg:" + packageName);
						}
						bundle.start();
					}
				}
			} catch (BundleException e) {
				// Both failure paths report to ACDD and return without setting installed, so a
				// later call tries again.
				ACDD.onException(e);
				e.printStackTrace();
				return;
			} catch (Exception e) {
				ACDD.onException(e);
				e.printStackTrace();
				return;
			}

			installed = true;
		}
	}

	/**
	 * Cache file for the version that will be downloaded, for example com.talsaro.yue.push at 4
	 * gives com_talsaro_yue_push_4.
	 */
	File newVersionFile() {
		int newVersion = version;
		if (updateInfo != null) {
			newVersion = updateInfo.optInt(kVersionCode);
		}

		final String fileName = packageName.replace('.', '_') + "_" + newVersion;
		return new File(PathMgr.moduleCache(), fileName);
	}

    File plugFile(){
		// Uses the same naming as newVersionFile but with the current version; version 3 of a.b
		// gives a_b_3.
		final String fileName = packageName.replace('.','_') + "_" + version;
		return new File(PathMgr.moduleCache(),fileName);
	}

	public Status status(){
		return status;
	}

	public int versionCode(){
		return version;
	}

	public String packageName(){
		return packageName;
	}

	/**
	 * An uninstalled module downloads from its own record; otherwise the url comes from
	 * updateInfo, which must then be set.
	 */
	String newVersionDownloadUrl() {
		return status == Status.kUnInstall
				? jsonModuleInfo.optString(kDownloadUrl) : updateInfo.optString(kDownloadUrl);
	}

	/**
	 * The md5 is chosen from the same record as the download url.
	 */
	String newVersionMD5() {
		return status == Status.kUnInstall
				? jsonModuleInfo.optString(kMd5) : updateInfo.optString(kMd5);
	}

	public ModuleUpdateInstallImp updateInstallImp() {
		// Only modules waiting to install or update get a new downloader, and any other status
		// returns null unless one was made earlier.
		if (moduleUpdateInstallImp == null && (status == Status.kWaitUpdate || status == Status.kUnInstall)) {
			moduleUpdateInstallImp = new ModuleUpdateInstallImp(this);
		}
		return moduleUpdateInstallImp;
	}

	public static final String kDownloadUrl = "download_url";
	public static final String kVersionCode = "version_code";
	public static final String kType = "type";
	public static final String kStatus = "status";
	public static final String kSize = "size";
	public static final String kMd5 = "md5";
    public static final String kBundleInfo = "bundle_info";

    /**
     * Builds the bundle_info JSON that parseBundleInfo reads back, with null arrays written as
     * empty JSON arrays.
     */
    public static JSONObject buildBundleInfo(String name, boolean hasSo, String[] activities,
			String[] receivers,String[] services, String[] providers, String[] deps){
        JSONObject json = new JSONObject();
        try{
            json.put("pkgName", name);
            json.put("hasSO", hasSo);
            json.put("activities", arrayStrToJson(activities));
            json.put("receivers",arrayStrToJson(receivers));
            json.put("services", arrayStrToJson(services));
            json.put("contentProviders", arrayStrToJson(providers));
			json.put("dependency", arrayStrToJson(deps));
        }catch (JSONException e){
            // A failing put is only logged, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    private static JSONArray arrayStrToJson(String[] str){
        JSONArray jsonArray = new JSONArray();
        if(str != null) {
            for (String s : str)
                jsonArray.put(s);
        }
        return jsonArray;
    }

    /**
     * Merges activities, receivers, services and contentProviders, in that order, into one
     * Components list, and fills DependentBundles from dependency.
     */
    public static BundleInfoList.BundleInfo parseBundleInfo(JSONObject bundleInfoJson){
		BundleInfoList.BundleInfo baseInfo = new BundleInfoList.BundleInfo();
		baseInfo.bundleName = bundleInfoJson.optString("pkgName");
		baseInfo.hasSO = bundleInfoJson.optBoolean("hasSO");

		ArrayList<String> totalComponents = new ArrayList<>();
		try{
			JSONArray jsonArray = bundleInfoJson.optJSONArray("activities");
			// Each array is read without a null check, so all five keys must be present, as
			// buildBundleInfo always writes them.
			for(int i = 0;i < jsonArray.length();i++){
				String str = jsonArray.getString(i);
				totalComponents.add(str);
			}

			jsonArray = bundleInfoJson.optJSONArray("receivers");
			for(int i = 0;i < jsonArray.length();i++){
				totalComponents.add(jsonArray.getString(i));
			}

			jsonArray = bundleInfoJson.optJSONArray("services");
			for(int i = 0;i < jsonArray.length();i++){
				totalComponents.add(jsonArray.getString(i));
			}

			jsonArray = bundleInfoJson.optJSONArray("contentProviders");
			for(int i = 0;i < jsonArray.length();i++){
				totalComponents.add(jsonArray.getString(i));
			}
			jsonArray = bundleInfoJson.optJSONArray("dependency");
			for(int i =0;i<jsonArray.length();i++){
				String str = jsonArray.getString(i);
				baseInfo.DependentBundles.add(str);
			}

			// Components is assigned only after all five arrays parse; a JSONException leaves it
			// unset while DependentBundles may hold part of its list.
			baseInfo.Components = totalComponents;
		}catch (JSONException e){
			e.printStackTrace();
		}

		return baseInfo;
	}

}
