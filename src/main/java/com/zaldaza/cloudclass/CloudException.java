/*
 * Shared IOException base for the exception classes shown, carrying only a message.
 */
package com.zaldaza.cloudclass;

import java.io.IOException;

public class CloudException extends IOException {
    public CloudException(String message) {
        super(message);
    }
}
