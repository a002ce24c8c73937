/*
 * Holds one course's title, subtitle, completion count and time, filled field by field by
 * CourseDayBean within this package.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import java.io.Serializable;

public class CourseItem implements Serializable {

    String title;
    String sub_title;
    int count;
    int time;

    public String getTitle() {
        return title;
    }
    public String getSubTitle() {
        return sub_title;
    }

    public int getCount() {
        return count;
    }

    public int getTime() {
        return time;
    }
}
