package com.misalia;

import java.io.Serializable;

public class TerminateGameEvent implements Serializable {
}
