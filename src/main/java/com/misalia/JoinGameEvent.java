package com.misalia;

import java.io.Serializable;

public class JoinGameEvent implements Serializable {
}
