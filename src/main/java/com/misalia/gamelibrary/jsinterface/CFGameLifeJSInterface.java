package com.misalia.gamelibrary.jsinterface;

import java.io.Serializable;

public class CFGameLifeJSInterface implements Serializable {
}
