/*
 * Holds one MyNobilityInfo in a public static field that is shared across the process and is null
 * until assigned.
 */
package com.obdario.nobility;

import com.obdario.user.model.MyNobilityInfo;

public class NobilityHolder {
    public static MyNobilityInfo info;
}
