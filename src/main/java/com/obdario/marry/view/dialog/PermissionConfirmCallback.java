/*
 * Forwards a confirm result to the manager dialog, which then handles the click for the permission
 * captured at construction.
 */
package com.obdario.marry.view.dialog;

import com.obdario.common.interfaces.ResultCallback;
import com.obdario.marry.bean.MarryLiveUserPermissionBean;

class PermissionConfirmCallback implements ResultCallback {
    final MarryLiveManagerDialog                  dialog;
    final MarryLiveUserPermissionBean.PermissionList permission;

    PermissionConfirmCallback(MarryLiveManagerDialog dialog, MarryLiveUserPermissionBean.PermissionList permission) {
        this.dialog = dialog;
        this.permission = permission;
    }

    @Override
    public void callback(int flag, Object obj) {
        if (obj instanceof String) {
            // Only this exact tag string triggers the handler; other strings, non-strings and null
            // are ignored.
            if ("obdario://tag_confirm".equals((String) obj)) {
                dialog.handlePermissionClick(permission);
            }
        }
    }

    /**
     * This variant deliberately does nothing.
     */
    @Override
    public void callback(int i, Object o, Object o1, Object o2) {

    }
}
