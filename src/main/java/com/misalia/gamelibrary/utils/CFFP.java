package com.misalia.gamelibrary.utils;

import java.io.Serializable;

public class CFFP implements Serializable {
}
