package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * Marks the fixed header row of the gift list; it carries no data.
 */
public class GiftTopBean implements Serializable {
}
