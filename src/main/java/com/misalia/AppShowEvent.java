package com.misalia;

import java.io.Serializable;

public class AppShowEvent implements Serializable {
}
