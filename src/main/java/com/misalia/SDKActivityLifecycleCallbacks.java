package com.misalia;

import java.io.Serializable;

public class SDKActivityLifecycleCallbacks implements Serializable {
}
