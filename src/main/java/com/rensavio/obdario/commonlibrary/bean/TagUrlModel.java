package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class TagUrlModel implements Serializable {
}
