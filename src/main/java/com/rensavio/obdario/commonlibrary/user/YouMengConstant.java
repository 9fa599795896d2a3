package com.rensavio.obdario.commonlibrary.user;

/**
 * 友盟埋点：event ids and attribute keys the modules send through IObdarioModuleSeivice.onYouMengEvent.
 */
public class YouMengConstant {

    /** An emoji of the comment bar's panel was picked; the attribute EMOJI_PANEL holds its name. */
    public static final String EMOJI_PANEL_EVENT = "emoji_panel";

    /** Attribute key of EMOJI_PANEL_EVENT: the picked emoji. */
    public static final String EMOJI_PANEL = "emoji_panel";
}
