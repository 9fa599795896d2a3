package com.obdario.core.constants;

import com.obdario.network.broadcast.ThirdPartyProfile;

/** The third-party login's profile (ThirdPartyProfile's fields) under the first registration screen's name. */
public class CommonFunction extends ThirdPartyProfile {
}
