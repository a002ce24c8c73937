/*
 * Immutable pair of a maximum and a minimum timestamp, constructible only within this package.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

public class MaxMinTs {
    public final long maxTsMSec;
    public final long minTsMSec;

    MaxMinTs(long maxTsMSec, long minTsMSec)
    {
        this.maxTsMSec = maxTsMSec;
        this.minTsMSec = minTsMSec;
    }
}
