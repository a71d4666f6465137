/*
 * Plain bean with the id, status code and play date of a class's latest lesson. All three are
 * strings exactly as received and stay null until set.
 */
package com.zaldaza.cloudclass_tea.model;

import com.zaldaza.android.model.BaseVO;

/**
 * The latest lesson (schedule) of a teaching class.
 */
public class Schedule extends BaseVO {
    private String scheduleId;
    /**
     * "0" when no lesson of the class is running.
     */
    private String status;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String playDate;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }
}
