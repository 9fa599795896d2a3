/*
 * Callback that receives an integer countdown tick.
 */
package com.obdario.airdrop.listener;

public interface AirDropTickListener {

    void onTick(int tick);
}
