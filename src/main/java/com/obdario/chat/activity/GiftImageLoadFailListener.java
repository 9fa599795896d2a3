package com.obdario.chat.activity;

/**
 * The gift image of a type 2 gift on the gift play page: once loaded, the gift flies in from the
 * right (a sent gift); a failed or cancelled load closes the page.
 */
class GiftImageLoadFailListener extends GiftImageLoadListener {

    GiftImageLoadFailListener(PlayGiftActivity activity) {
        super(activity, false);
    }
}
