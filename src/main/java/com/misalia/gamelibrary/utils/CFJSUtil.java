package com.misalia.gamelibrary.utils;

import java.io.Serializable;

public class CFJSUtil implements Serializable {
}
