/*
 * Builds the server-provided emoji list from a JSON config cached in preferences for the current
 * user. Each entry becomes a RensaVioEmoji whose code point, short name, drawable name, file name
 * and server URL come from that entry. ServerEmojiCategory calls loadServerEmojis from both its
 * field initializer and its constructor, reloading the shared array each time.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiServerData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ServerEmojiLoader {

    /**
     * Built once at class initialization from AppSession's files directory.
     */
    public static final String emojiBaseUrl = AppSession.getInstance().getFilesDir() + "/emoji/";

    static RensaVioEmoji[] loadServerEmojis() {
        // The key ends with the user id, so each user reads their own cached config; a missing
        // value falls back to "" and yields an empty array.
        String emojiConfigData = PreferenceManager2.getInstance().getString("emoji_server_config", "common_KEY_EMOJI_CONFIG_DATA" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(emojiConfigData)) {
            try {
                RensaVioEmoji[] emojis;
                Type listType = new TypeToken<List<RensaVioEmojiServerData>>() {
                }.getType();
                Object object = new GsonParser().parseType(emojiConfigData, listType);
                // Guards against the parser returning null or a non-list value.
                if (object instanceof List) {
                    List<RensaVioEmojiServerData> data = (List) object;
                    if (CollectionUtils.isNotEmpty(data)) {
                        emojis = new RensaVioEmoji[data.size()];
                        for (int i = 0; i < data.size(); i++) {
                            // code point built from the "1c" prefix and the server id read as hex
                            int unicodeCode = Integer.parseInt("1c" + data.get(i).getId(), 16);
                            String shortName = data.get(i).getName();
                            // Removes every ".png" occurrence in the URL, not only a trailing one.
                            String drawableName = data.get(i).getUrl().replace(".png", "");
                            RensaVioEmoji emoji = new RensaVioEmoji(unicodeCode, 0, shortName, drawableName, false);
                            emoji.setFileName(data.get(i).getUrl());
                            emoji.setServerUrl(data.get(i).getGlobalUrl());
                            emojis[i] = emoji;
                        }
                        return emojis;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on missing, empty or unparseable config, or when any entry fails, so callers
        // never get null.
        return new RensaVioEmoji[0];
    }

}
