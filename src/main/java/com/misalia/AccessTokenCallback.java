package com.misalia;

import java.io.Serializable;

public class AccessTokenCallback implements Serializable {
}
