package com.misalia;

import java.io.Serializable;

public class FinishGameWindowEvent implements Serializable {
}
