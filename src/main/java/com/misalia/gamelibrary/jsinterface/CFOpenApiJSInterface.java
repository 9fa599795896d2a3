package com.misalia.gamelibrary.jsinterface;

import java.io.Serializable;

public class CFOpenApiJSInterface implements Serializable {
}
