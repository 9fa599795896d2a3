package com.obdario.match.entity;

import java.io.Serializable;

public class AudioMatchQuitBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean implements Serializable {


}
