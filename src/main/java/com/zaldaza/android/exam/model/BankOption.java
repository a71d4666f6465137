package com.zaldaza.android.exam.model;

import java.io.Serializable;

/**
 * One line of a bookkeeping-entry (分录) answer.
 */
public class BankOption implements Serializable {
    /**
     * "0" for a debit (借) line, "1" for a credit (贷) line.
     */
    private String jd;
    /**
     * Code of the root subject.
     */
    private String type;
    /**
     * Code of the sub-subject under type.
     */
    private String subType;
    /**
     * The amount as decimal text.
     */
    private String option;

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public BankOption() {
    }

    public BankOption(String jd) {
        this.jd = jd;
    }
}
