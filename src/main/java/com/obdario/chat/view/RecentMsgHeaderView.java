/*
 * A header for the recent-messages list that holds a message search view and an audio-call tip.
 * The constructor inflates the layout straight into this LinearLayout and keeps references to the
 * two children. Getters expose those children to the host, and setters replace only the stored
 * references.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obdario.R;

public class RecentMsgHeaderView extends LinearLayout {

    private AudioCallTipView audioCallTipView;

    private MessageSearchView messageSearchView;

    private Context context;

    private View inflatedView;

    public RecentMsgHeaderView(Context context) {
        this(context,null);
    }

    public RecentMsgHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecentMsgHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Because the layout is attached to this view, inflate returns this view itself, so
        // inflatedView is this header, not a separate child.
        inflatedView = View.inflate(this.context, R.layout.layout_recent_msg_header,this);
        messageSearchView = inflatedView.findViewById(R.id.recent_message_search_view);
        audioCallTipView = inflatedView.findViewById(R.id.audio_call_tip);
    }

    public AudioCallTipView getAudioCallTipView() {
        return audioCallTipView;
    }

    public MessageSearchView getMessageSearchView() {
        return messageSearchView;
    }

    /**
     * This changes only the field; the view already in the layout is not swapped, so later calls
     * to getAudioCallTipView return the new object. setMessageSearchView below works the same way.
     */
    public void setAudioCallTipView(AudioCallTipView audioCallTipView) {
        this.audioCallTipView = audioCallTipView;
    }

    public void setMessageSearchView(MessageSearchView messageSearchView) {
        this.messageSearchView = messageSearchView;
    }
}
