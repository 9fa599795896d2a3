package com.obdario.core.config;

import com.obdario.network.broadcast.ThirdPartyProfile;

/**
 * The third-party login's profile (ThirdPartyProfile's nickname, gender and avatar) under the name
 * the first registration screen reads it by.
 */
public class RegisterInfo extends ThirdPartyProfile {
}
