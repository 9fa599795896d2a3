package com.misalia;

import java.io.Serializable;

public class GameReloadEvent implements Serializable {
}
