package com.obdario.chat.data;

import java.io.Serializable;

/**
 * The blind box gift command: box icon (title), gift name and image (svga or still), hint text and
 * countdown seconds.
 */
public class ChatBlindBoxGiftCmdBean implements Serializable {
    private String title;
    private String name;
    private String img;
    private String text;
    private String countdown_sec;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getText() {
        return text;
    }

    public String getCountdown_sec() {
        return countdown_sec;
    }
}
