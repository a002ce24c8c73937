/*
 * Interim stand-in for the account settings, until the older person screens' issue brings
 * 002_com/.../ui/person/ActivityAccountSetting.java into the build: then this file is deleted. The mine tab
 * opens it by its class; it shows an empty screen.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class ActivityAccountSetting extends ActivitySportBase {
}
