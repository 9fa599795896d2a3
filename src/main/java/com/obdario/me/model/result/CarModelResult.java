package com.obdario.me.model.result;

import java.io.Serializable;

public class CarModelResult implements Serializable {
}
