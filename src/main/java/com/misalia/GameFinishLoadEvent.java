package com.misalia;

import java.io.Serializable;

public class GameFinishLoadEvent implements Serializable {
}
