package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class SpaceBean implements Serializable {
}
