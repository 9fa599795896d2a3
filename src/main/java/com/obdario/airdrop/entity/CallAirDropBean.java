package com.obdario.airdrop.entity;

import java.io.Serializable;

public class CallAirDropBean implements Serializable {


}
