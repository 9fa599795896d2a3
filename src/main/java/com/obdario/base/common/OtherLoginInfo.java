package com.obdario.base.common;

import com.obdario.network.broadcast.ThirdPartyProfile;

/** The third-party login's profile (ThirdPartyProfile's fields) under the registration screens' name. */
public class OtherLoginInfo extends ThirdPartyProfile {
}
