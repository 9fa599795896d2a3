package com.obdario.avatarframe.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * 头像框购买 / 佩戴等操作的返回（errno / content）
 */
public class AvatarFrameActionResult extends BaseBean implements Serializable {
}
