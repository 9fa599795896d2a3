/*
 * Holds the state shared by a seat view in the live room: the bound user, stream info, mike state
 * and play flag, all set by callers through setters. Mike changes and stream assignments are
 * forwarded to the hosting LivePlayActivity when the view sits in one. Subclasses supply the
 * TextureView that a remote stream is drawn into and the reaction to volume reports.
 */
package com.obdario.marry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.callback.UserActionCallback;

/**
 * 牵线直播间用户
 */
public class BaseMarryLiveView extends RelativeLayout {
    protected UserActionCallback clickListener;
    protected MarryUserInfo      marryUserInfo;
    protected String             marryId;
    protected String             roleType;
    protected RensaVioSVGAImageView voiceAnimView;
    protected ImageView           micButton;
    /**
     * Starts true; onMikeStatusChanged keeps it in step with the latest status reported for the
     * bound user.
     */
    protected boolean            mikeOn  = true;
    protected StreamUserInfo    streamUserInfo;
    protected boolean            marryPlay;

    public BaseMarryLiveView(Context context) {
        super(context);
    }

    public BaseMarryLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMarryLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when no user is bound, when stream info is missing, or when its userId or streamId is
     * empty; false only when all are present.
     */
    public boolean isStreamEmpty() {
        return marryUserInfo == null ? true : streamUserInfo != null && StringUtils2.isNotEmpty(streamUserInfo.userId) && StringUtils2.isNotEmpty(streamUserInfo.streamId) ? false : true;
    }

    /**
     * userId must be non-null. The mic button shows only while the mike is off, and live audio is
     * toggled in the activity only for the session user's own seat.
     */
    public void onMikeStatusChanged(String userId, boolean mikeOn){
        if (marryUserInfo == null){
            return;
        }
        if (userId.equals(marryUserInfo.getUserid())){
            micButton.setVisibility(mikeOn ? GONE : VISIBLE);
            this.mikeOn = mikeOn;
            if (getContext() instanceof LivePlayActivity && AppSession.getInstance().getUserId().equals(userId)){
                ((LivePlayActivity) getContext()).setLiveAudio(mikeOn);
            }
        }
    }

    /**
     * Empty hook; subclasses react to volume reports.
     */
    public void onVolumeChanged(double volume){

    }

    public String getM_marry_id() {
        return marryId;
    }

    public StreamUserInfo getStreamUserInfo() {
        return streamUserInfo;
    }

    /**
     * Returns an empty string rather than null when no user is bound.
     */
    public String getUserId(){
        return marryUserInfo != null ? marryUserInfo.getUserid() : "";
    }

    /**
     * Null here, and the base setStreamUserInfo passes this to pullStreamForMic, so subclasses
     * that show video override it.
     */
    public TextureView getTextureView() {
        return null;
    }

    public void setM_marry_id(String m_marry_id) {
        this.marryId = m_marry_id;
    }

    public void setM_role_type(String m_role_type) {
        roleType = m_role_type;
    }

    public void setMarryLiveClickListener(UserActionCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setMarryPlay(boolean play) {
        marryPlay = play;
    }

    public void setStreamUserInfo(StreamUserInfo userInfo) {
        // The session user's own seat only records the info and never pulls or stops a stream for
        // itself.
        if (marryUserInfo != null && AppSession.getInstance().getUserId().equals(marryUserInfo.getUserid())) {
            streamUserInfo = userInfo;
            return;
        }
        if (userInfo != null){
            streamUserInfo = userInfo;
            if (getContext() instanceof LivePlayActivity){
                ((LivePlayActivity) getContext()).pullStreamForMic(userInfo, getTextureView());
            }
        }else {
            // The previous streamUserInfo is stopped before it is overwritten with null, so this
            // order must be kept.
            if (getContext() instanceof LivePlayActivity){
                ((LivePlayActivity)getContext()).stopPlayUserStream(streamUserInfo);
            }
            streamUserInfo = userInfo;
        }
    }
}
