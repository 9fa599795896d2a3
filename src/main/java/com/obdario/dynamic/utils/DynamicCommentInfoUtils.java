/*
 * Binds one comment row into a BaseViewHolder: avatar, praise count and state, name and time, then
 * the body rendered by FaceGifHelper. Tap targets are registered on the holder so the adapter
 * receives the child clicks. The constructor starts the helper's worker, and release() must be
 * called to free it and stop it. The two face configs are created lazily, kept for reuse across
 * every bind, and reconfigured on each call.
 */
package com.obdario.dynamic.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.dynamic.entity.CommentsInfo;

import com.obdario.app.config.AppConfig;
import com.obdario.control.util.StringUtil;
import com.obdario.common.util.DisplayUtil;
import com.rensavio.android.sdk.image.ImageLoader;
import app.lib.base.common.text.TextHelper;

public class DynamicCommentInfoUtils implements View.OnClickListener, View.OnTouchListener {

	public Context        context;
	public FaceGifHelper  faceGifHelper;   // 表情
	public FaceUtil.FaceConfig defaultFaceUtil;
	public FaceUtil.FaceConfig gifFaceUtil;

	/**
	 * Sets up the helper and starts its worker straight away, so each instance needs a matching
	 * release().
	 */
	public DynamicCommentInfoUtils(Context context) {
		super();
		this.context = context;

		faceGifHelper = new FaceGifHelper(context);
		faceGifHelper.setClickable(false);
		faceGifHelper.setParseEnabled(AppConfig.getInstance().isParseEnabled());
		faceGifHelper.setTagType(R.color.comm_color_7273B6);
		faceGifHelper.startWorker();
	}

	/**
	 * Returns the same cached config on each call after resetting its face type. The size is set
	 * to 10dp square only for DefaultFace; other types keep whatever size was set last.
	 */
	private FaceUtil.FaceConfig getDefaultFaceUtil(FaceUtil.FaceType faceType) {
		if (defaultFaceUtil == null) {
			defaultFaceUtil = new FaceUtil.FaceConfig(false, true);
		}

		defaultFaceUtil.setFaceType(faceType, true);
		if (faceType == FaceUtil.FaceType.DefaultFace) {
			defaultFaceUtil.setSize(DisplayUtil.dp2px(context, 10.0F), DisplayUtil.dp2px(context, 10.0F));
		}
		return defaultFaceUtil;
	}

	private FaceUtil.FaceConfig getGifFaceUtil(FaceUtil.FaceType faceType) {
		if (gifFaceUtil == null) {
			gifFaceUtil = new FaceUtil.FaceConfig(false);
		}

		gifFaceUtil.setFaceType(faceType, true);
		if (faceType == FaceUtil.FaceType.DefaultGifFace) {
			// Raw 27 by 27 values, not converted from dp as the default face size is.
			gifFaceUtil.setSize(27, 27);
		}

		return gifFaceUtil;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The praise argument is the fallback text shown when the comment has no praise count or a
	 * count of "0".
	 */
	public void bindComment(BaseViewHolder helper, CommentsInfo content, String praise) {
		if (!StringUtil.isEmpty(content.getAvatar())) {
			ImageView imageView = helper.getView(R.id.comments_head);
			ImageLoader.getInstance().loadImage(context, content.getAvatar(), imageView);
		} else {
			ImageView imageView = helper.getView(R.id.comments_head);
			// Clearing the drawable removes any image left in a reused view, so the default
			// background shows.
			imageView.setImageDrawable(null);
			imageView.setBackgroundResource(R.drawable.ms_common_def_header_square);
		}

		// For example, a count of "12" is shown as is, while "0", null or empty shows
		// TextHelper.getText(praise).
		if (StringUtil.isNotEmpty(content.getPraises()) && !"0".equals(content.getPraises())) {
			helper.setText(R.id.tv_blog_gift, content.getPraises());
		} else {
			helper.setText(R.id.tv_blog_gift, TextHelper.getText(praise));
		}

		// Only the exact string "1" counts as praised; any other value, null included, gives the
		// grey icon and text.
		if("1".equals(content.getIs_praises())){
			helper.setImageResource(R.id.tv_blog_love, R.drawable.dynamic_zan_icon_h);
			helper.setTextColor(R.id.tv_blog_gift, Color.parseColor("#bb8aff"));
		}else{
			helper.setImageResource(R.id.tv_blog_love, R.drawable.dynamic_details_zan_icon);
			helper.setTextColor(R.id.tv_blog_gift, Color.parseColor("#9e9e9e"));
		}

		helper.setText(R.id.comments_name, content.getRemarkAndNickName()).setText(R.id.comments_time, StringUtil.nullToEmpty(content.getDateline()));

		String comments_content;
		// The reply prefix is added only when both the reply user id and the nickname are
		// non-empty; the tag's url carries that user id, and the body follows the colon.
		if (StringUtil.isNotEmpty(content.replyto_userid) && StringUtil.isNotEmpty(content.replyto_nickname)) {
			comments_content = "回复<tag url=\"obdario://userinfo?userid=" + content.replyto_userid + "\">@" + content.getReplyToRemarkAndNickName() + "</tag>:" + StringUtil.nullToEmpty(content.content);
		} else {
			comments_content = StringUtil.nullToEmpty(content.content);
		}
		TextView tv = helper.getView(R.id.comments_content);
		faceGifHelper.displayFaceInternal(content.getId(), tv, StringUtil.nullToEmpty(comments_content), getDefaultFaceUtil(FaceUtil.FaceType.DefaultFace), getGifFaceUtil(FaceUtil.FaceType.DefaultGifFace), true);
		// Required so that any clickable spans in the rendered text respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Clicks registered on the holder are delivered to the adapter's child click callbacks,
		// not handled here.
		helper.addOnClickListener(R.id.comments_content);
		helper.addOnLongClickListener(R.id.comments_content);
		helper.addOnClickListener(R.id.comments_head);
		helper.addOnClickListener(R.id.praise_layout);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Releases what the helper holds before stopping the worker that the constructor started.
	 */
	public void release() {
		if (null != faceGifHelper) {
			faceGifHelper.releaseAll();
			faceGifHelper.stopWorker();
		}
	}

}
