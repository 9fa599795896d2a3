package com.obdario.match.task;

import java.io.Serializable;

public class MatchingUsersTask implements Serializable {
}
