/*
 * Events from the airdrop countdown: no airdrops, a status text, an airdrop ready, one ending.
 */
package com.obdario.airdrop.listener;

import com.obdario.chat.entity.AirDropEntity;

public interface AirDropEventListener {

    void onNoAirDrop();

    void onError(String error);

    void onAirDropReady(AirDropEntity airDrop);

    /** 空投即将结束 */
    void onAirDropFinished(AirDropEntity airDrop);

}
