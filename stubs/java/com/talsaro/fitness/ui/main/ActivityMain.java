/*
 * Interim stand-in for the older main screen, until the older main screen's issue brings
 * 002_com/.../ui/main/ActivityMain.java into the build: then this file is deleted. The sign-in chain
 * opens it by its class after a sign-in; it shows an empty screen.
 */
package com.talsaro.fitness.ui.main;

import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class ActivityMain extends ActivitySportBase {
}
