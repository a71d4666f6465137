package com.zaldaza.android.exam.model;

import java.io.Serializable;

/**
 * How many students got the question queId wrong, and which share of them.
 */
public class ErrorQuiz implements Serializable {
    private String queId;
    private int errorCount;
    private double errorRate;

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public double getErrorRate() {
        return errorRate;
    }

    public void setErrorRate(double errorRate) {
        this.errorRate = errorRate;
    }
}
