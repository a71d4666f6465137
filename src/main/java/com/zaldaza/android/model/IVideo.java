/*
 * Lets a type expose an associated Video through a single getter.
 */
package com.zaldaza.android.model;

public interface IVideo {
    public Video getVideo();
}
