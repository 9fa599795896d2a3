/*
 * Callback for user, mic and anchor clicks on an info item, plus back.
 */
package com.obdario.marry.callback;

import com.obdario.marry.bean.MarryUserInfo;

public interface UserActionCallback {

    void onUserClick(MarryUserInfo info);

    void onMicClick(MarryUserInfo info);

    void onAnchorClick(MarryUserInfo info);

    void onBack();
}
