/*
 * Handles the result of the recording confirm dialog. The confirm link starts the activity's
 * countdown, and any other link string goes to the URL router.
 */
package com.obdario.dating.activity;

import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;

// 录制确认弹窗的回调
class RecordConfirmCallback implements ResultCallback {
    private final VideoDatingRecordingActivity activity;

    RecordConfirmCallback( VideoDatingRecordingActivity activity ) { this.activity = activity; }

    @Override
    public void callback( int action, Object data ) {
        // Payloads that are not strings, null included, are ignored.
        if ( !( data instanceof String ) ) { return; }

        String url = ( String ) data;

        // 确认则开始倒计时，其他链接交给路由处理
        if ( url.equals("obdario://tag_confirm") ) { activity.startCountdown(); }
        else {
            ConfigResponseParser.handleUrl(url, activity);
        }
    }

    @Override
    public void callback( int action, Object data, Object data2, Object data3 ) {
    }
}
