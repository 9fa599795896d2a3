package com.misalia;

import java.io.Serializable;

public class GameHttpService implements Serializable {
}
