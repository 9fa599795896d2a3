package com.obdario.ad;

import java.io.Serializable;

public class AdHelper implements Serializable {
}
