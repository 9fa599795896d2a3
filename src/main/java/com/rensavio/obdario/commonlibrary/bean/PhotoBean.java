package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class PhotoBean implements Serializable {
}
