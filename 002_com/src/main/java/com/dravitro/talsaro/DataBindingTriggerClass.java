package com.dravitro.talsaro;

import androidx.databinding.BindingBuildInfo;

/**
 * Marker class whose annotation makes the data binding processor run for this module.
 **/
@BindingBuildInfo
public class DataBindingTriggerClass {
}
