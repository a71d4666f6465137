/*
 * CloudException subtype whose constructor only forwards a caller-supplied message.
 */
package com.zaldaza.cloudclass;

public class DataParseException extends CloudException {
    public DataParseException(String message) {
        super(message);
    }
}
