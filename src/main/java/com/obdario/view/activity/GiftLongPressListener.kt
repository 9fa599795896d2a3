/*
 * Implements the gift long-press callback with empty start and end handlers, so neither event does
 * anything.
 */
package com.obdario.view.activity

import com.obdario.chat.view.GiftLongPressView

internal class GiftLongPressListener : GiftLongPressView.LongPressCallback {
    override fun onPressStart() {
    }

    override fun onPressEnd() {
    }
}
