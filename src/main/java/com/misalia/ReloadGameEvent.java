package com.misalia;

import java.io.Serializable;

public class ReloadGameEvent implements Serializable {
}
