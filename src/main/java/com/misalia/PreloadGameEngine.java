package com.misalia;

import java.io.Serializable;

public class PreloadGameEngine implements Serializable {
}
