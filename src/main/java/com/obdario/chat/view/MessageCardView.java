/*
 * Draws a chat card message that is either a "love tree" card (user-ext type "3") or an invite
 * card (type "2"), shown on the left or right side. bindLeftCard and bindRightCard first reset the
 * shared icons, texts and the tag field, then fill the chosen side from the message's extension
 * entity and set both cards' widths. Taps on the card, its tag text or its click area all navigate
 * through ConfigResponseParser using the tag saved by the last bind. Long presses on the same
 * views post an event carrying the message stored by setMessage, so that method must be called for
 * each bound item.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.InviteMessageEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.common.router.ConfigResponseParser;

public class MessageCardView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private RelativeLayout leftCard, rightCard;
    private TextView leftTitleText, leftSubtitleText, rightTitleText, rightSubtitleText,
            leftTagText, rightTagText;
    private ImageView leftImage, rightImage, rightIcon, inviteBadge, tagIcon;
    /**
     * Navigation tag from the most recent bind; it is cleared to null at the start of each bind,
     * so a card whose entity is missing taps through with a null tag.
     */
    private String tag;
    /**
     * Card widths are computed once in bindViews and then applied to both cards according to the
     * message type.
     */
    private int loveTreeWidth = 0, inviteWidth = 0;
    private LinearLayout leftClickArea;
    private LinearLayout rightClickArea;
    /**
     * Kept for the image loader and for navigation inside the click handler.
     */
    private Context context;

    private ChatMessage message;

    public MessageCardView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Only the message is stored, and the position argument is unused here; the stored message is
     * the payload of the long-press event.
     */
    public void setMessage(final int position, final ChatMessage message) {
        this.message = message;
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as the root attaches the layout directly, so bindViews can look
        // up its children right away.
        LayoutInflater.from(context).inflate(R.layout.chat_message_card, this);
        bindViews();
    }

    private void bindViews() {
        leftCard = findViewById(R.id.left_card_layout);
        rightCard = findViewById(R.id.right_card_layout);
        rightTitleText = findViewById(R.id.right_left_title);
        rightImage = findViewById(R.id.right_image);
        rightSubtitleText = findViewById(R.id.right_left_subtitle);
        rightTagText = findViewById(R.id.right_card_tag);
        rightIcon = findViewById(R.id.right_icon);
        leftClickArea = findViewById(R.id.left_click_area);
        leftTitleText = findViewById(R.id.left_right_title);
        leftImage = findViewById(R.id.left_image);
        leftSubtitleText = findViewById(R.id.left_right_subtitle);
        leftTagText = findViewById(R.id.left_card_tag);
        inviteBadge = findViewById(R.id.invite_badge);
        rightClickArea = findViewById(R.id.right_click_area);
        tagIcon = findViewById(R.id.tag_icon);

        // All six touch targets share this view as listener, and the handlers switch on the id, so
        // a tap anywhere on either card does the same thing.
        leftTagText.setOnClickListener(this);
        rightTagText.setOnClickListener(this);
        leftCard.setOnClickListener(this);
        rightCard.setOnClickListener(this);
        leftClickArea.setOnClickListener(this);
        rightClickArea.setOnClickListener(this);


        leftCard.setOnLongClickListener(this);
        rightCard.setOnLongClickListener(this);
        leftTagText.setOnLongClickListener(this);
        rightTagText.setOnLongClickListener(this);
        leftClickArea.setOnLongClickListener(this);
        rightClickArea.setOnLongClickListener(this);

        // Both widths come from the same call with argument 0, so love-tree and invite cards
        // currently get the same width.
        loveTreeWidth = TextWidthHelper.getInstance().computeMaxContentWidth(0);
        inviteWidth = TextWidthHelper.getInstance().computeMaxContentWidth(0);
        // The three optional icons start hidden and are hidden again at the start of every bind,
        // so only the current invite state can show them.
        rightIcon.setVisibility(GONE);
        inviteBadge.setVisibility(GONE);
        tagIcon.setVisibility(GONE);
    }

    public void bindLeftCard(ChatMessage message) {
        if (message != null) {
            // Only one side is visible at a time; the other side's card is hidden because the view
            // may be recycled from a message on the opposite side.
            leftCard.setVisibility(VISIBLE);
            rightCard.setVisibility(GONE);
            rightIcon.setVisibility(GONE);
            inviteBadge.setVisibility(GONE);
            tagIcon.setVisibility(GONE);
            tag = null;
            // Texts are cleared before filling, so a missing entity or an unknown type leaves the
            // card empty rather than showing the previous item's text.
            leftTitleText.setText(null);
            leftSubtitleText.setText(null);
            leftTagText.setText(null);

            // Type "3" is the love-tree card with a subtitle and an image; type "2" is the
            // text-only invite card; other types keep the cleared texts and leave the card widths
            // unchanged.
            if ("3".equals(message.getUserExt().getType())) {
                // Width is set on both cards, even though only one is visible, so the hidden side
                // is already sized if the view is reused for the other side.
                leftCard.getLayoutParams().width = loveTreeWidth;
                rightCard.getLayoutParams().width = loveTreeWidth;
                LoveTreeEntity loveTreeEntity = message.getUserExt().getLoveTreeEntity();
                if (loveTreeEntity != null) {
                    leftTitleText.setText(loveTreeEntity.getTitle());
                    leftSubtitleText.setText(loveTreeEntity.getSubtitle());
                    leftTagText.setText(loveTreeEntity.getGuide());
                    tag = loveTreeEntity.getTag();
                    // The subtitle and image are made visible again here because an invite card
                    // bound earlier on this view hides them.
                    leftSubtitleText.setVisibility(VISIBLE);
                    leftImage.setVisibility(VISIBLE);
                    ImageLoader.getInstance().displayUrlSimple(context, loveTreeEntity.getPic(), leftImage);
                }
            } else if ("2".equals(message.getUserExt().getType())) {
                leftCard.getLayoutParams().width = inviteWidth;
                rightCard.getLayoutParams().width = inviteWidth;
                InviteMessageEntity invitedEntity = message.getUserExt().getInvitedEntity();
                if (invitedEntity != null) {
                    leftTitleText.setText(invitedEntity.getContent());
                    leftSubtitleText.setVisibility(GONE);
                    leftImage.setVisibility(GONE);
                    leftTagText.setText(invitedEntity.getTag_text());
                    tag = invitedEntity.getTag();
                    // On the left, only invite type "1" shows the invite badge; every other value
                    // hides it.
                    if (!StringUtils2.isEmpty(invitedEntity.getType()) && "1".equals(invitedEntity.getType())) {
                        inviteBadge.setVisibility(VISIBLE);
                    } else {
                        inviteBadge.setVisibility(GONE);
                    }
                }
            }
        }
    }

    public void bindRightCard(ChatMessage message) {
        if (message != null) {
            leftCard.setVisibility(GONE);
            rightCard.setVisibility(VISIBLE);
            rightIcon.setVisibility(GONE);
            inviteBadge.setVisibility(GONE);
            tagIcon.setVisibility(GONE);
            tag = null;
            rightTitleText.setText(null);
            rightSubtitleText.setText(null);
            rightTagText.setText(null);
            if ("3".equals(message.getUserExt().getType())) {
                leftCard.getLayoutParams().width = loveTreeWidth;
                rightCard.getLayoutParams().width = loveTreeWidth;
                LoveTreeEntity loveTreeEntity = message.getUserExt().getLoveTreeEntity();
                if (loveTreeEntity != null) {
                    rightTitleText.setText(loveTreeEntity.getTitle());
                    rightSubtitleText.setText(loveTreeEntity.getSubtitle());
                    rightTagText.setText(loveTreeEntity.getGuide());
                    tag = loveTreeEntity.getTag();
                    rightSubtitleText.setVisibility(VISIBLE);
                    rightImage.setVisibility(VISIBLE);
                    ImageLoader.getInstance().displayUrlSimple(context, loveTreeEntity.getPic(), rightImage);
                }
            } else if ("2".equals(message.getUserExt().getType())) {
                leftCard.getLayoutParams().width = inviteWidth;
                rightCard.getLayoutParams().width = inviteWidth;
                InviteMessageEntity invitedEntity = message.getUserExt().getInvitedEntity();
                if (invitedEntity != null) {
                    // Invite type "2" counts as a success state and switches the tag text and
                    // navigation tag to the from_tag fields instead of the tag fields.
                    boolean isSuccess = "2".equals(invitedEntity.getType());
                    rightTitleText.setText(invitedEntity.getContent());
                    rightSubtitleText.setVisibility(GONE);
                    rightImage.setVisibility(GONE);
                    if (isSuccess) {
                        rightTagText.setText(invitedEntity.getFrom_tag_text());
                        tag = invitedEntity.getFrom_tag();
                    } else {
                        rightTagText.setText(invitedEntity.getTag_text());
                        tag = invitedEntity.getTag();
                    }
                    // Type "1" shows both the tag icon and the right icon, type "2" shows only the
                    // tag icon, and any other value hides both.
                    if (!StringUtils2.isEmpty(invitedEntity.getType()) && "1".equals(invitedEntity.getType())) {
                        tagIcon.setVisibility(VISIBLE);
                        rightIcon.setVisibility(VISIBLE);
                    } else if ("2".equals(invitedEntity.getType())) {
                        rightIcon.setVisibility(GONE);
                        tagIcon.setVisibility(VISIBLE);
                    } else {
                        rightIcon.setVisibility(GONE);
                        tagIcon.setVisibility(GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_card_tag:
            case R.id.left_card_layout:
            case R.id.left_click_area:
            case R.id.right_card_tag:
            case R.id.right_card_layout:
            case R.id.right_click_area:
                // Every card target navigates with whatever tag the last bind stored, which may be
                // null.
                ConfigResponseParser.jumpByTag(tag, context);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.left_card_tag:
            case R.id.left_card_layout:
            case R.id.left_click_area:
            case R.id.right_card_tag:
            case R.id.right_card_layout:
            case R.id.right_click_area:
                // The long press posts the event code "chat_EVENT_CODE_005" with the message from
                // setMessage; nothing is shown here, so the listener of that event decides what to
                // do.
                EventMessage<ChatMessage> eventMessage =
                        new EventMessage<>("chat_EVENT_CODE_005", message);
                EventBus2.getInstance().sendEvent(eventMessage);
                break;
            default:
                break;
        }

        // Returning true consumes the long press, so the navigation in onClick does not also run.
        return true;
    }
}
