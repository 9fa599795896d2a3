/*
 * Orders users by first letter using plain String ordering, except that "#" sorts after every
 * other letter and two "#" entries compare equal. Example: "A" against "#" returns -1, so "A"
 * comes first.
 */
package com.obdario.me.view.view.azList;

import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.Comparator;

public class FirstLetterComparator implements Comparator<UserBaseInfo> {

    @Override
    public int compare(UserBaseInfo o1, UserBaseInfo o2) {
        if ("#".equals(o2.getFirstLetter())) {
            return "#".equals(o1.getFirstLetter()) ? 0 : -1;
        } else if ("#".equals(o1.getFirstLetter())) {
            return 1;
        } else {
            // Logs each comparison that involves no "#", and a null first letter throws here.
            AppLogs.e("Jordan","o1=="+o1.getFirstLetter()+" o2=="+o2.getFirstLetter()+" compareTo=="+o1.getFirstLetter().compareTo(o2.getFirstLetter()));
            return o1.getFirstLetter().compareTo(o2.getFirstLetter());
        }
    }
}
