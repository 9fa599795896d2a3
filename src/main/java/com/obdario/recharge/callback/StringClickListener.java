/*
 * Callback that receives the string attached to a click.
 */
package com.obdario.recharge.callback;

public interface StringClickListener{
    void onClick(String data);
}
