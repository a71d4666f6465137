/*
 * Gives PlayerListener implementers ready defaults: filterMessage returns its message unchanged,
 * and the seek, player-change, rate-selection and rate-list callbacks do nothing, leaving six
 * callbacks for each implementer to supply.
 */
package com.zaldaza.android.player.videoplayer;

import com.zaldaza.android.model.VideoRate;

import java.util.List;

public interface DefaultPlayerListener extends PlayerListener {
    @Override
    default CharSequence filterMessage(CharSequence msg) {
        return msg;
    }

    @Override
    default void onSeekPosition(long seekPosition) {
    }

    @Override
    default void onPlayerChanged(PlayerControl player) {

    }

    @Override
    default void onRateSelected(PlayerControl player, int rateIndex) {

    }
    @Override
    default void onRateListReady(List<VideoRate> rates, int select){

    }
}
