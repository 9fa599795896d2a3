package com.misalia.gamelibrary;

import java.io.Serializable;

public class CFGameInitSDKModel implements Serializable {
}
