package com.misalia;

import java.io.Serializable;

public class AppResumedEvent implements Serializable {
}
