/*
 * Shows a non-cancelable task dialog with an image, a title, a description rendered through a
 * FaceGifHelper, and an action row that routes a stored button tag as a URL. The constructor
 * inflates the layout and sets the content view at once, so showTask can fill the views before or
 * after show is called. The helper's worker thread starts when the helper is created. dismiss
 * clears the helper's caches and stops that thread.
 */
package com.obdario.me.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.more.entity.ShowTaskAnimationBean;

public class ShowTaskAnimationDialog extends BaseDialog implements View.OnClickListener {
	private TextView titleText;
	private TextView descText;
	private TextView buttonText;
	private ImageView imageView;

	private ImageView closeButton;

	private LinearLayout actionLayout;

	private Context hostContext;

	private FaceGifHelper faceAnimator;

	/**
	 * Routed when the action row is clicked; it stays "" until showTask supplies a button tag.
	 */
	private String buttonTag = "";

	public ShowTaskAnimationDialog(Context context) {
		super(context, R.style.commonMyDialog2);
		this.hostContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.dialog_show_task_layout, null);
		initView(mView);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initAnimator();
	}

	/**
	 * Builds the helper only when a host context exists. If this is skipped, showTask creates one
	 * from getContext().
	 */
	private void initAnimator(){
		if(hostContext != null){
			faceAnimator = new FaceGifHelper(hostContext);
			faceAnimator.setFaceSize(R.color.common_c_0d0dff);
			faceAnimator.setAnimated(false);
			faceAnimator.setEnabled(ChatModuleManager.getInstance().isEnabled());
			faceAnimator.startThread();
		}
	}

	private void initView(View mView) {
		descText = (TextView) mView.findViewById(R.id.tv_desc);
		imageView = (ImageView) mView.findViewById(R.id.iv_img);
		titleText = (TextView) mView.findViewById(R.id.tv_title);
		buttonText = (TextView) mView.findViewById(R.id.tv_title2);
		actionLayout =  (LinearLayout) mView.findViewById(R.id.ll_bottom);
		actionLayout.setOnClickListener(this);
		closeButton = (ImageView) mView.findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (faceAnimator != null) {
			faceAnimator.clearCaches();
			faceAnimator.stopThread();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close:
				dismiss();
				break;
			case R.id.ll_bottom:
				// Falls back to the dialog's own context when no host context was given.
				ConfigResponseParser.routeUrl(buttonTag, hostContext == null ? getContext():hostContext);
				if(faceAnimator != null){
					dismiss();
				}
				break;
		}
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * A null bean leaves every view unchanged; otherwise the image, description, title, button
	 * text and tag are all replaced.
	 */
	public void showTask(ShowTaskAnimationBean.DataBean dataBean){
		if(dataBean == null) return;
		if (StringUtils2.isNotEmpty(dataBean.getUrl())) {
			// GIF URLs load as GIFs. Other URLs take the general path, where optionalTransform
			// applies FitCenter to animated WebP frames as well as to static images. Both paths
			// skip the memory cache and use the full disk cache.
			if (RensaVioImageLoader.getInstance().isGifUrl(dataBean.getUrl())) {
				ImageLoader2.with(getContext()).asGif().load(dataBean.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).placeholder(0).into(imageView);
			}else {
				ImageLoader2.with(getContext()).load(dataBean.getUrl())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.skipMemoryCache(true)
						.placeholder(0)
						.optionalTransform(WebpDrawable.class,
								new WebpDrawableTransformation(new FitCenter())).transform(new FitCenter())
						.into(imageView);
			}
		}else {
			// With no URL, resource 0 clears any image left from an earlier call.
			imageView.setImageResource(0);
		}
		if(faceAnimator == null){
			faceAnimator = new FaceGifHelper(getContext());
			faceAnimator.setFaceSize(R.color.common_c_0d0dff);
			faceAnimator.setAnimated(false);
			faceAnimator.setEnabled(ChatModuleManager.getInstance().isEnabled());
			faceAnimator.startThread();
		}
		// The description goes through the helper instead of a plain setText, so its content is
		// rendered as spans.
		faceAnimator.showFaceSpans(dataBean.getContent(), descText, dataBean.getContent(), null, null,true);
		titleText.setText(dataBean.getTitle());
		buttonText.setText(dataBean.getButton_text());
		buttonTag = dataBean.getButton_tag();

	}
}
