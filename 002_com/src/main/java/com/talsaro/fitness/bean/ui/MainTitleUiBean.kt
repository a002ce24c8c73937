/*
 * Carries a school string and an optional name that defaults to null.
 */
package com.talsaro.fitness.bean.ui

class MainTitleUiBean(var school:String,var name:String? =null)
