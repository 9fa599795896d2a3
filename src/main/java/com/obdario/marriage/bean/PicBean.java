package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class PicBean implements Serializable {
}
