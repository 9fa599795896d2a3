package com.misalia.gamelibrary.jsinterface;

import java.io.Serializable;

public class CFGameRTCJSInterface implements Serializable {
}
