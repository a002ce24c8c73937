/*
 * Web screen that keeps the base class's in-place navigation unchanged.
 */
package com.talsaro.fitness.ui.web;

public class ActivityWebBrowser extends ActivityWebBase {

}
