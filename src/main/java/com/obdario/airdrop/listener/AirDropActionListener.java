/*
 * Callback reporting the outcome of an airdrop action as a result and a type.
 */
package com.obdario.airdrop.listener;

public interface AirDropActionListener {

    void onActionResult(String result, String type);
}
