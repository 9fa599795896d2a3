package com.misalia;

import java.io.Serializable;

public class PauseGameEvent implements Serializable {
}
