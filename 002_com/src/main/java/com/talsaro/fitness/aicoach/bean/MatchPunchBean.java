package com.talsaro.fitness.aicoach.bean;

import java.util.List;

/** A match's check-in: the days (yyyy-MM-dd) the user has checked in on. */
public class MatchPunchBean {
    private List<String> days;

    public List<String> getDays() {
        return days;
    }
}
