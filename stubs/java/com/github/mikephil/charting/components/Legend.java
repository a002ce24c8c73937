package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.1 (not served): the legend; this stand-in draws none. */
public class Legend extends ComponentBase {
}
