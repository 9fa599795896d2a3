/*
 * Receives the delayed emission from ShareHelper.showShareDialog and turns it into a share dialog
 * for the saved file, whose confirm button hands filePath back to ShareHelper.shareToPlatform
 * through ShareDialogListener. It reads the helper's package-private activity, watermarkBean, tips
 * and shareChannel fields, so those must be set before the emission arrives.
 */
package com.obdario.share2;

import android.text.TextUtils;

import com.obdario.R;
import com.obdario.common.dialog.ShareImageVideoDialog;

import io.reactivex.functions.Consumer;

class SaveCompleteConsumer implements Consumer<Integer> {

    final ShareHelper helper;
    final String filePath;

    SaveCompleteConsumer(ShareHelper helper, String filePath) {
        this.helper = helper;
        this.filePath = filePath;
    }

    @Override
    public void accept(Integer integer) throws Exception {
        // The emitted Integer is not used, and nothing is shown once the helper's activity is
        // null.
        if (helper.activity != null) {
            ShareImageVideoDialog shareImageVideoDialog = new ShareImageVideoDialog(helper.activity);
            shareImageVideoDialog.setCanceledOnTouchOutside(false);
            ShareImageVideoDialog.ShareParams shareParams = new ShareImageVideoDialog.ShareParams();
            shareParams.setTitle("已保存至相册");
            // Uses the tips from watermarkBean when present, otherwise helper.tips, which setTips
            // keeps non-null so the concatenation cannot read "null".
            shareParams.setSubtitle(null != helper.watermarkBean && !TextUtils.isEmpty(helper.watermarkBean.getTips()) ? helper.watermarkBean.getTips() : "" + helper.tips);

            // Keyed on the helper's shareChannel field, not on the watermark channel. Values
            // outside 1 to 5, such as 0, match no case and leave desc, image and background unset.
            switch (helper.shareChannel) {
                case 1://微信
                    shareParams.setDesc("继续分享到微信");
                    shareParams.setImageRes(R.mipmap.icon_share_wx);
                    shareParams.setBackgroundRes(R.mipmap.share_wx_bg);
                    break;
                case 3://微博
                    shareParams.setDesc("继续分享到新浪微博");
                    shareParams.setImageRes(R.mipmap.icon_share_weibo);
                    shareParams.setBackgroundRes(R.mipmap.share_weibo_bg);
                    break;
                case 4://朋友圈
                    shareParams.setDesc("继续分享到朋友圈");
                    shareParams.setImageRes(R.mipmap.icon_share_friend);
                    shareParams.setBackgroundRes(R.mipmap.share_friend_bg);
                    break;
                case 5://QQ空间
                    shareParams.setDesc("继续分享到QQ空间");
                    shareParams.setImageRes(R.mipmap.icon_share_qq);
                    shareParams.setBackgroundRes(R.mipmap.share_qq_bg);
                    break;
                case 2://QQ
                    shareParams.setDesc("继续分享到QQ好友");
                    shareParams.setImageRes(R.mipmap.icon_share_qq_friend);
                    shareParams.setBackgroundRes(R.mipmap.share_qq_friend_bg);
                    break;
            }

            // The listener keeps this consumer, so confirming later reaches the same helper and
            // filePath; an empty filePath makes shareToPlatform open the target app instead of
            // sending a file.
            shareImageVideoDialog.setShareListener(new ShareDialogListener(this));
            shareImageVideoDialog.showWithData(shareParams);
        }
    }
}
