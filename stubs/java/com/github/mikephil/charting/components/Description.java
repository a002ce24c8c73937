package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.1 (not served): the description label; this stand-in draws none. */
public class Description extends ComponentBase {
}
