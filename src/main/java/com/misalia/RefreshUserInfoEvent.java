package com.misalia;

import java.io.Serializable;

public class RefreshUserInfoEvent implements Serializable {
}
