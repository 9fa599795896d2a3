package com.misalia;

import java.io.Serializable;

public class LoadTimeoutTask implements Serializable {
}
