/*
 * Shows a share panel of up to six channel slots, fills it from ShareUtils, and sends a tapped
 * slot's entry to the matching channel. onCreate binds every view and then calls initShareData.
 * initShareData places list entry i in slot i through showShareItem and bindShareItem, and parses
 * the two tip texts for emoticons. onClick maps each slot's layout id to the list entry with the
 * same index and passes it to share, which branches on the entry's type string. WeChat shares load
 * the entry image first and send the share from the loader callback, and onActivityResult forwards
 * results to the Tencent SDK.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.share2.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/** 分享界面
 * com.obdario.more.view
 */
public class ShareUsActivity extends BaseShareActivity implements View.OnClickListener {

	/**
	 * Slot views come in parallel groups by index: slot n uses ivItemn, tvItemn, tvPrizen and
	 * layoutItemn. Slot 5 has no prize view of its own.
	 */
	ImageView ivItem0, ivItem1, ivItem2, ivItem3, ivItem4, ivItem5;
	TextView tvItem0, tvPrize0, tvPrize1, tvPrize2, tvPrize3, tvPrize4, tvLuckLeftName, tvLuckRightName, tvItem1, tvItem2, tvItem3, tvItem4, tvItem5;
	RelativeLayout layoutItem0, layoutItem1, layoutItem2, layoutItem3, layoutItem4, layoutItem5, layoutCopyLink;

	/** 分享内容集合对象 */
	List<ShareEntity> shareList = new ArrayList<ShareEntity>();
	/**
	 * Set only by the sina_weibo branch of share; nothing shown here reads it back.
	 */
	ShareEntity currentShareEntity = null;

    private TextView leftTV;
    private TextView rightTV;
    private RelativeLayout Q_Luck_Layout;
    /**
     * Created in onCreate before initShareData runs, because initShareData parses both tip texts
     * through it.
     */
    private FaceGifHelper mFaceGifHelper;
    /**
     * Built lazily and reused by getFaceConfig and getFaceGifConfig, so each call changes the same
     * shared instance.
     */
    private FaceUtil.FaceConfig mFaceConfig;
    private FaceUtil.FaceConfig mFaceGifConfig;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_us);
		leftTV = (TextView) findViewById(R.id.Q_LUCK_TIP);
		rightTV = (TextView) findViewById(R.id.Q_LUCK_TIP_RIGHT);
		ivItem0 = (ImageView) findViewById(R.id.iv_item0);
		ivItem1 = (ImageView) findViewById(R.id.iv_item1);
		ivItem2 = (ImageView) findViewById(R.id.iv_item2);
		ivItem3 = (ImageView) findViewById(R.id.iv_item3);
		ivItem4 = (ImageView) findViewById(R.id.iv_item4);
		ivItem5 = (ImageView) findViewById(R.id.iv_item5);

		tvLuckRightName = (TextView) findViewById(R.id.Q_LUCK_RIGHT_NAME);
		tvLuckLeftName = (TextView) findViewById(R.id.Q_LUCK_life_tv);
		tvItem0 = (TextView) findViewById(R.id.tv_item0);
		tvItem1 = (TextView) findViewById(R.id.tv_item1);
		tvItem2 = (TextView) findViewById(R.id.tv_item2);
		tvItem3 = (TextView) findViewById(R.id.tv_item3);
		tvItem4 = (TextView) findViewById(R.id.tv_item4);
		tvItem5 = (TextView) findViewById(R.id.tv_item5);

        Q_Luck_Layout = (RelativeLayout) findViewById(R.id.Q_Luck_Layout);

		tvPrize0 = (TextView) findViewById(R.id.tv_prize0);
		tvPrize1 = (TextView) findViewById(R.id.tv_prize1);
		tvPrize2 = (TextView) findViewById(R.id.tv_prize2);
		tvPrize3 = (TextView) findViewById(R.id.tv_prize3);
		tvPrize4 = (TextView) findViewById(R.id.tv_prize4);

		layoutItem0 = (RelativeLayout) findViewById(R.id.rLayout_item0);
		layoutItem1 = (RelativeLayout) findViewById(R.id.rLayout_item1);
		layoutItem2 = (RelativeLayout) findViewById(R.id.rLayout_item2);
		layoutItem3 = (RelativeLayout) findViewById(R.id.rLayout_item3);
		layoutItem4 = (RelativeLayout) findViewById(R.id.rLayout_item4);
		layoutItem5 = (RelativeLayout) findViewById(R.id.rLayout_item5);
		layoutCopyLink = (RelativeLayout) findViewById(R.id.copylinkLayout);

        mFaceGifHelper = new FaceGifHelper(this);

		initShareData();
	}

    /**
     * 生成表情解析对象
     */
    private FaceUtil.FaceConfig getFaceConfig(final FaceUtil.FaceType faceType) {
        // The config is built once and reused after that. The type is reset on every call, but the
        // 25x25 size is applied only for DefaultFace, so any other type keeps whatever size an
        // earlier call left.
        if (null == mFaceConfig) {
            mFaceConfig = new FaceUtil.FaceConfig(false);
        }
        mFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            mFaceConfig.setSize(25, 25);
        }
        return mFaceConfig;
    }

    /**
     * 生成gif表情解析对象
     */
    private FaceUtil.FaceConfig getFaceGifConfig(final FaceUtil.FaceType faceType) {
        // Same reuse rule as getFaceConfig, with a 27x27 size applied only for DefaultGifFace.
        if (null == mFaceGifConfig) {
            mFaceGifConfig = new FaceUtil.FaceConfig(false);
        }
        mFaceGifConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            mFaceGifConfig.setSize(27, 27);
        }
        return mFaceGifConfig;
    }

	public void initShareData() {
		// Replaces the initial empty list. Entry i goes to slot i, and entries past index 5 match
		// no case in showShareItem, so they are not shown; a list of four makes slots 0 to 3
		// visible.
		shareList = ShareUtils.getShareList();
		for (int i = 0; i < shareList.size(); i++) {
			showShareItem(i, shareList.get(i));
		}
        // Each tip array holds a name at index 0 and emoticon text at index 1. Both arrays must be
        // non-null; otherwise no tip is set and Q_Luck_Layout is hidden.
        String[] g = ShareUtils.getLeftTip();
        String[] i = ShareUtils.getRightTip();
        if (g != null && i != null) {
            mFaceGifHelper.parseFaceText(System.currentTimeMillis() + "", leftTV, g[1],
                    getFaceConfig(FaceUtil.FaceType.DefaultFace), getFaceGifConfig(FaceUtil.FaceType.DefaultGifFace), true);
            // LinkMovementMethod lets clickable spans in the parsed text respond to taps.
            leftTV.setMovementMethod(LinkMovementMethod.getInstance());

            mFaceGifHelper.parseFaceText(System.currentTimeMillis() + "", rightTV, i[1],
                    getFaceConfig(FaceUtil.FaceType.DefaultFace), getFaceGifConfig(FaceUtil.FaceType.DefaultGifFace), true);
            rightTV.setMovementMethod(LinkMovementMethod.getInstance());


            tvLuckLeftName.setText(g[0]);
            tvLuckRightName.setText(i[0]);
        } else {
            Q_Luck_Layout.setVisibility(View.GONE);
        }
	}

	/**
	 * The prize text is set for any type. The icon and name are set only for the six type strings,
	 * matched exactly, so an unknown type leaves the slot's icon and name as they were.
	 */
	public void bindShareItem(ImageView iconView, TextView nameText, TextView prizeText, ShareEntity shareEntity) {
		prizeText.setText(shareEntity.getPrize());
		if (shareEntity.getType().equals("weixin")) {
			iconView.setBackgroundResource(R.drawable.icon_share_weixin);
			nameText.setText("微信");
		} else if (shareEntity.getType().equals("weixin_moments")) {
			iconView.setBackgroundResource(R.drawable.icon_share_weixin_moments);
			nameText.setText("微信朋友圈");
		} else if (shareEntity.getType().equals("qq")) {
			iconView.setBackgroundResource(R.drawable.icon_share_qqshare);
			nameText.setText("QQ好友");
		} else if (shareEntity.getType().equals("sms")) {
			iconView.setBackgroundResource(R.drawable.icon_share_sms);
			nameText.setText("短信邀请");
		} else if (shareEntity.getType().equals("sina_weibo")) {
			iconView.setBackgroundResource(R.drawable.icon_share_sina_weibo);
			nameText.setText("新浪微博");
		} else if (shareEntity.getType().equals("qzone")) {
			iconView.setBackgroundResource(R.drawable.icon_share_qzone);
			nameText.setText("QQ空间");
		}
	}

	/**
	 * Makes the slot visible and binds the entry to it; an index outside 0 to 5 changes nothing.
	 */
	public void showShareItem(int index, ShareEntity shareEntity) {
		switch (index) {
		case 0:
			layoutItem0.setVisibility(View.VISIBLE);
			bindShareItem(ivItem0, tvItem0, tvPrize0, shareEntity);
			break;
		case 1:
			layoutItem1.setVisibility(View.VISIBLE);
			bindShareItem(ivItem1, tvItem1, tvPrize1, shareEntity);
			break;
		case 2:
			layoutItem2.setVisibility(View.VISIBLE);
			bindShareItem(ivItem2, tvItem2, tvPrize2, shareEntity);
			break;
		case 3:
			layoutItem3.setVisibility(View.VISIBLE);
			bindShareItem(ivItem3, tvItem3, tvPrize3, shareEntity);
			break;
		case 4:
			layoutItem4.setVisibility(View.VISIBLE);
			bindShareItem(ivItem4, tvItem4, tvPrize4, shareEntity);
			break;
		case 5:
			layoutItem5.setVisibility(View.VISIBLE);
			// Slot 5 has no prize view, so a detached TextView takes the prize text and it is
			// never displayed.
			bindShareItem(ivItem5, tvItem5, new TextView(this), shareEntity);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		ShareEntity shareEntity;
		// Each slot tap reports its own event id (44, 43, 45, 46, 47, 48 for slots 0 to 5) and
		// then shares the list entry at that slot's index. With an empty list, a blank ShareEntity
		// is passed instead.
		switch (v.getId()) {
		case R.id.rLayout_item0:
			AnalyticsEvents.trackEventById(44);
			shareEntity = new ShareEntity();
			share(shareList.size() > 0 ? shareList.get(0) : shareEntity);

			break;
		case R.id.rLayout_item1:
			AnalyticsEvents.trackEventById(43);
			shareEntity = new ShareEntity();
			share(shareList.size() > 0 ? shareList.get(1) : shareEntity);

			break;
		case R.id.rLayout_item2:
			AnalyticsEvents.trackEventById(45);
			shareEntity = new ShareEntity();
			share(shareList.size() > 0 ? shareList.get(2) : shareEntity);

			break;
		case R.id.rLayout_item3:
			AnalyticsEvents.trackEventById(46);
			shareEntity = new ShareEntity();
			share(shareList.size() > 0 ? shareList.get(3) : shareEntity);

			break;
		case R.id.rLayout_item4:
			AnalyticsEvents.trackEventById(47);
			shareEntity = new ShareEntity();
			share(shareList.size() > 0 ? shareList.get(4) : shareEntity);

			break;
		case R.id.rLayout_item5:
			AnalyticsEvents.trackEventById(48);
			shareEntity = new ShareEntity();
			share(shareList.size() > 0 ? shareList.get(5) : shareEntity);

			break;
		case R.id.copylinkLayout: // 复制链接
			// Copies the link from ShareUtils.getShareLink through DeviceUiUtils.
			DeviceUiUtils.copyText(this, ShareUtils.getShareLink());
			break;
		case R.id.tv_cancel:
			finish();

			break;
		default:
			break;
		}
	}

	public void share(ShareEntity shareEntity) {
		NewFlagPrefs newFlagPrefs = new NewFlagPrefs();
		// The share flag is stored as true before the type is checked. It is set even when the
		// type matches no branch and nothing is shared.
		newFlagPrefs.setShareNew(true);
		if (shareEntity.getType().equals("weixin")) {
			shareToWeixin(shareEntity);
		} else if (shareEntity.getType().equals("weixin_moments")) {
			shareToWeixinMoments(shareEntity);
		} else if (shareEntity.getType().equals("qq")) {
			// QQ shares, like Qzone shares below, are skipped without notice when the entry has no
			// URL.
			if (!StringUtil2.isEmpty(shareEntity.getUrl()))
				ShareUtils.shareQQ(ShareUsActivity.this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
		} else if (shareEntity.getType().equals("sms")) {
			// Body and URL are joined with no separator, so body "abc" and URL "xyz" give
			// "abcxyz".
			String body = shareEntity.getBody() + shareEntity.getUrl();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// An empty address and the mms-sms type open the SMS composer with only the message
			// body filled in.
			intent.putExtra("address", "");
			intent.putExtra("sms_body", body);
			intent.setType("vnd.android-dir/mms-sms");
			startActivity(intent);
			// The static blog id is reported and then cleared, so a later SMS share does not
			// report the same id again.
			ShareUtils.reportShare("sms", BlogShareView.blogId);
			BlogShareView.blogId = "";
		} else if (shareEntity.getType().equals("sina_weibo")) {
			currentShareEntity = shareEntity;
			shareToSinaWeibo(shareEntity);
		} else if (shareEntity.getType().equals("qzone") && !StringUtil2.isEmpty(shareEntity.getUrl())) {
			ShareUtils.shareQzone(ShareUsActivity.this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
		}
	}

	/**
	 * Static, so it uses the application instance as its context. The image is loaded into a
	 * detached ImageView only to obtain a bitmap, and the WeChat share is sent from the loader
	 * callback after this method has returned.
	 */
	public static void shareToWeixin(final ShareEntity shareEntity) {
		// Memory and disk caching let a repeat share reuse the loaded image. The same placeholder
		// drawable is set for loading, for an empty URI and for failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.default_avata_male).showImageForEmptyUri(R.drawable.default_avata_male)
				.showImageOnFail(R.drawable.default_avata_male).build();
        ImageLoader.getInstance().displayImage(shareEntity.getImgurl(),
				new ImageView(ApplicationBase.instance), options,
				new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
				// Reads the bitmap from the view's drawable rather than from the callback
				// argument. Title and body each fill two argument positions and fall back to fixed
				// Chinese texts when empty, and the app id falls back to
				// ImageOptions2.DEFAULT_APP_ID.
				BitmapDrawable bd = (BitmapDrawable) ((ImageView) view).getDrawable();
				ShareUtils.shareWeixin(ApplicationBase.instance, bd.getBitmap(),
						shareEntity.getUrl(),
						StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？"
								: shareEntity.getTitle(),
						StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？"
								: shareEntity.getTitle(),
						StringUtil2.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！"
								: shareEntity.getBody(),
						StringUtil2.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！"
								: shareEntity.getBody(),
						"",
						StringUtil2.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID
								: shareEntity.getAppid());
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// On failure the view holds the configured failure placeholder, so the share still
				// goes out with that image.
				BitmapDrawable bd = (BitmapDrawable) ((ImageView) view).getDrawable();
				ShareUtils.shareWeixin(ApplicationBase.instance, bd.getBitmap(),
						shareEntity.getUrl(),
						StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？"
								: shareEntity.getTitle(),
						StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？"
								: shareEntity.getTitle(),
						StringUtil2.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！"
								: shareEntity.getBody(),
						StringUtil2.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！"
								: shareEntity.getBody(),
						"", 
						StringUtil2.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID
								: shareEntity.getAppid());
			}
		});

	}

	/**
	 * 分享到微信朋友圈
	 */
	public void shareToWeixinMoments(final ShareEntity shareEntity) {
		// Same loading scheme as shareToWeixin, but it uses this activity as the context and an
		// empty body falls back to an empty string.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.default_avata_male).showImageForEmptyUri(R.drawable.default_avata_male)
				.showImageOnFail(R.drawable.default_avata_male).build();
        ImageLoader.getInstance().displayImage(shareEntity.getImgurl(),
				new ImageView(ShareUsActivity.this), options,
				new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
				// Uses the bitmap passed to the callback directly.
				ShareUtils.shareWeixinMoments(ShareUsActivity.this, bitmap,
						shareEntity.getUrl(),
						StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？"
								: shareEntity.getTitle(),
						StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？"
								: shareEntity.getTitle(),
						StringUtil2.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
										StringUtil2.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
										"",
										StringUtil2.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID
												: shareEntity.getAppid());
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Only this failure path checks the view for null before reading its placeholder
				// drawable.
				if (view != null) {
					BitmapDrawable bd = (BitmapDrawable) ((ImageView) view).getDrawable();
					ShareUtils.shareWeixinMoments(ShareUsActivity.this, bd.getBitmap(),
							shareEntity.getUrl(),
							StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？"
									: shareEntity.getTitle(),
							StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？"
									: shareEntity.getTitle(),
							StringUtil2.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
									StringUtil2.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
									"",
									StringUtil2.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID
											: shareEntity.getAppid());
				}
			}
		});
	}

	public void doShareSinaWeibo(ShareEntity shareEntity) {
	}
	
	public void shareToSinaWeibo(ShareEntity shareEntity) {
		doShareSinaWeibo(shareEntity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Tencent SDK so that ShareUtils.qqShareListener gets the outcome
		// of a Tencent share flow.
		Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

}
