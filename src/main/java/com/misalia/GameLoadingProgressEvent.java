package com.misalia;

import java.io.Serializable;

public class GameLoadingProgressEvent implements Serializable {
}
