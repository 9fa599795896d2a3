package com.obdario.nearby.model.bean;

import java.io.Serializable;

/**
 * 卡片提示: the card_tips config of the card page. Only its presence is checked: without it no
 * card shows a tip.
 */
public class CardTipsData implements Serializable {
}
