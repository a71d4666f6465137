/*
 * An exception that carries only a server-supplied message; its place under ServerException
 * decides how ErrorSubscriber handles it.
 */
package com.zaldaza.cloudclass;

/**
 * A failure the server reported with a message for the user (a reply whose state is not a
 * success). ErrorSubscriber tests it before ServerException and shows its message in a plain
 * dialog, so the user is not logged out for it.
 */
public class ParseException2 extends ServerException {
    public ParseException2(String message) {
        super(message);
    }
}
