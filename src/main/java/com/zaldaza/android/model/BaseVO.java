/*
 * Base of the reply types. Both envelope fields are plain strings, so a result code is compared as
 * text, and a reply without one leaves it null. No Parcelable interface is declared here;
 * describeContents only supplies the value 0.
 */
package com.zaldaza.android.model;

/**
 * Envelope of every server reply: state is the result code ("1" = success, "0"/"-1" = error,
 * "-9" = not logged in, "2048" = extra state) and mess the message that goes with it. Replies
 * that carry a payload extend this class and put their fields beside these two.
 */
public class BaseVO {
    private String state;
    private String mess;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    /**
     * Shared by the Parcelable subclasses; none of them carries file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
