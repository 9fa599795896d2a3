package com.obdario.me.model.bean;

import java.io.Serializable;

public class DelFunsBean implements Serializable {
}
