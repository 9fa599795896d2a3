package com.obdario.accost.cache;

import java.io.Serializable;

public class AfterConfigStore implements Serializable {
}
