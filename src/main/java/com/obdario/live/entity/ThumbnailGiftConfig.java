package com.obdario.live.entity;

/**
 * The thumbnail animation settings of a gift, as ViewAnimations finds and applies them by gift id.
 */
public class ThumbnailGiftConfig {
}
