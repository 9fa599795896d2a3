/*
 * Binds notice list rows: each row shows an avatar, a picture, a name, a time, a type icon, an
 * optional love-story label and a content line drawn with face spans. The constructor creates a
 * FaceGifHelper and starts its thread, and releaseFaceInput clears its caches and stops that
 * thread, so the two bracket the adapter's use. Every row's content goes through showFaceSpans
 * with two lazily built FaceConfig objects that all rows share. Image clicks are registered as
 * child clicks of the adapter, and a content click goes to clickCallback with code 1.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogNoticeEntity;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<BlogNoticeEntity, BaseViewHolder> {

    private FaceGifHelper faceInput;
    /**
     * Created on first use and then mutated and reused for every row, so each call of its getter
     * changes the one shared instance.
     */
    private FaceUtil.FaceConfig gifFaceConfig;
    private FaceUtil.FaceConfig defaultFaceConfig;
    /**
     * The default of 10 is replaced in the constructor by 7 dp converted to pixels, and that value
     * is passed to the avatar loader.
     */
    private int avatarSize = 10;
    private ResultCallback clickCallback;

    /**
     * data may be null. clickCallback must not be null, because content clicks call it without a
     * check.
     */
    public NoticeListAdapter(Context context, int layoutResId, @Nullable List<BlogNoticeEntity> data, ResultCallback clickCallback) {
        super(layoutResId, data);
        this.avatarSize = DensityUtils.dipToPx(ApplicationBase.instance, 7);
        this.clickCallback = clickCallback;

        faceInput = new FaceGifHelper(context);
        faceInput.setEnabled(ChatModuleManager.getInstance().isEnabled());
        faceInput.setAnimated(false);
        faceInput.setFaceSize(2131100576);
        faceInput.startThread();
    }

    /**
     * Sets the face type on the shared config each time. Only DefaultFace also gets a size,
     * computed by converting 10 px to sp for both dimensions.
     */
    private FaceUtil.FaceConfig getDefaultFaceConfig(FaceUtil.FaceType faceType) {
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceConfig(false, true);
        }
        defaultFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setSize(DeviceUiUtils.pxToSp(SdkConfig.AppContext, 10), DeviceUiUtils.pxToSp(SdkConfig.AppContext, 10));
        }
        return defaultFaceConfig;
    }

    /**
     * Built with a single-argument FaceConfig constructor, unlike the default config.
     * DefaultGifFace faces are sized 27x27, and other types keep whatever size was set before.
     */
    private FaceUtil.FaceConfig getGifFaceConfig(FaceUtil.FaceType faceType) {
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceConfig(false);
        }
        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setSize(27, 27);
        }
        return gifFaceConfig;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BlogNoticeEntity entity) {
        ImageView faceImageView = helper.getView(R.id.image_left);
        ImageView picView = helper.getView(R.id.image_right);
        ImageView typeImageView = helper.getView(R.id.image_like);
        ImageView userAvatarIsAuth = helper.getView(R.id.comments_auth);
        TextView contentTextView = helper.getView(2131303987);
        final TextView line = helper.getView(2131300712);
        helper.addOnClickListener(R.id.image_left);
        helper.addOnClickListener(R.id.image_right);
        // Hides the divider on the last data row only, using INVISIBLE so the row keeps its
        // height.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        TextView loveStoryTextView = helper.getView(2131304849);
        // Only classify "2" shows the love-story label, with text from
        // CommonUtils.getLoveStoryKey().
        if ("2".equals(entity.getClassify())) {
            loveStoryTextView.setText(CommonUtils.getLoveStoryKey());
            loveStoryTextView.setVisibility(View.VISIBLE);
        } else {
            loveStoryTextView.setVisibility(View.GONE);
        }
        SdkImageLoader.getInstance().displayAnimated(
                SdkConfig.AppContext,
                entity.getAvatar(),
                faceImageView,
                avatarSize
        );
        SdkImageLoader.getInstance().displayUrl(
                SdkConfig.AppContext,
                entity.getPicture(),
                picView,
                R.drawable.common_def_image_default,
                null
        );
        // Type 1 shows the like icon. Type 2 with avatar_verify "1" shows the verified badge, and
        // every other combination hides it.
        if (1 == entity.type) {
            typeImageView.setVisibility(View.VISIBLE);
        } else {
            typeImageView.setVisibility(View.GONE);
        }
        helper.setText(2131303992, entity.getRemarkAndNickName());
        helper.setText(2131303999, entity.dateline);

        if (2 == entity.type && "1".equals(entity.getAvatar_verify())) {
            userAvatarIsAuth.setVisibility(View.VISIBLE);
            userAvatarIsAuth.setBackgroundResource(2131233105);
        } else {
            userAvatarIsAuth.setVisibility(View.GONE);
        }
        String contentString;
        if (StringUtil2.isNotBlank(entity.replyto_userid) && StringUtil2.isNotBlank(entity.replyto_nickname)) {
            contentString = "回复" + "<tag url=\"obdario://userinfo?userid=" + entity.replyto_userid + "\">@" + entity.getReplyToRemarkAndNickName() + "</tag>:" + StringUtil2.nullToEmpty(entity.content);
            contentTextView.setVisibility(View.VISIBLE);
        } else {
            contentString = StringUtil2.nullToEmpty(entity.content);
            // Without a reply, the view is hidden when the content is empty, and it is shown
            // otherwise.
            if (StringUtils2.isNotEmpty(entity.getContent())) {
                contentTextView.setText(entity.content);
                contentTextView.setVisibility(View.VISIBLE);
            } else {
                contentTextView.setVisibility(View.GONE);
            }
        }

        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debugTagged(TAG, "Textview Click listener " );
                // ignore clicks while text is selected
                if (contentTextView.getSelectionStart() == -1 && contentTextView.getSelectionEnd() == -1) {
                    // A click with no active selection (both ends -1) reports code 1 with this
                    // row's entity.
                    if (entity != null) {
                        clickCallback.callback(1, entity);
                    }
                }
            }
        });
        // Passes the reply markup or plain content, never null, together with the entity id, the
        // text view and both shared configs.
        faceInput.showFaceSpans(
                entity.getId(),
                contentTextView,
                StringUtil2.nullToEmpty(contentString),
                getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace),
                getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),
                true
        );

        ViewGroup headlayout = helper.getView(R.id.item_layout);
        ViewHelper.getInstance().applyStyle(headlayout);
    }

    /**
     * Safe to call when no helper exists. Once it has run, the helper's thread is stopped and its
     * caches are cleared.
     */
    public void releaseFaceInput() {
        if (faceInput != null) {
            faceInput.clearCaches();
            faceInput.stopThread();
        }
    }
}
