/*
 * Holds the face-search result together with the score threshold applied to it.
 */
package com.zaldaza.cloudclass_tea.model;

/**
 * Reply of the face search: result holds the matched users. A FaceVO without result stands for
 * a failed match.
 */
public class FaceVO {
    private FaceResult result;
    /**
     * The threshold the match was accepted with; set by the client, not by the search.
     */
    private double scheduleScore;

    /**
     * Null for a failed match, so check it before reading the matches.
     */
    public FaceResult getResult() {
        return result;
    }

    public void setResult(FaceResult result) {
        this.result = result;
    }

    /**
     * 0.0 until the client sets it, since a double field cannot be null.
     */
    public double getScheduleScore() {
        return scheduleScore;
    }

    public void setScheduleScore(double scheduleScore) {
        this.scheduleScore = scheduleScore;
    }
}
