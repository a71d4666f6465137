/*
 * CloudException subtype whose constructor only forwards a caller-supplied message.
 */
package com.zaldaza.cloudclass;

public class ServerException extends CloudException {
    public ServerException(String message) {
        super(message);
    }
}
