package com.obdario.more.entity;

import java.io.Serializable;

public class MyNobleBean implements Serializable {
}
