package com.misalia;

import java.io.Serializable;

public class GameLoadCallback implements Serializable {
}
