package com.talsaro.fitness.aicoach.bean;

/** The cheer-dance match's certificate of a training: its reward page, status (0 not yet shown) and score. */
public class LalacaoCertificate {
    private String jump_url;
    private int status;
    private double sport_score;

    public String getJump_url() {
        return jump_url;
    }

    public int getStatus() {
        return status;
    }

    public double getSport_score() {
        return sport_score;
    }
}
