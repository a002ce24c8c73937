/*
 * Lazily creates one instance of each feature module's entry class by reflection from a class
 * name, so base code has no compile-time link to the modules. For the video, review and push
 * modules, the matching package is first set up through the module manager so its bundle is
 * started before the reflective build. The main, coach and customer-service modules are built
 * directly. Each accessor keeps its result in a static field and returns that field on later
 * calls.
 */
package com.talsaro.fitness.base.module;

import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.tools.ReflectHelper;

public class ModuleHub {
	private static IModuleFitnessVideo sModuleFitnessVideo;
	public static IModuleFitnessVideo moduleFitnessVideo() {
		// If the reflective build yields null, the field stays null and the next call repeats both
		// setup and build.
		if (sModuleFitnessVideo == null) {
			AppInstance.moduleMgr()
					.moduleOfPackage("com.talsaro.yue.fitness_video")
					.setups();
			// setups must come first, since it starts the bundle whose class is built here; the
			// cast fails at runtime if the object is another type.
			sModuleFitnessVideo = (IModuleFitnessVideo) ReflectHelper.simpleBuildObject("com.talsaro.yue.fitness_video.ModuleFitnessVideo");
		}
		return sModuleFitnessVideo;
	}

	private static IModuleMain sHubMain;
	public static IModuleMain moduleMain(){
		if (sHubMain == null){
			sHubMain = (IModuleMain) ReflectHelper.simpleBuildObject("com.talsaro.fitness.ModuleMain");
		}

		return sHubMain;
	}

	private static IModuleRecordReview sHubReview;
	public static IModuleRecordReview moduleReview(){
		if(sHubReview == null){
			AppInstance.moduleMgr()
					.moduleOfPackage("com.talsaro.yue.record_review")
					.setups();
			sHubReview = (IModuleRecordReview) ReflectHelper.simpleBuildObject("com.talsaro.yue.record_review.ModuleRecordReview");
		}
		return sHubReview;
	}

	private static IModulePush sModulePush;
	public static IModulePush modulePush(){
		if (sModulePush == null){
			AppInstance.moduleMgr()
					.moduleOfPackage("com.talsaro.yue.push")
					.setups();
			sModulePush = (IModulePush) ReflectHelper.simpleBuildObject("com.talsaro.fitness.push.ModulePush");
		}
		return sModulePush;
	}

	private static IModuleCoach sModuleCoach;
	public static IModuleCoach moduleCoach(){
		if (sModuleCoach == null){
			sModuleCoach = (IModuleCoach) ReflectHelper.simpleBuildObject("com.talsaro.fitness.aicoach.router_service.ModuleAiCoachService");
		}
		return sModuleCoach;
	}

	private static IModuleQiyu sModuleQiyu;
	/** The customer-service (Qiyu) module. */
	public static IModuleQiyu moduleQiyu(){
		if (sModuleQiyu == null){
			sModuleQiyu = (IModuleQiyu) ReflectHelper.simpleBuildObject("com.talsaro.fitness.qiyu.ModuleQiyu");
		}
		return sModuleQiyu;
	}
}
