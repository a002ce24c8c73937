/*
 * DecimalFormat with rounding fixed at construction: truncation toward zero by default, half-up
 * when bDownOrUp is true, so "#0.0" turns 7.89 into 7.8, or 7.9 with half-up.
 */
package com.talsaro.fitness.base.ui.common;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public class YDDecimalFormat extends DecimalFormat {

    public YDDecimalFormat(String pattern) {
        this(pattern, false);
    }

    public YDDecimalFormat(String pattern, boolean bDownOrUp) {
        super(pattern);
        super.setRoundingMode(bDownOrUp ? RoundingMode.HALF_UP : RoundingMode.DOWN);
    }
}
