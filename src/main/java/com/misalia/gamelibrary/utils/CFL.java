package com.misalia.gamelibrary.utils;

import java.io.Serializable;

public class CFL implements Serializable {
}
