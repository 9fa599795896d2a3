package com.obdario.match.task;

import java.io.Serializable;

public class StartOnlineTask implements Serializable {
}
