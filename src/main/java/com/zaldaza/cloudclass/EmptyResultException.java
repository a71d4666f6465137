/*
 * Marker exception for a reply with no usable payload; it carries no message of its own.
 */
package com.zaldaza.cloudclass;

/**
 * A reply without state, or a list or data envelope whose payload is null. As an
 * EmptyResponseException it is not shown to the user.
 */
public class EmptyResultException extends EmptyResponseException {
    public EmptyResultException() {
        super();
    }
}
