/*
 * Process-wide static state: the mode that ChatStrings getters check, and one shared ChatStrings
 * instance.
 */
package com.obdario.common;

public class StateHolder {

    public static int mode;
    private static ChatStrings strings = new ChatStrings();

    public static ChatStrings getStrings() {
        return strings;
    }


}
