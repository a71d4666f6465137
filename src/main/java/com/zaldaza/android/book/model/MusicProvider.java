/*
 * Supplies the Music object that AudioService.newIntent puts into its start intent.
 */
package com.zaldaza.android.book.model;

public interface MusicProvider {

    public Music getMusic();
}
