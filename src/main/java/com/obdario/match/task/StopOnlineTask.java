package com.obdario.match.task;

import java.io.Serializable;

public class StopOnlineTask implements Serializable {
}
