package com.obdario.marry.bean;

import java.io.Serializable;
import java.util.List;

public class MarryNoticeInfoBean implements Serializable {
}
