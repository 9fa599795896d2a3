package com.obdario.audioroom.model;

import java.io.Serializable;

/**
 * A further tip of a room tips command; the screens read no field of it yet.
 */
public class AudioRoomTipsOtherBean implements Serializable {
}
