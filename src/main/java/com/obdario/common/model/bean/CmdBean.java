package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * A command payload kept as it came (the audio room's hot list, pushed to the join data); the
 * code reads no field of it.
 */
public class CmdBean implements Serializable {
}
