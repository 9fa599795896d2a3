package com.obdario.marriage.bean;

public class ActionBean implements java.io.Serializable {
}
