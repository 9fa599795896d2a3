package com.misalia;

import java.io.Serializable;

public class PlayGameEvent implements Serializable {
}
