package com.misalia;

import java.io.Serializable;

public class GameIssuePropEvent implements Serializable {
}
