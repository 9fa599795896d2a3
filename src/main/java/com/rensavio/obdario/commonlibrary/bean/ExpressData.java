package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * An expression (sticker) message as it is added to the user's expressions: who sent it to whom,
 * in which room and scene, and the image url.
 */
public class ExpressData implements Serializable {
    public String fromUserId;
    public String toUserId;
    public String roomId;
    public String msgId;
    public int commType;
    public String body;
    public String url;
    public String scene;
    public String nickname;
    public String avatar;
    public String userExt;
}
