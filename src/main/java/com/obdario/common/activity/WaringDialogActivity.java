/*
 * Full-screen warning dialog that shows a fixed title and the message passed in the desc extra.
 * onCreate binds the shared dialog layout, shows the cancel row only when a cancel_text extra
 * exists, sets the title and calls showMessage. showMessage relies on ensureMessageViews to place
 * plain TextViews in switchLayout and to attach the OK click listener. Pressing OK finishes the
 * activity, first broadcasting liveAudioWarningFinish when the from extra is audio.
 */
package com.obdario.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.view.BaseObdaRioActivity;

public class WaringDialogActivity extends BaseObdaRioActivity implements View.OnClickListener {

    /**
     * dialogRootLayout and dialogLayout are bound to the same view id, so both refer to one
     * layout.
     */
    public LinearLayout dialogRootLayout;

    private LinearLayout dialogLayout;

    private RensaVioEmojiTextView okText;
    private LinearLayout cancelLayout;
    private TextView replyText;
    private LinearLayout replyLayout;
    private TextView cancelText;
    private LinearLayout okLayout = null;
    /**
     * Container for the message views; while it is null showMessage does nothing.
     */
    public LinearLayout switchLayout = null;
    private LinearLayout buttonLayout = null;
    public TextView titleText = null;
    public TextView messageText = null;
    private TextView subMessageText = null;
    private String from = "";
    private ImageView dialogImage;
    String userId = "";

    public void showMessage(String message) {
        if (ensureMessageViews()) {
            this.messageText.setText(message);
            // Overrides the defaults set in ensureMessageViews: gravity 1 centres the text
            // horizontally, with a #555555 color at 15sp.
            this.messageText.setGravity(1);
            this.messageText.setTextColor(Color.parseColor("#555555"));
            this.messageText.setTextSize(15.0f);
        }
    }

    // Replaces the message views with plain TextViews when needed and wires the OK button
    private boolean ensureMessageViews() {
        if (this.switchLayout == null) {
            return false;
        }
        TextView currentMessageView = this.messageText;
        // Anything other than an exact TextView, including a subclass, is removed and replaced by
        // a new plain TextView appended to switchLayout at full width and wrapped height (-1, -2).
        // onCreate never looks up the message views, so the first call always builds both.
        if (currentMessageView == null || currentMessageView.getClass() != TextView.class) {
            this.switchLayout.removeView(this.messageText);
            this.messageText = new TextView(this);
            this.messageText.setScrollBarStyle(33554432);
            this.messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.messageText.setTextSize(15.0f);
            // Adds 5dp of extra line spacing, converted to pixels, with the multiplier left at
            // 1.0.
            this.messageText.setLineSpacing(DensityUtils.dp2px(this, 5), 1.0f);
            this.messageText.setIncludeFontPadding(false);
            this.switchLayout.addView(this.messageText, new ViewGroup.LayoutParams(-1, -2));
        }
        TextView currentSubMessageView = this.subMessageText;
        if (currentSubMessageView == null || currentSubMessageView.getClass() != TextView.class) {
            this.switchLayout.removeView(this.subMessageText);
            this.subMessageText = new TextView(this);
            this.subMessageText.setScrollBarStyle(33554432);
            this.subMessageText.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.subMessageText.setTextSize(15.0f);
            this.subMessageText.setLineSpacing(DensityUtils.dp2px(this, 5), 1.0f);
            this.subMessageText.setIncludeFontPadding(false);
            this.switchLayout.addView(this.subMessageText, new ViewGroup.LayoutParams(-1, -2));
        }
        this.messageText.setTextColor(getResources().getColor(R.color.common_dialog_dial_message_default_color));
        this.messageText.setVisibility(0);
        this.subMessageText.setTextColor(getResources().getColor(R.color.common_dialog_default_textcolor));
        // 8 removes the sub-message from the layout while it has no text; it shows only once text
        // is set.
        if (this.subMessageText.getText() == null || this.subMessageText.getText().length() == 0) {
            this.subMessageText.setVisibility(8);
        } else {
            this.subMessageText.setVisibility(0);
        }
        // The OK listener is attached here rather than in onCreate, so the button closes the
        // dialog only after the message views were set up.
        this.okLayout.setOnClickListener(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.control_customize_dialog_button_ok_layout) {
            // The broadcast goes out only when from is exactly audio; the dialog finishes for any
            // from value.
            if (!StringUtils2.isEmpty(this.from) && "audio".equals(this.from)) {
                sendBroadcast(new Intent(BroadcastActions.liveAudioWarningFinish));
            }
            finish();
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Writes straight into titleText without calling super, so it must run after titleText is
        // bound, and the activity's own title stays unchanged.
        this.titleText.setText(getResources().getString(titleId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.common_control_customize_dialogs2);
        StatusBarUtils.initStatusBar(this);
        this.dialogLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_layout);
        this.dialogRootLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_layout);
        this.okText = (RensaVioEmojiTextView) findViewById(R.id.control_customize_dialog_button_ok);
        this.replyText = (TextView) findViewById(R.id.control_customize_dialog_button_reply);
        this.cancelText = (TextView) findViewById(R.id.control_customize_dialog_button_cancel);
        this.okLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_ok_layout);
        this.replyLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_reply_layout);
        this.cancelLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_cancel_layout);
        this.buttonLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_view_button);
        this.switchLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_view_switch);
        this.titleText = (TextView) findViewById(R.id.control_customize_dialog_title);
        this.dialogImage = (ImageView) findViewById(R.id.control_customize_dialog_imgage);
        String metaData = getIntent().getStringExtra("desc");
        this.userId = getIntent().getStringExtra("userid");
        this.from = getIntent().getStringExtra("from");
        // Only the presence of cancel_text matters: the row is shown (0) whenever the key exists,
        // even with an empty value, and removed (8) otherwise.
        getIntent().getStringExtra("cancel_text");
        if (getIntent().hasExtra("cancel_text")) {
            this.cancelLayout.setVisibility(0);
        } else {
            this.cancelLayout.setVisibility(8);
        }
        setTitle(R.string.common_diao_title_string);
        // A missing desc extra gives null, which leaves the message view empty.
        showMessage(metaData);
    }

    // Back is disabled; the dialog closes only through the OK button
    @Override
    public void onBackPressed() {
    }
}
