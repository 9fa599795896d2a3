/*
 * Forwards a dialog result to the owning background fragment. Any onResultWithData call, whatever
 * its code or data, reports the captured bean's bg_id through the fragment's callback when one is
 * set; onResult is ignored.
 */
package com.obdario.audioroom.fragment;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.audioroom.model.AudioRoomBgBean;

class BgItemCallback implements BaseDialog.OnDialogResultListener {
    final LiveAudioRoomBgFragment fragment;
    final AudioRoomBgBean bean;

    BgItemCallback(LiveAudioRoomBgFragment fragment, AudioRoomBgBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onResult(int result) {
    }

    @Override
    public void onResultWithData(int result, Object data) {
        if (fragment.callback != null) {
            fragment.callback.callback(0, null, bean.getBg_id(), null);
        }
    }
}
