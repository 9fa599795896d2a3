package com.obdario.audioroom.model.result;

import com.obdario.me.model.bean.CommonTagBean;
import java.io.Serializable;

/**
 * The reply to a relation invite; content is its toast.
 */
public class AudioRoomRelationInviteResult extends CommonTagBean {
}
