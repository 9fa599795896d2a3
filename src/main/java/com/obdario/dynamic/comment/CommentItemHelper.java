/*
 * Binds one comment row in a list: avatar, like icon and count, name, time, and content text with
 * inline static and animated faces plus a tappable reply mention. The constructor creates a face
 * renderer and starts its worker thread, and release clears its caches and stops that thread once
 * the rows are no longer needed. Two face configurations are created lazily and reused by every
 * bind, each reset to its face type on every call.
 */
package com.obdario.dynamic.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.dynamic.entity.CommentsInfo;

public class CommentItemHelper implements View.OnClickListener,View.OnTouchListener{
    private Context context;
    /**
     * Single shared instances, changed in place by prepareFace and prepareGifFace on each bind
     * instead of being allocated per row.
     */
    private FaceUtil.FaceConfig faceCache, gifFaceCache;//表情管理配置
    private FaceGifHelper faceView;

    public CommentItemHelper(Context context) {
        this.context = context;
        faceView = new FaceGifHelper(context);
        faceView.setAnimated(false);
        // The enabled flag is copied from the chat module once, at construction, so later changes
        // to the module's state do not reach this renderer.
        faceView.setEnabled(ChatModuleManager.getInstance().isEnabled());
        faceView.setFaceSize(R.dimen.chat_msg_static_face_size);//设置表情显示大小
        faceView.startThread();
    }

    /**
     * Returns the shared static config after resetting its type. Only DefaultFace gets a fixed
     * size, 10 px converted to sp, so any other type keeps whatever size an earlier call left.
     */
    private FaceUtil.FaceConfig prepareFace(FaceUtil.FaceType faceType) {
        if (null == faceCache) {
            faceCache = new FaceUtil.FaceConfig(false, true);
        }
        faceCache.setFaceType(faceType, true);
        if(faceType == FaceUtil.FaceType.DefaultFace){
            faceCache.setSize(DeviceUiUtils.pxToSp(context, 10.0F), DeviceUiUtils.pxToSp(context, 10.0F)); //设置默认表情文件显示大小
        }
        return faceCache;
    }


    /**
     * Same pattern for animated faces, except that DefaultGifFace is sized 27 by 27 with no unit
     * conversion.
     */
    private FaceUtil.FaceConfig prepareGifFace(FaceUtil.FaceType faceType) {
        if (null == gifFaceCache) {
            gifFaceCache = new FaceUtil.FaceConfig(false);
        }
        gifFaceCache.setFaceType(faceType, true);
        if(faceType == FaceUtil.FaceType.DefaultGifFace){
            gifFaceCache.setSize(27, 27); //设置默认动态表情文件显示大小
        }
        return gifFaceCache;
    }

    /**
     * strCommentLikeNum is the caller's fallback label, shown whenever the item has no non-zero
     * like count.
     */
    public void bindComment(BaseViewHolder helper, CommentsInfo item,String strCommentLikeNum){
        ImageView imgvHead = (ImageView) helper.getView(R.id.imgvHead);
        if (!StringUtil2.isBlank(item.getAvatar())) {
            ImageLoader.getInstance().displayDefault(context,
                    item.getAvatar(),
                    imgvHead);
        } else {
            imgvHead.setImageDrawable(null);
            imgvHead.setBackgroundResource(R.drawable.ms_default_photo_defult);
        }
        // Only the exact value "1" marks a comment the viewer has liked, which gets the filled
        // icon and the first color. Anything else, including null, gets the plain icon and the
        // second color.
        if("1".equals(item.getIs_praises())){
            helper.setImageResource(R.id.imgvLike,R.drawable.dynamic_zan_icon_h);
            // A blank or "0" count falls back to the caller's label. For example, praises "0"
            // shows toDisplayText(strCommentLikeNum) instead of a zero.
            if(StringUtil2.isNotBlank(item.getPraises()) && !"0".equals(item.getPraises())){
                helper.setText(R.id.tvCommentLikeNum, item.getPraises()).setTextColor(R.id.tvCommentLikeNum, Color.parseColor("#bb8aff"));
            }else {
                helper.setText(R.id.tvCommentLikeNum, StringUtils2.toDisplayText(strCommentLikeNum)).setTextColor(R.id.tvCommentLikeNum, Color.parseColor("#bb8aff"));
            }
        }else {
            helper.setImageResource(R.id.imgvLike,R.drawable.dynamic_details_zan_icon);
            if(StringUtil2.isNotBlank(item.getPraises()) && !"0".equals(item.getPraises())){
                helper.setText(R.id.tvCommentLikeNum, item.getPraises()).setTextColor(R.id.tvCommentLikeNum, Color.parseColor("#9e9e9e"));
            }else {
                helper.setText(R.id.tvCommentLikeNum, StringUtils2.toDisplayText(strCommentLikeNum)).setTextColor(R.id.tvCommentLikeNum, Color.parseColor("#9e9e9e"));
            }
        }
        helper.setText(R.id.tvNickName, item.getRemarkAndNickName())
                .setText(R.id.tvTime, StringUtil2.nullToEmpty(item.getDateline()));

        String content = "";
        // A reply prefix needs both the target id and the nickname. It wraps the display name in a
        // tag element whose url carries that user id, and this markup goes to showFaceSpans with
        // the rest of the text.
        if(StringUtil2.isNotBlank(item.replyto_userid) && StringUtil2.isNotBlank(item.replyto_nickname)){
            content = "回复<tag url=\"obdario://userinfo?userid="+item.replyto_userid+"\">@"+item.getReplyToRemarkAndNickName()+"</tag>:"+StringUtil2.nullToEmpty(item.content);
        }else {
            content = StringUtil2.nullToEmpty(item.content);
        }
        TextView tvContent =  helper.getView(R.id.tvContent);
        faceView.showFaceSpans(item.getId(), tvContent, StringUtil2.nullToEmpty(content),
                prepareFace(FaceUtil.FaceType.DefaultFace),
                prepareGifFace(FaceUtil.FaceType.DefaultGifFace),
                true);
        // Without LinkMovementMethod, link spans in the content would not respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Registering child clicks on the holder lets the adapter's child click and long-click
        // handlers tell content, avatar and reply-count taps apart.
        helper.addOnClickListener(R.id.tvContent);
        helper.addOnLongClickListener(R.id.tvContent);
        helper.addOnClickListener(R.id.imgvHead);
        helper.addOnClickListener(R.id.tvReplyCount);
    }

    public void release(){
        if(faceView != null){
            faceView.clearCaches();
            faceView.stopThread();
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returning false leaves every touch unconsumed, so the view's default handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
