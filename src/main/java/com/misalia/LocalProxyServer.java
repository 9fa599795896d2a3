package com.misalia;

import java.io.Serializable;

public class LocalProxyServer implements Serializable {
}
