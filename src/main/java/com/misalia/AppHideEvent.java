package com.misalia;

import java.io.Serializable;

public class AppHideEvent implements Serializable {
}
