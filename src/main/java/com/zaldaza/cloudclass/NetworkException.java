/*
 * CloudException subtype whose constructor only forwards a caller-supplied message.
 */
package com.zaldaza.cloudclass;

public class NetworkException extends CloudException {
    public NetworkException(String message) {
        super(message);
    }
}
