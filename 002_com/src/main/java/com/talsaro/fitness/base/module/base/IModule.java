/*
 * Base for feature modules, with empty login, logout and log-file hooks to override.
 */
package com.talsaro.fitness.base.module.base;

import java.util.List;

public class IModule {
	protected void onLogin(){}
	protected void onLogout(){}
	public void addNeedUploadLogFile(List<String> logFiles){}
}
