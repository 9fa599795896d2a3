package com.misalia.gamelibrary.utils;

import java.io.Serializable;

public class CFCrashHandler implements Serializable {
}
