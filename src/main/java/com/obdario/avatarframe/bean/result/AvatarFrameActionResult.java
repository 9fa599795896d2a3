package com.obdario.avatarframe.bean.result;

import java.io.Serializable;

public class AvatarFrameActionResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean implements Serializable {


}
