package com.rensavio.obdario.history.state

/**
 * Global on/off flag.
 */
object StateFlag {
    /**
     * Starts false. It is one shared value for the whole process and can be written from anywhere.
     */
    var enabled = false
}
