package com.obdario.match.entity;

import java.io.Serializable;

public class VideoMatchQuitBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean implements Serializable {


}
