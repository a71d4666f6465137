/*
 * CloudException subtype whose constructor only forwards a caller-supplied message.
 */
package com.zaldaza.cloudclass;

public class ApiException extends CloudException {
    public ApiException(String message) {
        super(message);
    }
}
