/*
 * Carries the server's explanation for reply state "2048" as its message.
 */
package com.zaldaza.cloudclass;

/**
 * Reply state "2048": a special state the server explains in mess; shown like a result error.
 */
public class ExtraStateException extends ParseException2 {
    public ExtraStateException(String message) {
        super(message);
    }
}
