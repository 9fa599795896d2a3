/*
 * Connects the dialog's buttons to the helper: confirm shares the saved file through
 * shareToPlatform, and cancel finishes the activity unless the page tag is "web".
 */
package com.obdario.share2;

import com.obdario.common.dialog.ShareImageVideoDialog;

class ShareDialogListener implements ShareImageVideoDialog.ShareActionListener {

    final SaveCompleteConsumer consumer;

    ShareDialogListener(SaveCompleteConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onConfirm() {
        consumer.helper.shareToPlatform(consumer.filePath);
    }

    @Override
    public void cancel() {
        if (consumer.helper.activity != null && !"web".equals(consumer.helper.getPageTag())) {
            consumer.helper.activity.finish();
        }
    }
}
