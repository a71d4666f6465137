/*
 * A ParseException2 subtype that marks failed-reply states; it adds no behaviour of its own.
 */
package com.zaldaza.cloudclass;

/**
 * Reply state "0" or "-1": the request failed and mess says why (e.g. a wrong password).
 */
public class ResultErrorException extends ParseException2 {
    public ResultErrorException(String message) {
        super(message);
    }
}
