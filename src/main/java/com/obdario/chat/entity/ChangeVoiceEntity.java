package com.obdario.chat.entity;

/**
 * One voice effect of the change-voice panel: its icon, its selected icon and its title
 * (resource ids).
 */
public class ChangeVoiceEntity {
    public int logoResId;
    public int selctedLogoResId;
    public int titleResId;
}
