package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class TagListBean implements Serializable {
}
