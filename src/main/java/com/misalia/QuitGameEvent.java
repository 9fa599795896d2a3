package com.misalia;

import java.io.Serializable;

public class QuitGameEvent implements Serializable {
}
