package com.obdario.audioroom.model;

import java.io.Serializable;

/**
 * A help entry of the auction room (game rank, relation rank, how to play), kept with the room info; the screens read no field of it yet.
 */
public class AudioRoomSaleHelpBean implements Serializable {
}
