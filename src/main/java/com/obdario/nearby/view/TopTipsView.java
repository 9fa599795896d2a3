/*
 * Shows a tip banner with a description, an optional gold image and an optional button label, all
 * filled from a TopTipsData by setInfo. A tap first logs an analytics event. Then, if data with a
 * non-empty tag is set, it routes the tag through ConfigResponseParser, records the click in
 * preferences keyed by the current user id and posts an event on EventBus2. Until setInfo has run,
 * a tap only logs the event.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.nearby.model.TopTipsData;

public class TopTipsView extends RelativeLayout {

    private ImageView goldImage;
    private RensaVioEmojiTextView descText;
    private RensaVioEmojiTextView buttonText;
    /**
     * Last non-null value passed to setInfo; the click handler reads it.
     */
    private TopTipsData data;
    private Context context;

    public TopTipsView(Context context) {
        this(context, null);
    }

    public TopTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // With this as root, the layout is attached to this view and the call returns this view
        // itself, so the click listener below covers the whole banner.
        View view = View.inflate(context, R.layout.view_top_tips, this);
        buttonText = view.findViewById(R.id.buttonText);
        descText = view.findViewById(R.id.descText);
        goldImage = view.findViewById(R.id.goldImage);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the checks below, so it counts taps even when no data or tag is
                // set.
                AnalyticsEvents.onEvent(AnalyticsEvents.informationSuspension);
                if (data == null)
                    return;
                if (StringUtil.isEmpty2(data.getTag()))
                    return;
                ConfigResponseParser.handleTag(data.getTag(), context);
                saveClickRecord(data.getTag());
                // Posted only after the tag has been handled and saved, with a null payload, so
                // listeners get the event code alone.
                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_001",null));
            }
        });
    }

    public void setInfo(TopTipsData info) {
        // A null info is ignored, leaving the earlier data and texts in place.
        if (info == null)
            return;
        data = info;
        descText.setRensaVioText(info.getDesc());
        String gold_url = info.getImg_gold();
        // An empty URL hides the image instead of loading it; the same rule hides the button label
        // when its text is empty.
        if (StringUtil.isNotEmpty(gold_url)) {
            goldImage.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), info.getImg_gold(), goldImage, 0);
        } else {
            goldImage.setVisibility(GONE);
        }
        if (StringUtil.isNotEmpty(info.getButton_desc())) {
            buttonText.setVisibility(VISIBLE);
            buttonText.setRensaVioText(info.getButton_desc());
        } else {
            buttonText.setVisibility(GONE);
        }

    }

    private void saveClickRecord(String from)
    {
        if(from.startsWith("obdario://setinfo"))
        {
            PreferenceManager2.getInstance().putString("nearby_KEY_SET_INFO_CLICK_LAST_TAG" + AppSession.getInstance().getUserId(), from);
        }else if(from.startsWith("obdario://setjob")){
            PreferenceManager2.getInstance().putString("nearby_KEY_SET_INFO_CLICK_LAST_TAG" + AppSession.getInstance().getUserId(), from);
        }else if(from.startsWith("obdario://text_signature")){
            PreferenceManager2.getInstance().putString("nearby_KEY_SET_INFO_CLICK_LAST_TAG" + AppSession.getInstance().getUserId(), from);
        }else if(from.startsWith("obdario://avatar_verify")){
            PreferenceManager2.getInstance().putString("nearby_KEY_SET_INFO_CLICK_LAST_TAG" + AppSession.getInstance().getUserId(), from);
        }else if(from.startsWith("obdario://userverify")){
            PreferenceManager2.getInstance().putString("nearby_KEY_SET_INFO_CLICK_LAST_TAG" + AppSession.getInstance().getUserId(), from);
        }else if(from.startsWith("obdario://setuniversity")){
            PreferenceManager2.getInstance().putString("nearby_KEY_SET_INFO_CLICK_LAST_TAG" + AppSession.getInstance().getUserId(), from);
        }else{
            PreferenceManager2.getInstance().putLong("nearby_KEY_SET_INFO_CLICK_LAST_TIME" + AppSession.getInstance().getUserId(), System.currentTimeMillis());
        }

    }

}
