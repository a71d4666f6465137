/*
 * Carries the server's message for reply state "-9"; it adds nothing beyond ServerException.
 */
package com.zaldaza.cloudclass;

/**
 * Reply state "-9": the user is not logged in or the token is no longer valid. As a
 * ServerException it ends in the error dialog that logs the user out, like UserSessionException.
 */
public class NoLoginException extends ServerException {
    public NoLoginException(String message) {
        super(message);
    }
}
