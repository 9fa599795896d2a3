package com.obdario.data.bean;

import java.io.Serializable;

/**
 * A pending gift send of the gift panel (GiftCommonFragment resends when one is held); no member
 * of it is used yet.
 */
public class GiftSendData implements Serializable {
}
